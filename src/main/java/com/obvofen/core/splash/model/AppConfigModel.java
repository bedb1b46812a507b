/*
 * Parses the app configuration response by taking the first element of the "app-configs" array.
 * From it, the SKUs of plugins whose config "enable" passes Utils.TRUE go into a list under
 * "list_sku", and the element itself becomes an AppConfigEntity under "app_configs". Any
 * "android_font" names are then loaded from the current activity's assets into the shared
 * typefaces on DataLocal. Any exception ends parsing silently, and entries added before it stay in
 * the collection. The request path depends on the dashboard version, and isCloud is set to true.
 */
package com.obvofen.core.splash.model;

import android.graphics.Typeface;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.config.Config;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigModel extends SimiModel {

    /**
     * Key names used to walk each plugin entry in parsePlugins.
     */
    private String site_plugins = "site_plugins";
    private String config = "config";
    private String enable = "enable";
    private String sku = "sku";

    @Override
    protected void parseData() {
        super.parseData();
        // A fresh collection on every parse keeps results of an earlier response from carrying
        // over.
        mCollection = new SimiCollection();
        onParse();
    }

    private void onParse() {
        if (mJSONResult != null) {
            // Exceptions are swallowed. A failure in parsePlugins leaves the collection empty,
            // while a failure in parseFonts leaves "list_sku" and "app_configs" already added.
            try {
                parseAppConfig();
            } catch (Exception e) {

            }
        }
    }

    private void parseAppConfig() throws JSONException {
        if (mJSONResult.has("app-configs")) {
            AppConfigEntity appEntity = new AppConfigEntity();
            JSONObject js_app;

            JSONArray array = mJSONResult.getJSONArray("app-configs");
            // Only index 0 is read, and any further configs in the array are ignored.
            if (array != null && array.length() > 0) {
                js_app = array.getJSONObject(0);
                // Plugins are parsed first. A JSONException there, such as an enabled plugin
                // without "sku", skips the entity and the fonts as well.
                parsePlugins(js_app);
                appEntity.setJSONObject(js_app);
                appEntity.parse();
                mCollection.addData("app_configs", appEntity);
                parseFonts(js_app);
            }
        }
    }

    private void parsePlugins(JSONObject json) throws JSONException {
        if (json != null && json.has(site_plugins)) {
            JSONArray array = json.getJSONArray(site_plugins);
            // An empty or absent plugin array adds no "list_sku" key at all. A non-empty array
            // with no enabled plugin adds an empty list.
            if (array != null && array.length() > 0) {
                ArrayList<String> listSKU = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonPlugins = array.getJSONObject(i);
                    // Plugins lacking "config" or "enable" are skipped. An enabled one must carry
                    // "sku", because getString throws when the key is absent.
                    if (jsonPlugins.has(config)) {
                        JSONObject jsonConfig = jsonPlugins.getJSONObject(config);
                        if (jsonConfig.has(enable)) {
                            String isEnable = jsonConfig.getString(enable);
                            if (Utils.TRUE(isEnable)) {
                                String pluginSKU = jsonPlugins.getString(sku);
                                listSKU.add(pluginSKU);
                            }
                        }
                    }
                }
                mCollection.addData("list_sku", listSKU);
            }
        }
    }

    private void parseFonts(JSONObject json) throws JSONException {
        if (json != null && json.has("android_font")) {
            JSONObject fontObj = json.getJSONObject("android_font");
            if (fontObj != null) {
                if (fontObj.has("bold_font")) {
                    String boldFont = fontObj.getString("bold_font");
                    // The name is wrapped into an asset path. For example, "Roboto-Bold" loads
                    // "fonts/Roboto-Bold.ttf", which needs a current activity to reach the assets.
                    DataLocal.boldTypeFace = Typeface.createFromAsset(SimiManager.getInstance().getCurrentActivity().getAssets(), "fonts/" + boldFont + ".ttf");
                }

                // Set independently of the bold font, so a config may change either one alone.
                if (fontObj.has("normal_font")) {
                    String normalFont = fontObj.getString("normal_font");
                    DataLocal.normalTypeFace = Typeface.createFromAsset(SimiManager.getInstance().getCurrentActivity().getAssets(), "fonts/" + normalFont + ".ttf");
                }
            }
        }
    }

    @Override
    protected void setIsCloud() {
        isCloud = true;
    }

    @Override
    protected void setUrlAction() {
        // Only the path segment differs: "app_configs/" for the v1 dashboard, "app-configs/"
        // otherwise.
        if (Config.getInstance().isObvoFenDashboardV1()) {
            addDataExtendURL("app_configs/");
        } else {
            addDataExtendURL("app-configs/");
        }
    }
}
