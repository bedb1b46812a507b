/*
 * Lets the customer pick any openable file for a file value and stores a local path to it in the
 * value entity. A button tap registers a receiver for the activity result event (on the first tap
 * only), records this view in a static field, and starts the system chooser from the current
 * activity. The receiver passes an accepted result's URI to the waiting view and clears the field.
 * onFileChosen copies the content into the cache, shows the file name, and on the first file marks
 * the value chosen and tells the delegate and callback.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionDelegate;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * File custom option: a button opens the system's file chooser, and the chosen file, copied into
 * the app's cache, goes with the add to cart. Choosing a file chooses the value and adds its
 * price once.
 */
public class FileValueCustomOptionView extends ValueCustomOptionView {

    /**
     * The same code starts the chooser and names the result event, so the two must stay equal.
     */
    protected static final int REQUEST_CODE = 4621;
    /**
     * The view whose chooser is open; the activity's result goes to it.
     */
    protected static FileValueCustomOptionView sWaiting;
    /**
     * Set on the first registration and never cleared, so later taps reuse the one receiver.
     */
    private static boolean sRegistered;

    /**
     * Shows the chosen file's name. It is set both when the view is built and after a file is
     * chosen.
     */
    protected TextView tvFileName;

    public FileValueCustomOptionView(ValueCustomOptionEntity valueEntity, Context context,
                                     LeaderOptionDelegate delegate) {
        super(valueEntity, context, delegate);
    }

    @Override
    public View createView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.core_value_file_option_layout, null, false);
        tvFileName = (TextView) mView.findViewById(R.id.tv_file_name);
        // A stored path shows only its last part: "/cache/photo.jpg" shows "photo.jpg".
        String path = mValueOptionEntity.getFilePath();
        if (Utils.validateString(path)) {
            tvFileName.setText(new File(path).getName());
        }

        TextView tvPrice = (TextView) mView.findViewById(R.id.tv_price);
        // The price text is parsed as HTML; a price that validateString rejects leaves the view's
        // text as laid out.
        String price = getPrice();
        if (Utils.validateString(price)) {
            tvPrice.setText(Html.fromHtml(price));
        }

        Button btnSelect = (Button) mView.findViewById(R.id.btn_select_file);
        btnSelect.setText(SimiTranslator.getInstance().translate("Select file"));
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChooser();
            }
        });
        return mView;
    }

    protected void openChooser() {
        // Registration comes first, so the receiver exists before a result can come back.
        registerResult();
        // Only one view waits at a time: a later tap, on this or another file view, replaces it,
        // and only the last chooser's result is applied.
        sWaiting = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any type is accepted, but CATEGORY_OPENABLE asks only for content that can be opened as
        // a stream, which copyToCache reads.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        SimiManager.getInstance().getCurrentActivity().startActivityForResult(intent, REQUEST_CODE);
    }

    private static void registerResult() {
        if (sRegistered) {
            return;
        }
        sRegistered = true;
        SimiEvent.registerEvent("obvofen.activity.result." + REQUEST_CODE, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The event carries a SimiData in its bundle under "entity"; its map holds the
                // result intent and result code.
                Bundle bundle = intent.getBundleExtra("data");
                SimiData data = bundle.getParcelable("entity");
                HashMap<String, Object> hm = data.getData();
                Intent result = (Intent) hm.get(KeyData.ACTIVITY.INTENT);
                int resultCode = (int) hm.get(KeyData.ACTIVITY.RESULT_CODE);
                // A cancelled chooser, a result with no URI, or no waiting view changes nothing;
                // sWaiting is cleared in every case, so an old view never gets a later result.
                if (sWaiting != null && resultCode == Activity.RESULT_OK && result != null
                        && result.getData() != null) {
                    sWaiting.onFileChosen(result.getData());
                }
                sWaiting = null;
            }
        });
    }

    protected void onFileChosen(Uri uri) {
        // A null path means the copy failed; the entity and the shown name stay as they were.
        String path = copyToCache(uri);
        if (path == null) {
            return;
        }
        mValueOptionEntity.setFilePath(path);
        tvFileName.setText(new File(path).getName());
        // A second file only replaces the path and name; the price is reported on the first file
        // only.
        if (!mValueOptionEntity.isChecked()) {
            isChecked = true;
            mValueOptionEntity.setChecked(true);
            mDelegate.updateValueSelected(mValueOptionEntity.getId(), true);
            if (mCallBack != null) {
                mCallBack.updateValueCustomOption(mValueOptionEntity, true);
            }
        }
    }

    /**
     * The request reads the file from a path, so the chosen content is copied under the name it
     * was offered with.
     */
    protected String copyToCache(Uri uri) {
        // A file URI already names a readable path, so it is used without a copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other content is copied into the cache directory under the URI's last path segment.
        File file = new File(mContext.getCacheDir(), uri.getLastPathSegment());
        // try-with-resources closes both streams on every return and on an exception.
        try (InputStream input = mContext.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(file)) {
            if (input == null) {
                return null;
            }
            // write uses count, not the buffer length, so a last read of 100 bytes writes 100, not
            // 8192.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
