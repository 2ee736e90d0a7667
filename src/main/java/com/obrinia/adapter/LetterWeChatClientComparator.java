package com.obrinia.adapter;

import com.obrinia.bean.WeChatClientBean;
import com.obrinia.utils.StringUtil;

import java.util.Comparator;

/**
 * Orders clients by their first-letter string, compared as plain String order.
 */
public class LetterWeChatClientComparator implements Comparator<WeChatClientBean.InfoBean> {

    @Override
    public int compare(WeChatClientBean.InfoBean l, WeChatClientBean.InfoBean r) {
        // A null item or null first value sorts before all non-null first values.
        return StringUtil.compareNullsFirst(l != null ? l.getFirst() : null,
                r != null ? r.getFirst() : null);
    }
}
