// Stand-in for com.huawei.hms.maps.model.BitmapDescriptor of Huawei Map Kit (not served by any registry).
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
