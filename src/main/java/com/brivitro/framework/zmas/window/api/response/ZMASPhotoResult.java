package com.brivitro.framework.zmas.window.api.response;

import java.util.List;

/**
 * Answer of ZMPhoto.show: the picked media and whether the originals were asked for.
 */
public class ZMASPhotoResult {
    public List<MediaInfo> results;
    public boolean artwork;

    public static class MediaInfo {
        public String path;
        public int type;
        public long size;
        public int pixelWidth;
        public int pixelHeight;
        public long creationDate;
        public long modificationDate;
    }
}
