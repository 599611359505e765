// Stand-in for the Umeng share SDK (com.umeng.socialize), a service that cannot run here: ShareAction.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.media.BaseMediaObject;

/**
 * 一次分享的内容
 */
public class ShareAction {

    private final ShareContent content = new ShareContent();

    public ShareAction(Activity activity) {
    }

    /** 分享的媒体（图片、网页、音乐 ...） */
    public ShareAction withMedia(BaseMediaObject media) {
        content.mMedia = media;
        return this;
    }

    /** 分享的文字 */
    public ShareAction withText(String text) {
        content.mText = text;
        return this;
    }

    public ShareContent getShareContent() {
        return content;
    }
}
