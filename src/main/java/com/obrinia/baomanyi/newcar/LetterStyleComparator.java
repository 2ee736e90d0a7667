package com.obrinia.baomanyi.newcar;

import com.obrinia.bean.CarStyleBean;
import com.obrinia.utils.StringUtil;

import java.util.Comparator;

public class LetterStyleComparator implements Comparator<CarStyleBean> {
    /**
     * Orders styles by the getEmissions() string, case-sensitively. A null bean or null value
     * sorts before every non-null one.
     */
    @Override
    public int compare(CarStyleBean o1, CarStyleBean o2) {
        return StringUtil.compareNullsFirst(o1 != null ? o1.getEmissions() : null,
                o2 != null ? o2.getEmissions() : null);
    }
}
