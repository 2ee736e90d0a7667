package com.obrinia.baomanyi.newcar;

import com.obrinia.bean.CarStyleBean;

import java.util.Comparator;

public class LetterStyleComparator implements Comparator<CarStyleBean> {
    /**
     * Orders styles by the getEmissions() string, case-sensitively. A null bean or null value
     * counts as equal to anything.
     */
    @Override
    public int compare(CarStyleBean o1, CarStyleBean o2) {
        int result = 0;
        if (o1 != null && o2 != null) {
            String sortLetters1 = o1.getEmissions();
            String sortLetters2 = o2.getEmissions();
            if (sortLetters1 != null && sortLetters2 != null) {
                result = sortLetters1.compareTo(sortLetters2);
            }
        }
        return result;
    }
}
