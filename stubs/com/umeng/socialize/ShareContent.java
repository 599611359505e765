// Stand-in for the Umeng share SDK (com.umeng.socialize), a service that cannot run here: ShareContent.
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

/**
 * 分享内容：文字和一个媒体
 */
public class ShareContent {

    public String mText;
    public BaseMediaObject mMedia;

    /**
     * 分享类型：有媒体时是媒体的类型（网页为 16），只有文字时为 1，什么都没有为 0
     */
    public int getShareType() {
        if (mMedia != null) {
            return mMedia.getShareType();
        }
        return mText != null ? 1 : 0;
    }
}
