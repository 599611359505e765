/*
 * Builds a lookup path from a credit code and a record type, both given to the constructor.
 * Neither value is sent as a request parameter; both appear only as path segments.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class CheckRecordByEntLicApi implements IRequestApi {

    @HttpIgnore
    private String uniscid;
    @HttpIgnore
    private String recordtype;

    public CheckRecordByEntLicApi(String uniscid, String recordtype) {
        this.uniscid = uniscid;
        this.recordtype = recordtype;
    }

    @Override
    public String getApi() {
        // With uniscid "A1" and recordtype "3", the path is erp/productionrecord/get/A1/3. A null
        // argument is appended as the text null, and the values are not escaped, so a slash inside
        // one adds an extra path segment.
        return new StringBuffer()
                .append("erp/productionrecord/get")
                .append("/")
                .append(uniscid)
                .append("/")
                .append(recordtype)
                .toString();
    }

    public static final class DataBean {

    }
}
