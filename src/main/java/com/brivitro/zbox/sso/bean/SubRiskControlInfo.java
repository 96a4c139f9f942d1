package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

/**
 * The challenge of a risk-control reply.
 */
@Keep
public class SubRiskControlInfo {
    public String challenge;
    public String challengeUrl;
    public String riskTicket;
    public String accessToken;
}
