package com.obrinia.baomanyi.newcar;

import com.obrinia.bean.CarTypeBean;
import com.obrinia.utils.StringUtil;

import java.util.Comparator;

public class LetterTypeComparator implements Comparator<CarTypeBean> {

    /**
     * Orders types by getBrand_name(), case-sensitively. A null bean or null name sorts before
     * every non-null one.
     */
    @Override
    public int compare(CarTypeBean o1, CarTypeBean o2) {
        return StringUtil.compareNullsFirst(o1 != null ? o1.getBrand_name() : null,
                o2 != null ? o2.getBrand_name() : null);
    }
}
