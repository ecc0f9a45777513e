package com.zennolix.bestapplock.appslocker2019.webservice;

import com.zennolix.bestapplock.appslocker2019.webservice.downloader.FileBuilder;

import java.net.URI;

/**
 * A file named after the decoded last segment of its URL's path, as ActivityDetail's buttons look
 * for it.
 */
public class GeneralFileBuilder extends FileBuilder {
    private final String url;

    public GeneralFileBuilder(String url) {
        this.url = url;
    }

    @Override
    public void buildUrl() {
        file.setUrl(url);
    }

    @Override
    public void buildName() {
        String path = URI.create(url).getPath();
        file.setName(path.substring(path.lastIndexOf('/') + 1));
    }
}
