/*
 * A three-step comparison in which each step runs only on a tie: the '#' check, then sortLetters,
 * then sortKey, each by String.compareTo.
 */
package com.brivitro.framework.zcontact;

import com.brivitro.framework.zcontact.bean.SortContactModel;

import java.util.Comparator;

/** Orders contacts by index letter, "#" last, then by sort key. */
public class PinyinComparator implements Comparator<SortContactModel> {

    @Override
    public int compare(SortContactModel o1, SortContactModel o2) {
        boolean other1 = "#".equals(o1.sortLetters);
        boolean other2 = "#".equals(o2.sortLetters);
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        // String.valueOf turns null into the text "null", which sorts after "Z" but still before
        // the '#' rows.
        int byLetter = String.valueOf(o1.sortLetters).compareTo(String.valueOf(o2.sortLetters));
        if (byLetter != 0) {
            return byLetter;
        }
        return String.valueOf(o1.sortKey).compareTo(String.valueOf(o2.sortKey));
    }
}
