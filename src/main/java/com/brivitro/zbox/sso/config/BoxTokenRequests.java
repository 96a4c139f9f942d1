package com.brivitro.zbox.sso.config;

import androidx.annotation.Keep;

/**
 * One entry of box_token_requests in the zid config.
 */
@Keep
public class BoxTokenRequests {
    public String url;
    public String method;
}
