/*
 * Wraps a notification's data fields with typed getters. The raw "type" value is mapped to one of
 * three ways of opening the notification, and the category, product and URL fields are read
 * according to that type.
 */
package com.obvofen.core.defaulttheme.notification;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * A notification the store sent: its text and what it opens, a product ("type" 1), a category
 * (2) or a web page (any other).
 */
public class NotificationEntity extends SimiEntity {

    public enum TYPE_OPEN {
        PRODUCT_DETAIL, CATEGORY, WEB
    }

    public String getID() {
        return getData("notice_id");
    }

    public String getTitle() {
        return getData("notice_title");
    }

    public String getMessage() {
        return getData("notice_content");
    }

    /**
     * The match is an exact string comparison. "1" gives PRODUCT_DETAIL and "2" gives CATEGORY,
     * while a missing value or anything else, such as " 1" or "3", falls back to WEB.
     */
    public TYPE_OPEN getType() {
        String type = getData("type");
        if ("1".equals(type)) {
            return TYPE_OPEN.PRODUCT_DETAIL;
        }
        if ("2".equals(type)) {
            return TYPE_OPEN.CATEGORY;
        }
        return TYPE_OPEN.WEB;
    }

    public String getProductID() {
        return getData("product_id");
    }

    public String getCategoryID() {
        return getData("category_id");
    }

    public String getCategoryName() {
        return getData("category_name");
    }

    public boolean hasChild() {
        return Utils.TRUE(getData("has_child"));
    }

    public String getUrl() {
        return getData("notice_url");
    }

    public boolean isShowPopup() {
        return Utils.TRUE(getData("show_popup"));
    }
}
