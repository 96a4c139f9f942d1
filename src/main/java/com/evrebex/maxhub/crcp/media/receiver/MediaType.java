/*
 * Integer codes for the two media kinds: video is 1 and audio is 2.
 */
package com.evrebex.maxhub.crcp.media.receiver;

/**
* @Description：音视频类型
*/

public interface MediaType {
    int TYPE_VIDEO = 0X01;
    int TYPE_AUDIO = 0X02;
}
