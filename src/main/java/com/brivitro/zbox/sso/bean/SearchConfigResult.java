package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The search configuration: the tags the search page shows (a "merchant" tag shows the business search).
 */
@Keep
public class SearchConfigResult {
    public SearchTag searchTag;

    @Keep
    public static class SearchTag {
        public List<Tag> showTags;
    }

    @Keep
    public static class Tag {
        public String type;
    }
}
