package com.obrinia.baomanyi.newcar;

import com.obrinia.bean.CarTypeBean;

import java.util.Comparator;

public class LetterTypeComparator implements Comparator<CarTypeBean> {

    /**
     * Orders types by getBrand_name(), case-sensitively. A null bean or null name counts as equal
     * to anything.
     */
    @Override
    public int compare(CarTypeBean o1, CarTypeBean o2) {
        int result = 0;
        if (o1 != null && o2 != null) {
            String sortLetters1 = o1.getBrand_name();
            String sortLetters2 = o2.getBrand_name();
            if (sortLetters1 != null && sortLetters2 != null) {
                result = sortLetters1.compareTo(sortLetters2);
            }
        }
        return result;
    }
}
