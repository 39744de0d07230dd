/*
 * Orders BlackList entries by sort letter and then by the pinyin of the name, where a null name
 * counts as "#".
 */
package com.renrebex.utils;

import com.renrebex.entity.BlackList;

import java.util.Comparator;

public class PinyinComparatorBackList implements Comparator<BlackList> {
    @Override
    public int compare(BlackList o1, BlackList o2) {
        String n1 = "#";
        String n2 = "#";
        if (o1 != null && o1.getName() != null) {
            n1 = o1.getName();
        }
        if (o2 != null && o2.getName() != null) {
            n2 = o2.getName();
        }
        String p1 = PingYinUtil.getPingYin(n1);
        String p2 = PingYinUtil.getPingYin(n2);

        // Entries with equal letters are ordered by pinyin alone.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return p1.compareTo(p2);
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return p1.compareTo(p2);
        }
    }
}
