package com.obrinia.adapter;

import com.obrinia.bean.WeChatClientBean;

import java.util.Comparator;

/**
 * Orders clients by their first-letter string, compared as plain String order.
 */
public class LetterWeChatClientComparator implements Comparator<WeChatClientBean.InfoBean> {

    @Override
    public int compare(WeChatClientBean.InfoBean l, WeChatClientBean.InfoBean r) {
        // If either item or either first value is null, the pair compares as equal (0).
        int i = 0;
        if(l!=null && r!= null) {
            String lhsSortLetters = l.getFirst();
            String rhsSortLetters = r.getFirst();
            if(lhsSortLetters!=null && rhsSortLetters!=null ) {
                i = lhsSortLetters.compareTo(rhsSortLetters);
            }
        }
        return i;
    }
}
