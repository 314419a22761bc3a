// Stand-in for com.huawei.hms.maps.model.Marker of Huawei Map Kit (not served by any registry). Own code:
// a marker on the stand-in map: position and tag as set; remove() takes it off its map.
package com.huawei.hms.maps.model;

import java.util.List;

public final class Marker {
    private LatLng position;
    private Object tag;
    private final List<Marker> map;

    public Marker(LatLng position, List<Marker> map) {
        this.position = position;
        this.map = map;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    public void remove() {
        map.remove(this);
    }
}
