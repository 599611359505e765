/*
 * PoiVo has no members of its own and only groups PoiBean, an immutable search result whose six
 * fields are all set once in the constructor.
 */
package com.sytezo.gsyenterprisepro.ui.vo;

import java.io.Serializable;

/**
 *    desc   : 地点搜索结果
 */
public class PoiVo implements Serializable {

    /**
     * 一个地点：坐标和距离都以文本保存
     */
    public static class PoiBean implements Serializable {

        private final String id;
        private final String name;
        private final String address;
        /**
         * Coordinates are text, so callers must parse lat and lon before using them as numbers.
         */
        private final String lat;
        private final String lon;
        private final String distance;

        /**
         * The arguments run id, name, address, lat, lon, distance, and latitude comes before
         * longitude; swapping them compiles but moves the point.
         */
        public PoiBean(String id, String name, String address, String lat, String lon, String distance) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lon = lon;
            this.distance = distance;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }
}
