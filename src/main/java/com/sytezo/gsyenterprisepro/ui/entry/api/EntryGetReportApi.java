/*
 * Requests report data for one entry record by id and describes the reply as a Serializable Bean
 * of String fields.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 进口接口 start
 * 获取检验检疫证编号
 * */
public final class EntryGetReportApi implements IRequestApi {
    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // The id becomes the last path segment, and a null id becomes the text null.
        return new StringBuilder("cold/importedgoodsin/getInspectReport/").append(id).toString();
    }

    public EntryGetReportApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Every field is a String, so dates and weights arrive as text for the caller to parse.
     */
    public static final class Bean implements Serializable{
        public String batchNumber;
        public String containerNo;
        public String deliver;

        public String entryDate;
        public String entryPort;
        public String entryPortName;

        public String inspectionCertificateNo;
        public String inspectionWeight;
        public String origin;
        public String originName;
        public String packageTypeNum;
        public String receiver;
    }

}
