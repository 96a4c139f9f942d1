package com.brivitro.framework.webapp;

import com.alibaba.android.arouter.facade.annotation.Route;

/** The guide, where chat's guide links go: the guide page of its "type" (old or new) in the web page window. */
@Route(path = "/cdn/static/guide/guide.html")
public class GuideActivity extends WebActivity {

    private static final String GUIDE_URL = "https://w3.example/cdn/static/guide/guide.html";

    @Override
    public String getUrl() {
        return "new".equals(getIntent().getStringExtra("type")) ? GUIDE_URL + "?type=new" : GUIDE_URL;
    }
}
