package com.obrinia.baomanyi.newcar;

import com.obrinia.bean.CarStyleBean;

import java.util.Comparator;

public class LetterStyleComparator implements Comparator<CarStyleBean> {
    /**
     * Orders styles by the getEmissions() string, case-sensitively. A null bean or null value
     * sorts before every non-null one.
     */
    @Override
    public int compare(CarStyleBean o1, CarStyleBean o2) {
        int result = 0;
        String sortLetters1 = o1 != null ? o1.getEmissions() : null;
        String sortLetters2 = o2 != null ? o2.getEmissions() : null;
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
