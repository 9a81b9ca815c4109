/*
 * A plain holder with no checks; every field starts null and toString leaves out the JPEG bytes.
 */
package org.mom.imageloader.core.model;

/**
 * Replacement for the image loader's request: the cache key, and where the picture comes from
 * (JPEG bytes, or a URL / file path, which may name a video for its frame); savePath is where
 * downloadImage writes the file.
 */
public class UriInfo {
    private String key;
    private String url;
    private byte[] jpeg;
    private String savePath;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getJpeg() {
        return jpeg;
    }

    public void setJpeg(byte[] jpeg) {
        this.jpeg = jpeg;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public String toString() {
        return "UriInfo{key=" + key + ", url=" + url + ", savePath=" + savePath + '}';
    }
}
