/*
 * Names the paged endpoint for imported-goods entry records and describes one row of the reply.
 * The class has no fields of its own, so getApi always returns the same path and the class adds no
 * request parameters.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 进口接口 start
 * 列表
 * */
public final class EntryListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "cold/importedgoodsin/page";
    }

    /**
     * One record in the page. It is Serializable, so a row can be written with Java serialization,
     * for example inside an Android bundle.
     */
    public static final class RowBean implements Serializable{

        /**
         * Identifiers of the record, its tenant and its enterprise, all kept as text.
         */
        public String id;
        public String tenantId;
        public String entId;
        public String batchNumber;
        public String inspectionCertificateNo;
        public String inspectionWeight;
        /**
         * The three category levels, together with goodsId and goodsName, describe the goods; they
         * stay raw strings with no checks here.
         */
        public String goodsLargeCategory;
        public String goodsMiddleCategory;
        public String goodsSmallCategory;
        public String goodsId;
        public String goodsName;
        public String packageTypeNum;
        public String aquaticLivestocType;
        public String origin;
        public String originName;
        public String entryPort;
        public String entryPortName;
        public String entryDate;
        public String minSaleUnit;
        public String unit;
        public String warehouseLicNo;
        public String storageArea;
        public String receiver;
        public String deliver;
        public String inflowColdStorage;
        public String inflowColdStorageEntId;
        public String inflowColdStorageEntName;
        /**
         * inflowWeight and inspectionWeight are text, so any arithmetic on them needs parsing
         * first and must allow for null.
         */
        public String inflowWeight;
        public String disinfectionCertificate;
        public String containerNo;
        public String regionCode;
        public String delFlag;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String barcode;
        public String regDate;
        public String isReport;
        public String entType;
        public String inflowEntName;
        public String inflowType;
        public String inflowDate;
        public String inflowPort;
        public String inflowPortName;
        public String sourceColdStorage;
        public String sourceEntName;
        public String importEntId;
        public String importEntName;
        public String inflowColdStorageEntType;
        public String aquaticLivestocFlag;
        public String prodEntId;
        public String prodEntName;
        /**
         * self is the only field that is not a String; it defaults to false when the reply leaves
         * it out.
         */
        public boolean self;
        public String sourceColdStorageId;
        public String sourceColdStorageEntName;
        public String specification;
    }
}
