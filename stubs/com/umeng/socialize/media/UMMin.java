// Stand-in for the Umeng share SDK (com.umeng.socialize), a service that cannot run here: UMMin.
package com.umeng.socialize.media;

/**
 * 小程序
 */
public class UMMin extends BaseMediaObject {

    public UMMin() {
        super(128);
    }
}
