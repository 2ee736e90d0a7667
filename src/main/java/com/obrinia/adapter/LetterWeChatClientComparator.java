package com.obrinia.adapter;

import com.obrinia.bean.WeChatClientBean;

import java.util.Comparator;

/**
 * Orders clients by their first-letter string, compared as plain String order.
 */
public class LetterWeChatClientComparator implements Comparator<WeChatClientBean.InfoBean> {

    @Override
    public int compare(WeChatClientBean.InfoBean l, WeChatClientBean.InfoBean r) {
        // A null item or null first value sorts before all non-null first values.
        int i = 0;
        String lhsSortLetters = l != null ? l.getFirst() : null;
        String rhsSortLetters = r != null ? r.getFirst() : null;
        if(lhsSortLetters!=null && rhsSortLetters!=null ) {
            i = lhsSortLetters.compareTo(rhsSortLetters);
        } else if (lhsSortLetters != null) {
            i = 1;
        } else if (rhsSortLetters != null) {
            i = -1;
        }
        return i;
    }
}
