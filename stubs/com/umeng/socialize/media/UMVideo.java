// Stand-in for the Umeng share SDK (com.umeng.socialize), a service that cannot run here: UMVideo.
package com.umeng.socialize.media;

/**
 * 视频
 */
public class UMVideo extends BaseMediaObject {

    public UMVideo() {
        super(8);
    }
}
