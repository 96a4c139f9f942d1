/*
 * The sender package's own copy of the media codes: video is 1 and audio is 2.
 */
package com.evrebex.maxhub.crcp.media.sender;

/**
* @Description：音视频类型
*/

public interface MediaType {
    int TYPE_VIDEO = 0X01; // 视频
    int TYPE_AUDIO = 0X02; // 音频
}
