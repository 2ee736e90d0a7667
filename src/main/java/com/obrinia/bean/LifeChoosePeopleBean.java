/*
 * Holds five option lists (order, company, sex, age, practise), each paired with a *_default
 * value, plus a real_name string. Four of the defaults are ints, which read 0 when never set,
 * while order_default is a String that reads null, so callers must handle the two kinds
 * differently. Nothing here ties a default to the contents of its list.
 */
package com.obrinia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a serialVersionUID, so the JVM derives one from the class shape;
 * serialization also works only if the stored lists and their element types are serializable.
 */
public class LifeChoosePeopleBean implements Serializable {
    private List<LifeOrderPeopleBean> order;
    private String order_default;
    private List<LifeCompanyBean> company;
    private int company_default;
    private List<LifeSexPeopleBean> sex;
    private int sex_default;
    private List<LifeAgePeopleBean> age;
    private int age_default;
    private List<LifePractisePeopleBean> practise;
    private int practise_default;
    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    /**
     * Declared after its accessors, which Java allows; the placement has no effect on
     * initialization or access.
     */
    private String real_name;

    public List<LifeOrderPeopleBean> getOrder() {
        return order;
    }

    public void setOrder(List<LifeOrderPeopleBean> order) {
        this.order = order;
    }

    public String getOrder_default() {
        return order_default;
    }

    public void setOrder_default(String order_default) {
        this.order_default = order_default;
    }

    public List<LifeCompanyBean> getCompany() {
        return company;
    }

    public void setCompany(List<LifeCompanyBean> company) {
        this.company = company;
    }

    public int getCompany_default() {
        return company_default;
    }

    public void setCompany_default(int company_default) {
        this.company_default = company_default;
    }

    public List<LifeSexPeopleBean> getSex() {
        return sex;
    }

    public void setSex(List<LifeSexPeopleBean> sex) {
        this.sex = sex;
    }

    public int getSex_default() {
        return sex_default;
    }

    public void setSex_default(int sex_default) {
        this.sex_default = sex_default;
    }

    public List<LifeAgePeopleBean> getAge() {
        return age;
    }

    public void setAge(List<LifeAgePeopleBean> age) {
        this.age = age;
    }

    public int getAge_default() {
        return age_default;
    }

    public void setAge_default(int age_default) {
        this.age_default = age_default;
    }

    public List<LifePractisePeopleBean> getPractise() {
        return practise;
    }

    public void setPractise(List<LifePractisePeopleBean> practise) {
        this.practise = practise;
    }

    public int getPractise_default() {
        return practise_default;
    }

    public void setPractise_default(int practise_default) {
        this.practise_default = practise_default;
    }

}
