/*
 * Requests an enterprise's food-safety summary from a fixed path. RowBean holds the enterprise
 * fields plus two lists of SaferBean people, one for directors and one for managers.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class EntBasicInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/entInfoExter/getFoodSafetyEnt";
    }

    //食品安全总负责人列表、食品安全管理员列表
    public static final class SaferBean implements Serializable{

        /**
         * Each person has only a name and one result string.
         */
        public String name;
        public String phyiresult;

    }

    /**
     * RowBean does not implement Serializable, although SaferBean does, so a RowBean cannot be
     * passed through Java serialization.
     */
    public static final class RowBean {

        public String creditGrade;
        public String entName;
        public String expiryDate;
        /**
         * Both counts are Strings that are stored separately from the lists, and nothing in the
         * code keeps a count equal to its list's size.
         */
        public String foodSafetyDirectorNum;
        public String foodSafetyManagerNum;
        public String id;
        public String jobCode;
        public String licenseNo;
        public String name;
        public String uniscid;
        /**
         * Holds the same element type as safetyManagerList; either list is null when it has not
         * been assigned.
         */
        public List<SaferBean> safetyDirectorList;
        public List<SaferBean> safetyManagerList;
    }
}
