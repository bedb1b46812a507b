/*
 * Singleton that checks and requests runtime permissions through the activity SimiManager reports
 * as current. APP_PERMS holds the two location permissions. These are the only ones
 * requestPermission asks for; camera access is only checked. grantedPermission checks one
 * permission, and requestPermission sends one request for every permission in the set that is not
 * yet granted. showErrorMessage shows a translated denial dialog whose positive button either
 * requests again or opens the app's system settings page. Grant results arrive in the activity's
 * onRequestPermissionsResult, not in this class.
 */
package com.obvofen.core.common;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.style.SimiAlerDialog;

import java.util.ArrayList;

public class SCPermissions {

    /**
     * The set that requestPermission asks for and that requirePermission tests against.
     */
    private String[] APP_PERMS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static SCPermissions instance;

    /**
     * Created on first call and reused afterwards.
     */
    public static SCPermissions getInstance() {
        if (instance == null) {
            instance = new SCPermissions();
        }
        return instance;
    }

    /**
     * Exact string match against APP_PERMS; a null or unlisted permission yields false.
     */
    public boolean requirePermission(String perm) {
        boolean result = false;

        for (int i = 0; i < APP_PERMS.length; i++) {
            if (APP_PERMS[i].equals(perm)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Both location permissions must be granted; it returns false as soon as one is missing.
     */
    public boolean isAccessLocation() {
        if (!grantedPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false;
        }

        if (!grantedPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return false;
        }

        return true;
    }

    public boolean isAccessCamera() {
        if (!grantedPermission(Manifest.permission.CAMERA)) {
            return false;
        }

        return true;
    }

    public boolean grantedPermission(String perm) {
        // Below Android 6.0 (API 23), permissions are granted at install time, so every check
        // passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Needs a current activity from SimiManager.
        int permResult = SimiManager.getInstance().getCurrentActivity().checkSelfPermission(perm);

        if (permResult != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    public boolean requestPermission() {
        ArrayList<String> listPerms = new ArrayList<String>();
        for (int i = 0; i < APP_PERMS.length; i++) {
            String perm = APP_PERMS[i];
            if (!grantedPermission(perm)) {
                listPerms.add(perm);
            }
        }
        // E.g. fine granted and coarse not gives a one-element array holding only coarse.
        int ungrantedPermsLen = listPerms.size();
        if (ungrantedPermsLen > 0) {
            String[] NOT_GRANTED_PERMS = new String[ungrantedPermsLen];
            for(int i = 0; i < ungrantedPermsLen; i++) {
                NOT_GRANTED_PERMS[i] = listPerms.get(i);
            }

            // Fixed code that lets the activity's result callback recognise this request.
            final int PERMISSIONS_REQUEST_CODE = 123987;
            SimiManager.getInstance().getCurrentActivity().requestPermissions(NOT_GRANTED_PERMS, PERMISSIONS_REQUEST_CODE);

            // True means a request was sent; false means everything was already granted.
            return true;
        }

        return false;
    }

    /**
     * True for isUnCheckNeverAsk offers a retry that requests again; false sends the user to the
     * settings screen, where the permission must be changed by hand.
     */
    public void showErrorMessage(boolean isUnCheckNeverAsk, String message) {
        SimiAlerDialog.SimiAlertBuilder alertDialogBuilder = new SimiAlerDialog.SimiAlertBuilder(SimiManager.getInstance().getCurrentActivity());
        alertDialogBuilder.setTitle(SimiTranslator.getInstance().translate("Permission Denied"));
        alertDialogBuilder.setMessage(SimiTranslator.getInstance().translate(message));
        if (isUnCheckNeverAsk) {
            alertDialogBuilder.setPositiveButton(SimiTranslator.getInstance().translate("Try again"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    requestPermission();
                }
            });
        } else {
            alertDialogBuilder.setPositiveButton(SimiTranslator.getInstance().translate("Go to Setting"),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent();
                    // Opens this app's details page in system settings, identified by a package:
                    // URI.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", SimiManager.getInstance().getCurrentActivity().getPackageName(), null);
                    intent.setData(uri);
                    SimiManager.getInstance().getCurrentActivity().startActivity(intent);
                }
            });
        }
        // The negative button's listener is empty, so pressing it only dismisses the dialog.
        alertDialogBuilder
            .setNegativeButton(SimiTranslator.getInstance().translate("I'm sure"),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {

                }
            });
        alertDialogBuilder.show();
    }
}
