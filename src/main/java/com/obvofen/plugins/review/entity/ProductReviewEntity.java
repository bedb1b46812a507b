/*
 * Holds one product review read from the entity's key/value data. parse copies review ID, creation
 * time, title, detail, nickname and rating points into fields, which the getters and setters then
 * expose.
 */
package com.obvofen.plugins.review.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

public class ProductReviewEntity extends SimiEntity {
    private String mID;
    private String mCreateAt;
    private String mTitle;
    private String mDetail;
    private String mNickname;
    private int mRatingPoints;

    /**
     * These fields hold the data keys that parse looks up, not review values.
     */
    private String id = "review_id";
    private String created_at = "created_at";
    private String title = "title";
    private String detail = "detail";
    private String nickname = "nickname";
    private String rate_points = "rate_points";

    @Override
    public void parse() {
        this.mID = this.getData(this.id);
        this.mCreateAt = this.getData(this.created_at);
        this.mTitle = this.getData(this.title);
        this.mDetail = this.getData(this.detail);
        this.mNickname = this.getData(this.nickname);

        String ratePoint = this.getData(this.rate_points);
        // The rating stays 0 when rate_points is missing or fails validateString; a value of "4"
        // is parsed to 4.
        if (Utils.validateString(ratePoint)) {
            this.mRatingPoints = Utils.parseInt(ratePoint);
        }
    }

    public String getCreateAt() {
        return mCreateAt;
    }

    public void setCreateAt(String mCreateAt) {
        this.mCreateAt = mCreateAt;
    }

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String mDetail) {
        this.mDetail = mDetail;
    }

    public String getID() {
        return mID;
    }

    public void setID(String mID) {
        this.mID = mID;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public int getRatingPoints() {
        return mRatingPoints;
    }

    public void setRatingPoints(int mRatingPoints) {
        this.mRatingPoints = mRatingPoints;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
