/*
 * Names the paged list endpoint for disinfection records, where each returned row maps to RowBean.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

/**
 *   msg；消毒列表数据
 **/
public final class TablewareDisfinfectListBeanApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/disinfectionRecord/page";
    }
    /**
     * RowBean declares fewer fields as Serializable than the detail bean does and is not
     * Serializable, so it cannot be passed through an Intent extra as it stands.
     */
    public static final class RowBean {
        public String createTime;
        public String disinfectionEntName;
        public String regionCode;
        public String goods;
        public String disinfector;

        public String id;
        public String createBy;
        public String delFlag;
        public String disinfectant;
        public String disinfectantPic;
        public String disinfectantType;
        public String disinfectantTypeText;
        /**
         * Here disinfectantUseNum and num are ints, while the detail DataBean keeps them as
         * strings, so a value moved between the two needs a conversion.
         */
        public int disinfectantUseNum;
        public String disinfectionCategory;
        public String disinfectionDate;
        public String disinfectionEntId;
        public String endTime;
        public String entId;

        public int num;
        public String startTime;
        public int tenantId;

        public String updateBy;
        public String updateTime;

    }
}
