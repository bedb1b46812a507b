/*
 * Holds one CMS entry for a store view. parse copies eight string values from the entity's JSON,
 * through SimiEntity's hasKey and getData, into fields that plain getters and setters expose. A
 * value is copied only when its key is present, so an absent key leaves the field null or whatever
 * an earlier parse or setter put there.
 */
package com.obvofen.core.splash.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

public class StoreViewCMSEntity extends SimiEntity {

    /**
     * All values are kept as strings, including the id, status and category id.
     */
    private String mID;
    private String mTitle;
    private String mImage;
    private String mContent;
    private String mStatus;
    private String mType;
    private String mContentType;
    private String mCategoryID;

    // Key parse
    private String cms_id = "cms_id";
    /**
     * Each key string equals the name of the field it is stored under, and parse looks each one up
     * in turn.
     */
    private String cms_title = "cms_title";
    private String cms_image = "cms_image";
    private String cms_content = "cms_content";
    private String cms_status = "cms_status";
    private String type = "type";
    private String content_type = "content_type";
    private String category_id = "category_id";

    /**
     * No conversion or checking happens here; each value is stored as getData returns it.
     */
    @Override
    public void parse() {
        if (hasKey(cms_id)) {
            mID = getData(cms_id);
        }
        if (hasKey(cms_title)) {
            mTitle = getData(cms_title);
        }
        if (hasKey(cms_image)) {
            mImage = getData(cms_image);
        }
        if (hasKey(cms_content)) {
            mContent = getData(cms_content);
        }
        if (hasKey(cms_status)) {
            mStatus = getData(cms_status);
        }
        if (hasKey(type)) {
            mType = getData(type);
        }
        if (hasKey(content_type)) {
            mContentType = getData(content_type);
        }
        if (hasKey(category_id)) {
            mCategoryID = getData(category_id);
        }
    }

    // Getter and setter
    public String getID() {
        return mID;
    }

    public void setID(String ID) {
        this.mID = ID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public String getCategoryID() {
        return mCategoryID;
    }

    public void setCategoryID(String categoryID) {
        this.mCategoryID = categoryID;
    }
}
