/*
 * Holds map state shared through one lazily created instance: added styles in insertion order, the
 * style ids marked as 720 layers, drawn GeoJSON areas by area code, and the area code chosen for
 * each style. putStyle and removeStyle keep the styles map and the id list in step. removeAllStyle
 * empties both and the 720 list but keeps areas and area codes. The getters return the live
 * collections, so changes made by callers change this shared state.
 */
package com.tortatix.ghdw.maincity.ui.map.func.manager;

import com.tortatix.ghdw.maincity.ui.map.bean.AreaDrawEntity;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataManger {
    private static DataManger manager;

    private LinkedHashMap<String, DataNewBean.MsTabDatainfoListBean> styles = new LinkedHashMap<>();
    private List<String> styleIds = new ArrayList<>();
    private List<String> m720List = new ArrayList<>();

    private Map<String, AreaDrawEntity> geojsonAreaMap = new HashMap<>();

    private Map<String, String> areaCodeMap = new HashMap<>();
    /**
     * Only the setter changes this counter; nothing in this class reads or updates it otherwise.
     */
    private int loadAreaContmount = 0;

    /**
     * The first call creates the instance and every later call returns that same one.
     */
    public static DataManger getInstance() {
        if (manager == null)
            manager = new DataManger();
        return manager;
    }

    public Map<String, AreaDrawEntity> getGeojsonAreaMap() {
        return geojsonAreaMap;
    }

    public LinkedHashMap<String, DataNewBean.MsTabDatainfoListBean> getStylesMap() {
        return styles;
    }

    public List<String> getStyleIds() {
        return styleIds;
    }

    public List<String> getM720List() {
        return m720List;
    }

    public void putAreaCode(String styleId, String areaCode){
        areaCodeMap.put(styleId, areaCode);
    }

    /**
     * An unknown style id gives an empty string, never null.
     */
    public String getAreaCode(String styleId){
        if(areaCodeMap.containsKey(styleId))
            return areaCodeMap.get(styleId);
        return "";
    }

    public int getLoadAreaContmount() {
        return loadAreaContmount;
    }

    public void setLoadAreaContmount(int loadAreaContmount) {
        this.loadAreaContmount = loadAreaContmount;
    }

    /**
     * A duplicate id is ignored, so the first bean stored for an id stays until removeStyle drops
     * it.
     */
    public void putStyle(String styleId, DataNewBean.MsTabDatainfoListBean style) {
        if (!styleIds.contains(styleId)) {
            styles.put(styleId, style);
            styleIds.add(styleId);
        }
    }

    /**
     * Keeps each id at most once, so remove720 needs only a single removal.
     */
    public void put720(String styleId) {
        if (!m720List.contains(styleId)) {
            m720List.add(styleId);
        }
    }

    public void remove720(String styleId) {
        if (m720List.contains(styleId)) {
            m720List.remove(styleId);
        }
    }

    /**
     * Unknown ids are ignored; the String argument makes List.remove remove by value, not by
     * index.
     */
    public void removeStyle(String styleId) {
        if (styleIds.contains(styleId)) {
            styles.remove(styleId);
            styleIds.remove(styleId);
        }
    }

    public void removeAllStyle() {
        styles.clear();
        styleIds.clear();
        m720List.clear();
    }

    public void putGeojsonArea(String area, AreaDrawEntity feature) {
        geojsonAreaMap.put(area, feature);
    }

    /**
     * Returns null for an unknown code, the same as Map.get would.
     */
    public AreaDrawEntity getGeojsonArea(String areaCode) {
        if (geojsonAreaMap.containsKey(areaCode))
            return geojsonAreaMap.get(areaCode);
        return null;
    }

    public boolean isGeojsonIn(String area) {
        return geojsonAreaMap.containsKey(area);
    }

    public boolean isStyleIn(String styleId) {
        return styles.containsKey(styleId);

    }
}
