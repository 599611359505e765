// Stand-in for the Umeng share SDK (com.umeng.socialize), a service that cannot run here: UMWeb.
package com.umeng.socialize.media;

/**
 * 网页
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb() {
        super(16);
    }
}
