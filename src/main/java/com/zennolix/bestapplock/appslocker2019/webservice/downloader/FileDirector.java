package com.zennolix.bestapplock.appslocker2019.webservice.downloader;

/**
 * Builds the builder's file: its URL, then its name.
 */
public class FileDirector {

    public FileDirector(FileBuilder builder) {
        builder.buildUrl();
        builder.buildName();
    }
}
