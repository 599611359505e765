/*
 * Requests the fixed file gsyapp/upgradeapi.json from the server configured in EasyConfig, and
 * DataBean holds the version and download fields read from it.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

public final class UpgradeApi implements IRequestApi, IRequestHost {

    @Override
    public String getHost() {
        return com.hjq.http.EasyConfig.getInstance().getServer();
    }

    @Override
    public String getApi() {
        return "gsyapp/upgradeapi.json";
    }

    /**
     * versionCode is an int while maxVersionCode and minVersionCode are Strings, so comparing them
     * needs a conversion first.
     */
    public static final class DataBean implements Serializable {

        public String downloadUrl;
        public String maxVersionCode;
        public String minVersionCode;
        public String upgradeMsg;
        public int versionCode;
        public String versionName;
        public boolean forceUpgrade;
    }
}
