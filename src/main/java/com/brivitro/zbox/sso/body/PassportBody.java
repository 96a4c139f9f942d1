package com.brivitro.zbox.sso.body;

import androidx.annotation.Keep;

/**
 * Body of the foreign-certificate upload: the certificate photo.
 */
@Keep
public class PassportBody {
    public String image;

    public PassportBody(String image) {
        this.image = image;
    }
}
