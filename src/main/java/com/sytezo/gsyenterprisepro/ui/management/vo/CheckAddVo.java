/*
 * A flat Serializable record, so it can travel in an Intent extra, used for both self-check and
 * daily-control records. Every field is a public, mutable String except resultList and content,
 * and each form fills the subset it uses.
 */
package com.sytezo.gsyenterprisepro.ui.management.vo;

import com.sytezo.gsyenterprisepro.ui.management.api.RzyTableApi;
import com.sytezo.gsyenterprisepro.ui.management.api.TemplateTableApi;

import java.io.Serializable;
import java.util.List;

/**
 * 自查记录 / 日管控记录：新增、修改时提交，详情时回填
 */
public final class CheckAddVo implements Serializable {

    public String id;
    public String entId;
    public String entName;
    public String entType;
    /** 法定代表人 */
    public String fddbr;
    /** 负责人 */
    public String fzr;
    public String addr;
    public String licNo;
    /** 自查编号 */
    public String checkNum;
    /**
     * The time is kept as text, so its format is whatever the form and the server exchange.
     */
    public String checkTime;
    public String checker;
    public String channel;
    public String checkType;
    /** 整改期限、整改措施 */
    public String rectifyTime;
    public String checkRemark;
    /** 不合格项数 */
    public String checkFailNum;
    /** 签名图片（相对路径，逗号分隔） */
    public String picPath;
    /** 自查项结果 */
    public List<TemplateTableApi.Bean.TemplateListBean> resultList;

    /** 日管控：记录人、岗位 */
    public String noteName;
    public String noteJobType;
    public String noteJobTypeName;
    public String tempId;
    /** 日管控检查项 */
    public List<RzyTableApi.Bean> content;
    public String description;
    /** 附件（相对路径逗号分隔、名称分号分隔） */
    public String filePath;
    public String fileName;
    public String questionNum;
    /**
     * Like every other flag here, this is kept as text rather than a boolean.
     */
    public String changeOvertimeFlag;
}
