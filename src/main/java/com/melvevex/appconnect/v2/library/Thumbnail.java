/*
 * Preview of a library file, with its url, width and height, parsed by Jackson from File's
 * thumbnail object and serializable so it goes along with a serialized File.
 */
package com.melvevex.appconnect.v2.library;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Thumbnail implements Serializable {
    @JsonProperty("url")
    private String url;

    @JsonProperty("width")
    private int width;

    @JsonProperty("height")
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
