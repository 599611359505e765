/*
 * Looks up the filing numbers for the id carried in the URL path and returns them together with an
 * inspection report. setId must run before getApi, which appends the stored id to a fixed prefix.
 * The id is @HttpIgnore, so it is never sent as a parameter.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class FilingNoGetApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // A null id yields a path ending in /getFilingNo/null.
        return new StringBuilder("cold/centralizedsupervisionapply/getFilingNo/")
                .append(id)
                .toString();
    }

    public FilingNoGetApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean implements Serializable {

        /**
         * Plain list of filing number strings, null when not set.
         */
        public List<String> filingNoList;
        public InspectReportBean inspectReport;

        public static class InspectReportBean implements Serializable {
            public String origin;
            /**
             * Primitive double, so it cannot hold null and stays 0.0 when not assigned.
             */
            public double inspectionWeight;
            public String containerNo;
            public String inspectionCertificateNo;
            public String packageTypeNum;
            public String receiver;
            public String deliver;
            public Object hostPath;
            public String batchNumber;
            public Object inspectionCertificatePic;
            public String entryDate;
            public String entryPort;
            public Object entryPortName;
            public Object originName;
        }
    }
}
