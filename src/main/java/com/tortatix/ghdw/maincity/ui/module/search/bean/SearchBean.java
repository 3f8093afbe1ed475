/*
 * getItemType hands searchType to the multi-item adapter library, so each value picks a row
 * layout, while poi, area and element hold the payload for the matching types. The transient
 * fields are skipped by Java serialization and by Gson's default settings, so parsing leaves them
 * null, false or 0 until the client sets them.
 */
package com.tortatix.ghdw.maincity.ui.module.search.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zxmap.zxmapsdk.geometry.LatLng;

import java.util.List;

/**
 * One search hit. searchType is the item type: 0 no result, 1 poi, 2 area, 5 element.
 * data, select and index are kept on the client only.
 */
public class SearchBean implements MultiItemEntity {
    private int searchType;
    private PoiBean poi;
    private AreaBean area;
    private ElementBean element;
    private transient String data;
    /**
     * select defaults to false, so a freshly parsed hit starts unselected.
     */
    private transient boolean select;
    private transient int index;

    @Override
    public int getItemType() {
        return searchType;
    }

    /**
     * Setting 0 makes this the no-result item in the list.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public PoiBean getPoi() {
        return poi;
    }

    public AreaBean getArea() {
        return area;
    }

    public ElementBean getElement() {
        return element;
    }

    public static class PoiBean {
        private String uuid;
        private String name;
        private String address;
        /**
         * [longitude, latitude]
         */
        private List<Double> geopoint;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Index 0 is longitude and index 1 latitude, so take them in that order when building a
         * position.
         */
        public List<Double> getGeopoint() {
            return geopoint;
        }
    }

    public static class AreaBean {
        private String areacode;
        private String areaname;
        private String address;
        private List<AreaTargetBean> areaTarget;

        public String getAreacode() {
            return areacode;
        }

        public String getAreaname() {
            return areaname;
        }

        public String getAddress() {
            return address;
        }

        public List<AreaTargetBean> getAreaTarget() {
            return areaTarget;
        }

        public static class AreaTargetBean {
            /**
             * Parts joined with "|ZX|".
             */
            private String cityTarget;

            /**
             * Split on the literal text |ZX|. String.split reads a regular expression, so the
             * pipes need escaping as "\\|ZX\\|"; with that, a|ZX|b gives a and b.
             */
            public String getCityTarget() {
                return cityTarget;
            }
        }
    }

    public static class ElementBean {
        private String uuid;
        private String name;
        private String desc;
        private String geojson;
        /**
         * [longitude, latitude], or null when only geojson is given.
         */
        private List<Double> geopoint;
        /**
         * Not filled from the server; it stays null until setGeoLatlng is called.
         */
        private transient LatLng geoLatlng;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getGeojson() {
            return geojson;
        }

        /**
         * May return null, so check it before reading index 0 or 1, and fall back to geojson.
         */
        public List<Double> getGeopoint() {
            return geopoint;
        }

        public LatLng getGeoLatlng() {
            return geoLatlng;
        }

        public void setGeoLatlng(LatLng geoLatlng) {
            this.geoLatlng = geoLatlng;
        }
    }
}
