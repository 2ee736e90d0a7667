/*
 * Event object that carries a single integer type; the class defines nine distinct codes, 1
 * through 9, for the order, agent, filter and life-insurance flows named in their comments.
 */
package com.obrinia.common.eventbus;

public class FinishEvent {

    public static final int CAR_ORDER_FINISH = 1;
    public static final int AGENT_RENGZHENG = 2;
    public static final int ORDER_SHAIXUAN = 3;
    public static final int PRODUCT_SHAIXUAN = 4; //生活产品筛选事件
    public static final int PRODUCT_BUYBAOXIAN_HEBAO_SUCCESS = 5;   //查看产品详情，生活险购买框回调事件
    public static final int PRODUCT_BUYBAOXIAN_HEBAO_FAILUERE = 6; //生活险核保失败
    public static final int PRODUCT_BUYBAOXIAN_PAY_SUCCESS_FAILURE = 7; //生活险支付成功，失败
    public static final int INVITE_AGENT_BACK = 8; //邀请代理人返回
    public static final int PRODUCT_BUYBAOXIAN_RETURN_PRODUCTLIST = 9; //支付失败后返回生活险列表


    /**
     * No range check is made: any int is stored, including codes outside 1 to 9.
     */
    public FinishEvent(int type){
        this.type = type;
    }
    public int type;
}
