/*
 * Points EasyHttp at the order confirm endpoint; the empty RowBean declares no response fields, so
 * nothing in the reply is read through it.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class ConfirmApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/warehousingorder/orderConfirm";
    }

    public static final class RowBean implements Serializable{

    }
}
