// Stand-in for the AMap search SDK (com.amap.api.services), a service that cannot run here: PoiItem.
package com.amap.api.services.core;

/**
 * 一个地点：编号、名称、地址、坐标和离搜索中心的距离（米，无中心时为 -1）
 */
public class PoiItem {

    private final String poiId;
    private final String title;
    private final String snippet;
    private final LatLonPoint point;
    private int distance = -1;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
