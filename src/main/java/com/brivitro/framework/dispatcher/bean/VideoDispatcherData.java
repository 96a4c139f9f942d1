/*
 * Adds a video message's fields on top of the DispatcherData target fields; callers fill the
 * public fields and readers use the getters.
 */
package com.brivitro.framework.dispatcher.bean;

/** A video message to preview: its file's id, name, length, size, cover, local copy and format. */
public class VideoDispatcherData extends DispatcherData {

    /**
     * The file id is a long here, unlike the String resourceId inherited from DispatcherData.
     */
    public long id;
    public String name;
    public long duration;
    public int width;
    public int height;
    /**
     * Unlike ImageDispatcherData there is no md5, so nothing here checks the local copy against a
     * checksum.
     */
    public String localPath;
    public long size;
    public String coverUrl;
    public String videoType;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getSize() {
        return size;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoType() {
        return videoType;
    }
}
