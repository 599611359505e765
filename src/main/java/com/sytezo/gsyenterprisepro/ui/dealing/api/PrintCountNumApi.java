/*
 * Calls the upDataDownloadNum endpoint for the qrcode value appended to the path. setQrcode must
 * run before getApi, and RowBean has no fields.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class PrintCountNumApi implements IRequestApi {


    @HttpIgnore
    private String qrcode;

    @Override
    public String getApi() {
        // @HttpIgnore keeps qrcode out of the request parameters. A null value becomes the path
        // segment null.
        return new StringBuilder("erp/tracechain/upDataDownloadNum/")
                .append(qrcode)
                .toString();
    }

    public PrintCountNumApi setQrcode(String qrcode) {
        this.qrcode = qrcode;
        return this;
    }

    public static final class RowBean implements Serializable{
    }
}
