package com.pelralia.yiyao.main.model;

/**
 * Returned to the page after a voice upload: its duration and the uploaded file's address.
 */
public class H5uploadImg {

    private String duration;
    private String jsonUrl;

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }
}
