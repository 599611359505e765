/*
 * Holds two int counters, current and size, plus a nested ParamBean of optional string filters,
 * all serializable together. The two-argument constructor attaches a fresh empty ParamBean, while
 * the three-argument one keeps whatever bean it receives, null included. The getters and setters
 * read and write the three fields directly, without checks.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.vo;

import java.io.Serializable;

public class ParamsVo implements Serializable {
    private int current;
    private int size;
    private ParamBean param;

    /**
     * Every filter in the new bean starts null, so a caller fills in only the ones it needs.
     */
    public ParamsVo(int current, int size) {
        this.current = current;
        this.size = size;
        this.param = new ParamBean();
    }

    /**
     * Passing null here makes getParam return null.
     */
    public ParamsVo(int current, int size, ParamBean param) {
        this.current = current;
        this.size = size;
        this.param = param;
    }

    public static class ParamBean implements Serializable {
        public String sellerEntName;   // 企业名称
        public String goodsName;   // 食品名称
        public String goodsLargeCategory;   // 食品大类
        public String goodsMiddleCategory; // 中类
        /**
         * delivery_method and deliveryMethod are separate fields, and setting one leaves the other
         * null.
         */
        public String delivery_method;   // 配送方式
        public String deliveryMethod; // 配送方式
        public String templateType;   // 模板类型
        public String entType;      // 所属类型
        public String stratTime;   //开始时间
        public String type;         //类型
        public String name;         //名称
        public String title;  //标题
        public String outboundTimes;   // 入库开始
        public String outboundTimee;   // 入库结束
        /**
         * Independent of stratTime above, so each must be set on its own.
         */
        public String startTime;   //开始时间
        public String month;       //月
        public String year;       //年
        public String billNo;  //这个参数各种业务用的不一样需要注意
        public String date;
        public String qrcodeColor;

        public String  traceabilityQrcode ;              //物流追溯码
        public String  entId  ;
        public String  userId  ;
        public String  barcode  ;
        public String coldStorageType;   // 类型：1，ld冷藏 2,dd冷冻）
        public String modeType;  // （消毒碗柜）
        public String endTime;
        public String recordType;
        public String entName;

        public String goodsType;
        public String checkNum;
        public String isImport;
        public String inspectionCertificateNo;
        public String checker;
    }

    public int getCurrent() {
        return current;
    }

    public ParamBean getParam() {
        return param;
    }

    public int getSize() {
        return size;
    }

    /**
     * No range check is made, so zero or negative values are stored as given.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
