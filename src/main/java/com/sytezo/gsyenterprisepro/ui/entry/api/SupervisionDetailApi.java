/*
 * Builds a detail path from two settings: isEnter picks the base path and id is appended to it.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 中心监管接口 start
 * 详情
 * */
public final class SupervisionDetailApi implements IRequestApi {
    @HttpIgnore
    private String id;
    @HttpIgnore
    private boolean isEnter;
    @Override
    public String getApi() {
        // When isEnter is true the path is under centralizedsupervisionimport/getInStorageDetail,
        // otherwise it is under centralizedsupervisionapply/get; a null id appends the text null.
        return (isEnter ? "cold/centralizedsupervisionimport/getInStorageDetail/" : "cold/centralizedsupervisionapply/get/") + id;
    }
    public SupervisionDetailApi setId(String id) {
        this.id = id;
        return this;
    }
    public SupervisionDetailApi setIsEnter(boolean isEnter) {
        this.isEnter = isEnter;
        return this;
    }

    public static final class Bean {

    }
}
