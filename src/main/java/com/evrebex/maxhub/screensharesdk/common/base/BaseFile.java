/*
 * Integer type codes for shared items: album, video, audio, photo and file, plus -1 for idle.
 */
package com.evrebex.maxhub.screensharesdk.common.base;

public interface BaseFile {
    int TYPE_IDLE = -1;
    int TYPE_ALBUM = 0;
    int TYPE_VIDEO = 1;
    int TYPE_AUDIO = 2;
    int TYPE_PHOTO = 3;
    int TYPE_FILE = 4;
}
