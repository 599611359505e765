/*
 * Names the endpoint that returns a trace QR code color, with Bean holding the color, its
 * colorName and a msg, all as strings.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class QrcodeColorApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/tracechain/getQrcodeColor";
    }

    public static final class Bean implements Serializable {
        public String color;
        public String colorName;
        public String msg;
    }
}
