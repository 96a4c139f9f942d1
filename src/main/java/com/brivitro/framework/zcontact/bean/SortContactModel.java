package com.brivitro.framework.zcontact.bean;

import java.util.ArrayList;

/** A contact as listed on the contacts page: its index letter and pinyin token. */
public class SortContactModel extends Contact {

    public String sortLetters;

    public SortToken sortToken = new SortToken();

    public SortContactModel(String id, String name, String sortKey, ArrayList<String> phoneNumbers) {
        super(id, name, sortKey, phoneNumbers);
    }
}
