package com.brivitro.framework.dispatcher.bean;

/** An image message to preview: its file's id, name, size, checksum, local copy and whether it may be edited. */
public class ImageDispatcherData extends DispatcherData {

    public long id;
    public String name;
    public boolean editor;
    public int width;
    public int height;
    public String localPath;
    public long size;
    public String md5;
    public boolean preview;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEditor() {
        return editor;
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

    public String getMd5() {
        return md5;
    }

    public boolean isPreview() {
        return preview;
    }
}
