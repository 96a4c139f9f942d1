package com.brivitro.framework.zmas.window.api.photo;

import com.brivitro.framework.zmas.window.api.response.ZMASPhotoResult;

/**
 * What the media store knows of a picked or taken photo.
 */
public class PhotoInfoBean extends ZMASPhotoResult.MediaInfo {
}
