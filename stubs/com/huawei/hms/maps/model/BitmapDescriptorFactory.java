// Stand-in for com.huawei.hms.maps.model.BitmapDescriptorFactory of Huawei Map Kit (not served by any
// registry). Own code: wraps the bitmap.
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
