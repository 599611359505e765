// Stand-in for the AMap search SDK (com.amap.api.services), a service that cannot run here: PoiSearch.
// The places come from the system property "amap.pois": entries separated by ';', each
// "id|title|address|lat|lon". Without it every search finds nothing.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * 地点搜索：名称含关键字（空关键字不限），有范围时只取范围内的并算出距离；结果在主线程回调
 */
public class PoiSearch {

    /** 搜索条件 */
    public static class Query {

        final String query;

        /**
         * The category and city are dropped here and narrow nothing, whereas AMap uses them to
         * restrict the search.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
        }
    }

    /** 圆形范围：中心和半径（米） */
    public static class SearchBound {

        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    /** 搜索回调 */
    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** 异步搜索 */
    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (String entry : System.getProperty("amap.pois", "").split(";")) {
            String[] f = entry.split("\\|");
            if (f.length < 5 || !f[1].contains(query.query == null ? "" : query.query)) {
                continue;
            }
            // A coordinate that is not a number throws NumberFormatException from searchPOIAsyn
            // itself in this stub, rather than coming back through the listener's result code.
            PoiItem item = new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4])), f[1], f[2]);
            // Results keep the order of the property in this stub, whereas AMap sorts a bounded
            // search by distance by default.
            if (bound != null) {
                int distance = distance(bound.center, item.getLatLonPoint());
                if (distance > bound.radius) {
                    continue;
                }
                item.setDistance(distance);
            }
            found.add(item);
        }
        OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onPoiSearched(new PoiResult(query, found), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /** 两点间的球面距离（米） */
    private static int distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
