/*
 * Holds two strings from a response; the layer list stays as raw JSON text and is parsed only when
 * getLayerType is called, which turns an array of objects that each wrap a _source entry into a
 * map of those entries keyed by name.
 */
package com.tortatix.ghdw.maincity.ui.map.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;

public class IdentifyBean {
    /**
     * 对比信息  并转为实体类 key为 图层名称 value为 图层所有的字段信息
     */
    private String layerType;
    /**
     * Kept and returned unchanged; nothing in this class parses it.
     */
    private String data;

    /**
     * Parses again on every call with a new Gson, so each call returns a separate map. A null or
     * empty layerType gives an empty map. Entries named "a" then "b" give keys a, b in array
     * order. If two entries share a name, the later value wins but the key keeps its first
     * position, because putting an existing key into a LinkedHashMap does not move it.
     */
    public LinkedHashMap<String, ContrastBean.SourceBean> getLayerType() {
        LinkedHashMap<String, ContrastBean.SourceBean> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(layerType)) {
            // The anonymous TypeToken keeps the generic List<ContrastBean> type, so Gson builds
            // typed elements rather than plain maps.
            Type type = new TypeToken<List<ContrastBean>>() {
            }.getType();
            List<ContrastBean> contrastBeanList = new Gson().fromJson(layerType, type);
            for (ContrastBean item : contrastBeanList) {
                map.put(item.get_source().getName(), item.get_source());
            }
        }
        return map;
    }

    public void setLayerType(String layerType) {
        this.layerType = layerType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    public static class ContrastBean {

        private SourceBean _source;

        public SourceBean get_source() {
            return _source;
        }

        public void set_source(SourceBean _source) {
            this._source = _source;
        }

        public static class SourceBean {

            private String name_a;
            private String name;
            private String field_type;

            public String getName_a() {
                return name_a;
            }

            public void setName_a(String name_a) {
                this.name_a = name_a;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getField_type() {
                return field_type;
            }

            public void setField_type(String field_type) {
                this.field_type = field_type;
            }
        }
    }
}
