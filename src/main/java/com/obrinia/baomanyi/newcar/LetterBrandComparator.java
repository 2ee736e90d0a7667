package com.obrinia.baomanyi.newcar;

import com.obrinia.bean.CarBrandBean;

import java.util.Comparator;

public class LetterBrandComparator implements Comparator<CarBrandBean> {

    /**
     * Orders brands by getLetter(), case-sensitively. A null bean or null letter sorts before
     * every non-null one.
     */
    @Override
    public int compare(CarBrandBean o1, CarBrandBean o2) {
        int result = 0;
        String sortLetters1 = o1 != null ? o1.getLetter() : null;
        String sortLetters2 = o2 != null ? o2.getLetter() : null;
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
