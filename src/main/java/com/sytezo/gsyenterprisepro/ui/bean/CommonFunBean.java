/*
 * Serializable value holder for a function entry: an int id, a name and an icon id, filled by a
 * constructor or by setters and read back by getters.
 */
package com.sytezo.gsyenterprisepro.ui.bean;

import java.io.Serializable;

public class CommonFunBean implements Serializable {
    private int funId;
    private String funName;

    public CommonFunBean(int funId, String funName) {
        this.funId = funId;
        this.funName = funName;
    }

    public int getFunId() {
        return funId;
    }

    /**
     * Delegates to the two-argument constructor and then sets the icon. Objects built with the
     * two-argument constructor keep iconId at 0 until setIconId is called.
     */
    public CommonFunBean(int funId, String funName, int iconId) {
        this(funId, funName);
        this.iconId = iconId;
    }

    public String getFunName() {
        return funName;
    }

    private int iconId;

    public int getIconId() {
        return iconId;
    }

    public void setFunId(int funId) {
        this.funId = funId;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }


    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
