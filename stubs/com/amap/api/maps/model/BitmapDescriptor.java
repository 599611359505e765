// Stand-in for the AMap map SDK (com.amap.api.maps), a service that cannot run here: BitmapDescriptor.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * 标记图标
 */
public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
