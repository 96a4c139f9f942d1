package com.brivitro.framework.zcontact.bean;

import java.io.Serializable;

/** Pinyin spellings of a contact's sort key: the initials and the whole spelling. */
public class SortToken implements Serializable {

    public String simpleSpell = "";

    public String wholeSpell = "";
}
