/*
 * Fetches the reports tied to the id given to setId, which is placed in the URL path rather than
 * sent as a parameter. setId must be called before the request runs, because getApi appends the
 * stored id to a fixed prefix on every call. The reply Bean groups four kinds of report, each with
 * its own number, date and picture fields.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class FilingLicensesGetApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // If id is still null, StringBuilder appends the text null, so the path ends in /null.
        // With id 42, the path ends in /getLicensesByFilingNo/42.
        return new StringBuilder("cold/centralizedsupervisionapply/getLicensesByFilingNo/")
                .append(id)
                .toString();
    }

    /**
     * Returns this for chaining. The value is not checked, so an empty or null id goes straight
     * into the path.
     */
    public FilingLicensesGetApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Each report is a separate nested object and stays null when the reply leaves it out.
     */
    public static final class Bean implements Serializable {

        public AcidReportBean acidReport;
        public CustomsReportBean customsReport;
        public DisInfectionReportBean disInfectionReport;
        public InspectReportBean inspectReport;

        public static class InspectReportBean implements Serializable {
            public String inspectionCertificateNo;
            public String batchNumber;
            /**
             * Several fields in this report are declared Object, so their values are not bound to
             * a fixed Java type.
             */
            public Object inspectionWeight;
            public Object deliver;
            public Object receiver;
            public String entryDate;
            public String entryPort;
            public Object entryPortName;
            public String origin;
            public Object originName;
            public String containerNo;
            public Object packageTypeNum;
            public String inspectionCertificatePic;
            /**
             * Each report type carries its own hostPath next to its picture field.
             */
            public String hostPath;
        }

        public static class DisInfectionReportBean implements Serializable {
            public String disinfectionDate;
            public String disinfectionPicPath;
            public String disinfectionNo;
            public String hostPath;
        }

        public static class CustomsReportBean implements Serializable {
            public String entryDate;
            public String customsCertificatePic;
            public String customsCertificateNo;
            public String hostPath;
        }

        public static class AcidReportBean implements Serializable {
            public String acidPic;
            public String acidNumber;
            public String reportTime;
            public String hostPath;
        }
    }
}
