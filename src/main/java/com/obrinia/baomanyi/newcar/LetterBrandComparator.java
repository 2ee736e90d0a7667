package com.obrinia.baomanyi.newcar;

import com.obrinia.bean.CarBrandBean;

import java.util.Comparator;

public class LetterBrandComparator implements Comparator<CarBrandBean> {

    /**
     * Orders brands by getLetter(), case-sensitively. A null bean or null letter counts as equal
     * to anything.
     */
    @Override
    public int compare(CarBrandBean o1, CarBrandBean o2) {
        int result = 0;
        if (o1 != null && o2 != null) {
            String sortLetters1 = o1.getLetter();
            String sortLetters2 = o2.getLetter();
            if (sortLetters1 != null && sortLetters2 != null) {
                result = sortLetters1.compareTo(sortLetters2);
            }
        }
        return result;
    }
}
