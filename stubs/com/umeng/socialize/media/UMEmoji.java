// Stand-in for the Umeng share SDK (com.umeng.socialize), a service that cannot run here: UMEmoji.
package com.umeng.socialize.media;

/**
 * 表情
 */
public class UMEmoji extends BaseMediaObject {

    public UMEmoji() {
        super(64);
    }
}
