package com.obvofen.core.base.model;

import android.util.Base64;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.network.response.CoreResponse;
import com.obvofen.core.common.Utils;
import com.obvofen.core.config.Config;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.sdk.network.request.SimiRequestQueue;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the store's connector or, for a cloud model, to the app dashboard. Subclasses
 * name their path in setUrlAction(), their method in setTypeMethod() (0 GET, 1 POST, 2 PUT,
 * 3 DELETE) and read the reply, mJSONResult, into mCollection in parseData(). The listeners run
 * on the main thread.
 */
public class SimiModel {

    protected int mTypeMethod = 0;
    protected boolean isCloud = false;
    protected boolean enableCache = false;
    protected JSONObject mJSONResult;
    protected SimiCollection mCollection;
    protected ModelSuccessCallBack mSuccessListener;
    protected ModelFailCallBack mFailListener;

    private String mUrlAction;
    private final ArrayList<String> mExtendURL = new ArrayList<>();
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private JSONObject mBody;
    private String mUploadFileKey;
    private String mUploadFilePath;

    public SimiModel() {
        setIsCloud();
        setTypeMethod();
        setEnableCache();
    }

    protected void setIsCloud() {
    }

    /**
     * Marks replies that change seldom, such as the featured lists.
     */
    protected void setEnableCache() {
    }

    protected void setTypeMethod() {
    }

    /**
     * Runs as the request is sent, so what it adds comes after what callers added before.
     */
    protected void setUrlAction() {
    }

    public void setUrlAction(String urlAction) {
        mUrlAction = urlAction;
    }

    public void setTypeMethod(int typeMethod) {
        mTypeMethod = typeMethod;
    }

    /**
     * Appends one more segment to the path; an empty one is left out.
     */
    public void addDataExtendURL(String segment) {
        if (Utils.validateString(segment)) {
            mExtendURL.add(segment);
        }
    }

    public void setCustomUrl(String customUrl) {
    }

    public void addDataParameter(String key, String value) {
        mParams.put(key, value);
    }

    public void addFilterDataParameter(String key, String value) {
        mParams.put("filter[" + key + "]", value);
    }

    public void addFilterLayerDataParameter(String key, String value) {
        mParams.put("filter[layer][" + key + "]", value);
    }

    public void addLimitDataParameter(String limit) {
        mParams.put("limit", limit);
    }

    public void addOffsetDataParameter(String offset) {
        mParams.put("offset", offset);
    }

    public void addOrderDataParameter(String order) {
        mParams.put("order", order);
    }

    public void sortDirASC() {
        mParams.put("dir", "asc");
    }

    public void sortDirDESC() {
        mParams.put("dir", "desc");
    }

    public void setJSONBOdy(JSONObject body) {
        mBody = body;
    }

    public void addDataBody(String key, Object value) {
        try {
            if (mBody == null) {
                mBody = new JSONObject();
            }
            mBody.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUploadFileKey(String key) {
        mUploadFileKey = key;
    }

    public void setUploadFilePath(String path) {
        mUploadFilePath = path;
    }

    public void setSuccessListener(ModelSuccessCallBack listener) {
        mSuccessListener = listener;
    }

    public void setFailListener(ModelFailCallBack listener) {
        mFailListener = listener;
    }

    public SimiCollection getCollection() {
        return mCollection;
    }

    public void request() {
        int extended = mExtendURL.size();
        setUrlAction();
        addUploadFile();
        String url = getUrl();
        // The hook runs again on the next request of the same model (a list's next page), so
        // the segments it added are dropped once the address is built.
        mExtendURL.subList(extended, mExtendURL.size()).clear();
        SimiManager.getInstance().getRequestQueue().add(url, mTypeMethod,
                mBody != null ? mBody.toString() : null, new SimiRequestQueue.Callback() {
                    @Override
                    public void onResponse(String body) {
                        onReply(body, null);
                    }

                    @Override
                    public void onError(SimiError error, String body) {
                        onReply(body, error);
                    }
                });
    }

    /**
     * The server's own error, from the reply's "errors", wins over the connection's.
     */
    private void onReply(String body, SimiError error) {
        CoreResponse response = new CoreResponse();
        if (body != null && response.parse(body) && error == null) {
            mJSONResult = response.getDataJSON();
            parseData();
            if (mSuccessListener != null) {
                mSuccessListener.onSuccess(mCollection);
            }
            return;
        }
        if (response.getError() != null) {
            error = response.getError();
        } else if (error == null) {
            error = new SimiError(0, "The server sent no valid reply");
        }
        if (mFailListener != null) {
            mFailListener.onErrorListener(error);
        }
    }

    /**
     * Copies the reply's top-level values into mCollection.
     */
    protected void parseData() {
        mCollection = new SimiCollection();
        if (mJSONResult != null) {
            Iterator<String> keys = mJSONResult.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mCollection.addData(key, mJSONResult.opt(key));
            }
        }
    }

    /**
     * Connector requests carry the customer's store view and currency, when chosen.
     */
    protected String getUrl() {
        StringBuilder url = new StringBuilder(isCloud ? Config.getInstance().getBaseCloudUrl()
                : Config.getInstance().getBaseUrl());
        String path = Utils.validateString(mUrlAction) ? mUrlAction : "";
        for (String segment : mExtendURL) {
            path = path.isEmpty() || path.endsWith("/") ? path + segment : path + "/" + segment;
        }
        url.append(path);
        Map<String, String> params = new LinkedHashMap<>(mParams);
        if (!isCloud) {
            putIfValid(params, "store_id", DataPreferences.getStoreView());
            putIfValid(params, "currency", DataPreferences.getCurrency());
        }
        String separator = url.indexOf("?") < 0 ? "?" : "&";
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                url.append(separator).append(encode(param.getKey())).append("=").append(encode(param.getValue()));
                separator = "&";
            }
        }
        return url.toString();
    }

    private void putIfValid(Map<String, String> params, String key, String value) {
        if (Utils.validateString(value)) {
            params.put(key, value);
        }
    }

    private String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * A chosen file goes into the body under its key, with its name and its content in Base64.
     */
    private void addUploadFile() {
        if (Utils.validateString(mUploadFileKey) && Utils.validateString(mUploadFilePath)) {
            try {
                File file = new File(mUploadFilePath);
                JSONObject upload = new JSONObject();
                upload.put("name", file.getName());
                upload.put("base64_encoded_data",
                        Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
                addDataBody(mUploadFileKey, upload);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
