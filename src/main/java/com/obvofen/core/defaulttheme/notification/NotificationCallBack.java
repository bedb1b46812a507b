package com.obvofen.core.defaulttheme.notification;

/**
 * What the notification popup's buttons ask of its host; true when the host has done all that
 * the button needs.
 */
public interface NotificationCallBack {

    boolean close();

    boolean show();
}
