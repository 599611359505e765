/*
 * Builds the delete path for one employee record by appending the id, which HttpIgnore keeps out
 * of the request parameters.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class EmployeeDeleteApi implements IRequestApi {
    @HttpIgnore
    private String id;

    public EmployeeDeleteApi setId(String id) {
        this.id = id;
        return this;
    }


    @Override
    public String getApi() {
        return new StringBuilder("enter/entemployee/delete/").append(id).toString();
    }
}
