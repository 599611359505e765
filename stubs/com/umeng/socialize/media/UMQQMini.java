// Stand-in for the Umeng share SDK (com.umeng.socialize), a service that cannot run here: UMQQMini.
package com.umeng.socialize.media;

/**
 * QQ小程序
 */
public class UMQQMini extends BaseMediaObject {

    public UMQQMini() {
        super(256);
    }
}
