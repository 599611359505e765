/*
 * Serializable wrapper around a list of tab function entries. Each entry is a mutable record of
 * function and module ids, indexes, names, a visibility flag, an item type and a tab number, all
 * set and read through plain setters and getters.
 */
package com.sytezo.gsyenterprisepro.ui.bean;

import java.io.Serializable;
import java.util.List;

public class TabFunListBean implements Serializable {

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * getData; null is accepted and returned as is.
     */
    public void setData(List<TabFunBean> data) {
        this.data = data;
    }

    public List<TabFunBean> getData() {
        return data;
    }

    /**
     * Null until setData is called.
     */
    private List<TabFunBean> data;

    /**
     * Unset fields default to 0, null or false, and nothing here checks that ids or indexes are
     * unique or non-negative.
     */
    public static class TabFunBean {
        public void setFunId(int funId) {
            this.funId = funId;
        }

        public void setFunIndex(int funIndex) {
            this.funIndex = funIndex;
        }

        public void setFunName(String funName) {
            this.funName = funName;
        }

        public void setFunShow(boolean funShow) {
            this.funShow = funShow;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setModuleFun(int moduleFun) {
            this.moduleFun = moduleFun;
        }


        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }


        public void setModuleIndex(int moduleIndex) {
            this.moduleIndex = moduleIndex;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setTab(int tab) {
            this.tab = tab;
        }

        private int funId;
        private int funIndex;
        private String funName;
        private boolean funShow;
        private String itemType;
        private int moduleFun;
        private int moduleId;
        private int moduleIndex;
        private String moduleName;
        private int tab;

        public int getFunId() {
            return funId;
        }

        public int getFunIndex() {
            return funIndex;
        }

        public String getFunName() {
            return funName;
        }

        public boolean getFunShow() {
            return funShow;
        }

        public String getItemType() {
            return itemType;
        }

        public int getModuleFun() {
            return moduleFun;
        }

        public int getModuleId() {
            return moduleId;
        }

        public int getModuleIndex() {
            return moduleIndex;
        }

        public String getModuleName() {
            return moduleName;
        }

        public int getTab() {
            return tab;
        }
    }
}
