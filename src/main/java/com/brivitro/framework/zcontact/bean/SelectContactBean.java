package com.brivitro.framework.zcontact.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The contacts chosen on the contacts page, handed back to the caller. */
public class SelectContactBean implements Serializable {

    public List<SortContactModel> contacts;

    public SelectContactBean(List<SortContactModel> contacts) {
        this.contacts = contacts == null ? new ArrayList<>() : new ArrayList<>(contacts);
    }

    public List<SortContactModel> getContacts() {
        return contacts;
    }
}
