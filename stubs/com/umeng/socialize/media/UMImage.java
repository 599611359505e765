// Stand-in for the Umeng share SDK (com.umeng.socialize), a service that cannot run here: UMImage.
package com.umeng.socialize.media;

/**
 * 图片
 */
public class UMImage extends BaseMediaObject {

    public UMImage() {
        super(2);
    }
}
