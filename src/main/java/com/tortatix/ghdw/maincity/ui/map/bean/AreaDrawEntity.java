/*
 * Holds one area record returned by the map service, pairing descriptive and ordering fields with
 * its outline geometry. Apart from accessors, its only behavior is text output: the nested
 * GeojsonBean renders its type and coordinates as a GeoJSON-style JSON string, and the outer
 * toString embeds that string when it prints the whole record.
 */
package com.tortatix.ghdw.maincity.ui.map.bean;

import java.util.List;

/**
 * 区域面实体类
 */
public class AreaDrawEntity {

    /**
     * There is no constructor, so values arrive through the setters or field-based mapping, and
     * every int stays 0 and every reference stays null until assigned.
     */
    private int objectid;
    private int join_count;
    private int target_fid;
    private String areacode;
    private String areaname;
    private String areaname_a;
    private String praentid;
    private int order_;
    private String xzjb;
    private String sj;
    private String sjly;
    private int orig_fid;
    private String zhsq_xzqhmc;
    private String zhsq_xzqhname;
    private String zhsq_xzqhattri;
    private double shape_length;
    private double shape_area;
    private String mapguid;
    private int m_order;
    private String address;
    private String zhsq_xzqhot;


    /**
     * Outline geometry; it stays null until set, and toString then prints geojson=null.
     */
    private GeojsonBean geojson;


    private int type;
    /**
     * A flat list of Doubles kept apart from the outline coordinates; this class puts no rule on
     * its length or order.
     */
    private List<Double> geopoint;

    /**
     * The printed label is SelectRegionDrawEntity, not the class name, so log searches must use
     * that text. String fields are wrapped in single quotes, so a null String shows as 'null'
     * while a null list or geojson shows a bare null.
     */
    @Override
    public String toString() {
        return "SelectRegionDrawEntity{" +
                "objectid=" + objectid +
                ", join_count=" + join_count +
                ", target_fid=" + target_fid +
                ", areacode='" + areacode + '\'' +
                ", areaname='" + areaname + '\'' +
                ", areaname_a='" + areaname_a + '\'' +
                ", praentid='" + praentid + '\'' +
                ", order_=" + order_ +
                ", xzjb='" + xzjb + '\'' +
                ", sj='" + sj + '\'' +
                ", sjly='" + sjly + '\'' +
                ", orig_fid=" + orig_fid +
                ", zhsq_xzqhmc='" + zhsq_xzqhmc + '\'' +
                ", zhsq_xzqhname='" + zhsq_xzqhname + '\'' +
                ", zhsq_xzqhattri='" + zhsq_xzqhattri + '\'' +
                ", shape_length=" + shape_length +
                ", shape_area=" + shape_area +
                ", mapguid='" + mapguid + '\'' +
                ", m_order=" + m_order +
                ", address='" + address + '\'' +
                ", zhsq_xzqhot='" + zhsq_xzqhot + '\'' +
                ", geojson=" + geojson +
                ", type=" + type +
                ", geopoint=" + geopoint +
                '}';
    }

    public static class GeojsonBean {

        private String type;

        /**
         * Builds JSON by concatenation: the type goes inside double quotes and the coordinates use
         * List.toString, whose bracket-and-comma output is valid JSON for numbers. For example,
         * type MultiPolygon with one point gives {"type":"MultiPolygon","coordinates":[[[[116.3,
         * 39.9]]]]}. A null type turns into the quoted text "null", while null coordinates become
         * a bare null.
         */
        @Override
        public String toString() {
            return "{\"type\":\"" + type + "\",\"coordinates\":" + coordinates + "}";
        }

        /**
         * Four nested lists, matching a GeoJSON MultiPolygon: polygons, then rings, then
         * positions, then the numbers of one position. A plain Polygon has one level fewer and
         * would not fit this field type.
         */
        private List<List<List<List<Double>>>> coordinates;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns the stored list itself, so changes made by the caller alter this object's
         * geometry.
         */
        public List<List<List<List<Double>>>> getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(List<List<List<List<Double>>>> coordinates) {
            this.coordinates = coordinates;
        }
    }

    public int getObjectid() {
        return objectid;
    }

    public void setObjectid(int objectid) {
        this.objectid = objectid;
    }

    public int getJoin_count() {
        return join_count;
    }

    public void setJoin_count(int join_count) {
        this.join_count = join_count;
    }

    public int getTarget_fid() {
        return target_fid;
    }

    public void setTarget_fid(int target_fid) {
        this.target_fid = target_fid;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getAreaname_a() {
        return areaname_a;
    }

    public void setAreaname_a(String areaname_a) {
        this.areaname_a = areaname_a;
    }

    public String getPraentid() {
        return praentid;
    }

    public void setPraentid(String praentid) {
        this.praentid = praentid;
    }

    public int getOrder_() {
        return order_;
    }

    public void setOrder_(int order_) {
        this.order_ = order_;
    }

    public String getXzjb() {
        return xzjb;
    }

    public void setXzjb(String xzjb) {
        this.xzjb = xzjb;
    }

    public String getSj() {
        return sj;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getSjly() {
        return sjly;
    }

    public void setSjly(String sjly) {
        this.sjly = sjly;
    }

    public int getOrig_fid() {
        return orig_fid;
    }

    public void setOrig_fid(int orig_fid) {
        this.orig_fid = orig_fid;
    }

    public String getZhsq_xzqhmc() {
        return zhsq_xzqhmc;
    }

    public void setZhsq_xzqhmc(String zhsq_xzqhmc) {
        this.zhsq_xzqhmc = zhsq_xzqhmc;
    }

    public String getZhsq_xzqhname() {
        return zhsq_xzqhname;
    }

    public void setZhsq_xzqhname(String zhsq_xzqhname) {
        this.zhsq_xzqhname = zhsq_xzqhname;
    }

    public String getZhsq_xzqhattri() {
        return zhsq_xzqhattri;
    }

    public void setZhsq_xzqhattri(String zhsq_xzqhattri) {
        this.zhsq_xzqhattri = zhsq_xzqhattri;
    }

    public double getShape_length() {
        return shape_length;
    }

    public void setShape_length(double shape_length) {
        this.shape_length = shape_length;
    }

    public double getShape_area() {
        return shape_area;
    }

    public void setShape_area(double shape_area) {
        this.shape_area = shape_area;
    }

    public String getMapguid() {
        return mapguid;
    }

    public void setMapguid(String mapguid) {
        this.mapguid = mapguid;
    }

    public int getM_order() {
        return m_order;
    }

    public void setM_order(int m_order) {
        this.m_order = m_order;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZhsq_xzqhot() {
        return zhsq_xzqhot;
    }

    public void setZhsq_xzqhot(String zhsq_xzqhot) {
        this.zhsq_xzqhot = zhsq_xzqhot;
    }

    public GeojsonBean getGeojson() {
        return geojson;
    }

    public void setGeojson(GeojsonBean geojson) {
        this.geojson = geojson;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself; no copy is made.
     */
    public List<Double> getGeopoint() {
        return geopoint;
    }

    public void setGeopoint(List<Double> geopoint) {
        this.geopoint = geopoint;
    }
}
