/*
 * One option entry with an id, a value and a display label, all fixed at construction, plus a
 * mutable selection flag that multi-select pages toggle.
 */
package com.sytezo.gsyenterprisepro.ui.vo;

import java.io.Serializable;

/**
 *    desc   : 选项（字典、单选和多选页面、选择菜单共用）
 */
public class SelectVo implements Serializable {

    /**
     * There are no setters for id, value or label, so an entry's identity never changes after it
     * is built.
     */
    private String id;
    private String value;
    private String label;
    /** 多选页面的选中状态 */
    private boolean select;

    public SelectVo(String id, String value, String label) {
        this.id = id;
        this.value = value;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
