// Stand-in for com.huawei.hms.maps.SupportMapFragment of Huawei Map Kit (not served by any registry). Own
// code: an empty fragment; with no HMS Core the map engine never loads, so the ready callbacks are kept
// and never called.
package com.huawei.hms.maps;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public void getMapAsync(OnMapReadyCallback callback) {
        // Unlike the library, never calls onMapReady here.
        pending.add(callback);
    }
}
