// Stand-in for com.huawei.hms.maps.OnMapReadyCallback of Huawei Map Kit (not served by any registry).
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
