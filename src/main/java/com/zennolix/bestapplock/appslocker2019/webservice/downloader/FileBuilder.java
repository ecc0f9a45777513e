package com.zennolix.bestapplock.appslocker2019.webservice.downloader;

/**
 * Builds a MyFile part by part; FileDirector calls the parts in order.
 */
public abstract class FileBuilder {
    protected final MyFile file = new MyFile();

    public abstract void buildUrl();

    public abstract void buildName();

    public MyFile getFile() {
        return file;
    }
}
