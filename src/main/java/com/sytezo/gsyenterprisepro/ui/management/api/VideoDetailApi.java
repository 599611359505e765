/*
 * Fetches the basic details of one camera device, identified by id in the path.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 企业管理：获取摄像头设备基本信息
 */
public final class VideoDetailApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        return "video/video/device/get/" + id;
    }

    public VideoDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {
    }
}
