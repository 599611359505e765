// Stand-in for the Umeng share SDK (com.umeng.socialize), a service that cannot run here: UMusic.
package com.umeng.socialize.media;

/**
 * 音乐
 */
public class UMusic extends BaseMediaObject {

    public UMusic() {
        super(4);
    }
}
