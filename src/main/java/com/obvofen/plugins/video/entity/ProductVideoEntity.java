/*
 * Holds one product video, filled by parse from the key-value data it inherits from SimiEntity: an
 * id, a URL, a YouTube key and a title. The adapters use the key to build the thumbnail URL and
 * start the player, and use the title as the row text. The setters can overwrite any value after
 * parse.
 */
package com.obvofen.plugins.video.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

public class ProductVideoEntity extends SimiEntity {
    protected String mID;
    protected String mURL;
    protected String mVideoKey;
    protected String mVideoTitle;

    /**
     * Names of the data keys read by parse; each value is stored unchanged in the matching
     * m-prefixed field.
     */
    private String id = "id";
    private String video_url = "video_url";
    private String video_key = "video_key";
    private String video_title = "video_title";

    @Override
    public void parse() {
        mID = getData(id);
        mURL = getData(video_url);
        mVideoKey = getData(video_key);
        mVideoTitle = getData(video_title);
    }

    public String getID() {
        return mID;
    }

    public void setID(String ID) {
        this.mID = ID;
    }

    public String getURL() {
        return mURL;
    }

    public void setURL(String URL) {
        this.mURL = URL;
    }

    public String getVideoKey() {
        return mVideoKey;
    }

    public void setVideoKey(String videoKey) {
        this.mVideoKey = videoKey;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.mVideoTitle = videoTitle;
    }
}
