/*
 * Names the fixed paged endpoint under importedgoodsout and describes one returned row; the class
 * adds no request parameters itself.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 灌装接口 start
 * 列表
 * */
public final class PouringListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "cold/importedgoodsout/page";
    }

    /**
     * One row; it is Serializable for Java serialization, and every field is a String except self.
     */
    public static final class RowBean implements Serializable{

        public String id;
        /**
         * Fields suffixed Out and those suffixed To, below, hold the two ends of the movement.
         */
        public String coldStorageEntId;
        public String coldStorageOutEntName;
        public String entId;
        public String entNameOut;

        public String entNameTo;
        public String coldStorageTo;
        public String coldStorageToEntName;
        public String provinceTo;
        public String provinceToName;
        public String entRgenoTo;
        public String barcode;
        public String batchNumber;
        public String regDate;
        public String isReport;
        public String entType;
        public String goodsName;
        public String goodsId;
        public String goodsLargeCategory;
        public String goodsMiddleCategory;
        public String goodsSmallCategory;
        public String delFlag;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String regionCode;
        public String proDate;
        public String outflowColdStorage;
        /**
         * outWeight is text, so any sum or comparison needs parsing first and must handle null.
         */
        public String outWeight;
        public String inspectionCertificateNo;
        public String disinfectionCertificate;
        public String specification;
        public String goodsEntId;
        public String goodsEntName;
        /**
         * self defaults to false when the reply does not contain it.
         */
        public boolean self;
    }
}
