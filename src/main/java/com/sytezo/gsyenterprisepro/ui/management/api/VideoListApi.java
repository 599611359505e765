/*
 * Pages through the enterprise's camera devices. RowBean is one device with its place, network
 * addresses and status.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 企业管理：查询摄像头设备
 */
public final class VideoListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "video/video/device/page";
    }

    /**
     * intranet and extranet are kept as separate Strings. hasHumiture and status are text flags,
     * not booleans.
     */
    public static final class RowBean implements Serializable {

        public String placement;
        public String brand;
        public String entname;
        public String extranet;
        public String hasHumiture;
        public String businessAddr;
        public String regno;
        public String id;
        public String intranet;
        public String videoPic;
        public String entId;
        public String entIds;
        public String serialNumber;
        public String status;


    }
}
