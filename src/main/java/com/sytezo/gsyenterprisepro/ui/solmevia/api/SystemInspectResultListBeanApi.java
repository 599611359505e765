/*
 * Describes the system-inspection result query. getApi returns a fixed path, and RowBean is one
 * inspection as read by SystemInspectResultListAdapter, which uses tableName, inspectionNo,
 * lawerName, inspectNum, inspectTimeStart, inspectPic and rectificationStatus.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.api;

import com.hjq.http.config.IRequestApi;

/**
 * 系统内检查结果
 */
public final class SystemInspectResultListBeanApi implements IRequestApi {

    public static final class RowBean {
        public String answer;
        public String ccaa;
        public String checkType;
        public String checklistItemResultVoList;
        public String contact; //被检查单位经营者
        public String description; // 检查综述
        public String directorSign;
        public String directorSignTime;
        public String directorSignUrl;
        public String dynamicGrade; // 动态评级
        public String entAddr; //企业地址
        public String entId;
        public String entInspectOption;
        public String entName; //被检查单位
        public String entPhone; // 联系方式
        public String entType; //企业类型
        public String id;
        public String inspectAddr; // 检查地点
        public int inspectNum; // 检查次数
        /**
         * Comma-separated picture names. The adapter shows only the first, loaded from the
         * server's file/info/ path.
         */
        public String inspectPic;
        public String inspectPicUrl;
        public String inspectResult;
        public String inspectTimeEnd;
        public String inspectTimeStart;
        public String inspectYear;
        public String inspectionNo; //检查单号
        public String inspectorLicNo; //检查人执法证
        public String inspectorSign;
        public String inspectorSignTime;
        public String inspectorSignUrl;
        public String isSpecial;
        public String iso22000;
        /**
         * Counts arrive as ints, while the similarly named keyNum, keyProblemNum, normalNum and
         * normalProblemNum are Strings, so read whichever type matches the need.
         */
        public int itemCount;//检查项数
        public int keyCount; // 关键项数
        public String keyNum;
        public int keyProblemCount; // 关键项问题项数
        public String keyProblemNum;
        public String keyProblemNumList;
        public String lawer;
        public String lawerId;
        public String lawerList;
        public String lawerName; // 检查人员
        public String level;
        public String licNo; // 许可证编号

        public String link;
        public String licType;
        public String microwaveTunnel;
        public int normalCount;//一般项项数
        public String normalNum;
        public int normalProblemCount;//一般项问题项数
        public String normalProblemNum;
        public String normalProblemNumList;
        public String orgCode;//机关机构ID
        public String orgName;// 机关机构名称
        public String otherIssue;
        public String processingResult;

        public String publicFlag;
        public String rectificationReviewVoList;

        /**
         * 检查状态：0待审核 1整改通过 2整改未通过 3待反馈 4检查通过
         */
        public String rectificationStatus;
        public String regionCode;
        public String remark;

        public String smallFlag;
        public String source;
        public String tableName;// 检查表名称
        public String templateId;
        /**
         * totalScore is an int here, whereas the other inspection beans hold it as a String.
         */
        public int totalScore;
        public String uniscid; // 信用代码
    }


    @Override
    public String getApi() {
        // A fixed path with no query string built in this class.
        return "spentreview/entinspectionresult/getByCondition";
    }
}
