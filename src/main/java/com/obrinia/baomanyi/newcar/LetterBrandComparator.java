package com.obrinia.baomanyi.newcar;

import com.obrinia.bean.CarBrandBean;
import com.obrinia.utils.StringUtil;

import java.util.Comparator;

public class LetterBrandComparator implements Comparator<CarBrandBean> {

    /**
     * Orders brands by getLetter(), case-sensitively. A null bean or null letter sorts before
     * every non-null one.
     */
    @Override
    public int compare(CarBrandBean o1, CarBrandBean o2) {
        return StringUtil.compareNullsFirst(o1 != null ? o1.getLetter() : null,
                o2 != null ? o2.getLetter() : null);
    }
}
