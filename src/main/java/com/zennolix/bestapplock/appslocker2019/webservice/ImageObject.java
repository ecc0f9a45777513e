package com.zennolix.bestapplock.appslocker2019.webservice;

import org.json.JSONObject;

/**
 * One wallpaper of the wallpapers JSON: {"id": number, "url": image URL}.
 */
public class ImageObject {
    private final long id;
    private final String imageUrl;

    public ImageObject(JSONObject json) {
        id = json.optLong("id");
        imageUrl = json.optString("url");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getId() {
        return id;
    }
}
