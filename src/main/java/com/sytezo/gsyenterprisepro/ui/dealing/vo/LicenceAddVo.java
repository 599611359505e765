/*
 * Wraps a list of restock licence beans in one serializable object.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.vo;

import java.io.Serializable;
import java.util.List;

public class LicenceAddVo implements Serializable {
    public List<RestockAddVo.DetailVosBean.LicenseVoBean> voList;
}
