/*
 * Asks the server to regenerate a bar code for the record whose id is appended to the path. setId
 * must be called first, and the reply Bean defines no fields.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class GenerateQrCodeApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // The id is @HttpIgnore and appears only here. A null id becomes the literal path segment
        // null.
        return new StringBuilder("erp/tracechain/regenerateBarCode/")
                .append(id)
                .toString();
    }

    public GenerateQrCodeApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean implements Serializable {
    }
}
