/*
 * Fetches one additive-use record by id, where the id is put into the request path. Call setId
 * before the request is sent.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class AdditivesUsedInfoBeanApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // If setId was never called, StringBuilder appends the text null to the path.
        return   new StringBuilder("enter/additiveUseRecord/getById/")
                .append(id)
                .toString();
    }

    public AdditivesUsedInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class RowBean implements Serializable {


    }
}
