/*
 * Holds one inquiry record as nineteen String fields with plain getters and setters that store and
 * return values unchanged. Every field reads null until set, and nothing is parsed or validated
 * here. Two pairs of similar fields, age with product_age and sex with product_sex, are stored
 * separately, and setting one of a pair leaves the other untouched. Unlike several sibling beans,
 * it does not implement Serializable.
 */
package com.obrinia.bean;

/**
 * 问询单
 * 
 */
public class LifeProductInquiryBean {
    /**
     * age, fee, quota and expire_day look numeric but are kept as text, so callers must parse them
     * and decide how to treat empty or non-numeric strings before doing arithmetic.
     */
    private String age;
    private String order_id;
    private String agent_num;
    /**
     * create_dt keeps whatever string form it was set with, so ordering inquiries by time needs
     * parsing rather than string comparison unless every value shares one fixed-width format.
     */
    private String create_dt;
    private String city_id;
    private String product_id;
    private String product_sex;
    private String product_age;
    /**
     * sort is plain text with no ordering logic behind it; compared as strings, "10" sorts before
     * "9" because '1' precedes '9', so numeric ordering requires parsing first.
     */
    private String sort;
    private String fee;
    private String quota;
    private String range;
    private String product_name;
    private String company_shortname;
    private String sex;
    private String practise;
    private String region;
    private String expire_day;
    private String real_name;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAgent_num() {
        return agent_num;
    }

    public void setAgent_num(String agent_num) {
        this.agent_num = agent_num;
    }

    public String getCreate_dt() {
        return create_dt;
    }

    public void setCreate_dt(String create_dt) {
        this.create_dt = create_dt;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_sex() {
        return product_sex;
    }

    public void setProduct_sex(String product_sex) {
        this.product_sex = product_sex;
    }

    public String getProduct_age() {
        return product_age;
    }

    public void setProduct_age(String product_age) {
        this.product_age = product_age;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getCompany_shortname() {
        return company_shortname;
    }

    public void setCompany_shortname(String company_shortname) {
        this.company_shortname = company_shortname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPractise() {
        return practise;
    }

    public void setPractise(String practise) {
        this.practise = practise;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getExpire_day() {
        return expire_day;
    }

    public void setExpire_day(String expire_day) {
        this.expire_day = expire_day;
    }

}
