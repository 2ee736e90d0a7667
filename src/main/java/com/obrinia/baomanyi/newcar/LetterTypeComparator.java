package com.obrinia.baomanyi.newcar;

import com.obrinia.bean.CarTypeBean;

import java.util.Comparator;

public class LetterTypeComparator implements Comparator<CarTypeBean> {

    /**
     * Orders types by getBrand_name(), case-sensitively. A null bean or null name sorts before
     * every non-null one.
     */
    @Override
    public int compare(CarTypeBean o1, CarTypeBean o2) {
        int result = 0;
        String sortLetters1 = o1 != null ? o1.getBrand_name() : null;
        String sortLetters2 = o2 != null ? o2.getBrand_name() : null;
        if (sortLetters1 != null && sortLetters2 != null) {
            result = sortLetters1.compareTo(sortLetters2);
        } else if (sortLetters1 != null) {
            result = 1;
        } else if (sortLetters2 != null) {
            result = -1;
        }
        return result;
    }
}
