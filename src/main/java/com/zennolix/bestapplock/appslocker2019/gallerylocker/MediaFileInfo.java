package com.zennolix.bestapplock.appslocker2019.gallerylocker;

/**
 * One media file of the device: its name, path and kind ("images", "video" or "audio").
 */
public class MediaFileInfo {
    private String fileName, filePath, fileType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
