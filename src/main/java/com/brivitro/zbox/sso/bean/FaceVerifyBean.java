package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Reply bean of the sign-in service; the callers read no field of it themselves.
 */
@Keep
public class FaceVerifyBean implements Serializable {
}
