package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import l.o.d.i.c;
import l.o.d.i.i_2;

public final class UpgradeApi implements c, i_2 {

    @Override
    public String getHost() {
        return "https://upgrade-server.example/";
    }

    @Override
    public String getApi() {
        return "gsyapp/upgradeapi.json";
    }

    public static final class DataBean implements Serializable {

        public String downloadUrl;
        /**
         * The version bounds are text while versionCode is an int, so comparing them needs
         * parsing.
         */
        public String maxVersionCode;
        public String minVersionCode;
        public String upgradeMsg;
        public int versionCode;
        public String versionName;
        public boolean forceUpgrade;
    }
}
