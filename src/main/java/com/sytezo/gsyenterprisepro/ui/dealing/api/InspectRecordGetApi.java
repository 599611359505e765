/*
 * Requests a list of inspection records from a fixed path, with each result shaped as Bean.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class InspectRecordGetApi implements IRequestApi {


    private String id;

    public InspectRecordGetApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        // The path is fixed, and id never becomes part of it.
        return "cold/importedgoodsin/getInspectNoList";
    }

    public static final class Bean implements Serializable {

        public String origin;
        public String inspectionWeight;
        public String containerNo;
        public String inspectionCertificateNo;
        public String packageTypeNum;
        public String receiver;
        public String deliver;
        public String batchNumber;
        public String entryDate;
        public String entryPort;
    }
}
