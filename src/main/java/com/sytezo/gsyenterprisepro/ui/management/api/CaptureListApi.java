/*
 * Names the relative path of the paged capture-record request and declares no request fields of
 * its own. RowBean receives one returned row, with every field a string. It is Serializable, so a
 * row can go through Java serialization.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class CaptureListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "video/enter/spillegal/page";
    }

    public final static class RowBean implements Serializable {

        public String startTime;
        public String entId;
        public String videoSpillegalType;
        public String reformPath;
        public String entname;
        public String videoId;
        public String videoPath;
        public String rectificationId;
        public String picPath;
        public String reformContent;
        public String endTime;
        public String status;
        public String regno;
        public String type;
        public String id;
        public String illegalAct;
        public String captureTime;
        public String misjudgment;
        public String base64;

    }
}
