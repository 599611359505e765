// Stand-in for the Umeng share SDK (com.umeng.socialize), a service that cannot run here:
// BaseMediaObject, the base of the media types.
package com.umeng.socialize.media;

/**
 * 分享媒体：地址和分享类型
 */
public abstract class BaseMediaObject {

    protected String mUrl;
    private final int shareType;

    protected BaseMediaObject(int shareType) {
        this.shareType = shareType;
    }

    /** 媒体地址 */
    public String toUrl() {
        return mUrl;
    }

    public int getShareType() {
        return shareType;
    }
}
