/*
 * Data holder for one record: identifying metadata, a score, sort keys and a nested source entry
 * that describes a named field with its type and display order. The field names keep their leading
 * underscores, so a mapper that reads keys by field name binds only those exact keys.
 */
package com.tortatix.ghdw.maincity.ui.map.bean;

import java.util.List;

public class ThematicBean {

    private String _index;
    private String _type;
    private String _id;
    /**
     * Declared as Object so it can hold whatever value the mapper produces, a number or null, with
     * no fixed numeric type.
     */
    private Object _score;
    private SourceBean _source;
    private List<Integer> sort;

    public String get_index() {
        return _index;
    }

    public void set_index(String _index) {
        this._index = _index;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Object get_score() {
        return _score;
    }

    public void set_score(Object _score) {
        this._score = _score;
    }

    public SourceBean get_source() {
        return _source;
    }

    public void set_source(SourceBean _source) {
        this._source = _source;
    }

    public List<Integer> getSort() {
        return sort;
    }

    public void setSort(List<Integer> sort) {
        this.sort = sort;
    }

    public static class SourceBean {

        private String name_a;
        private String name;
        /**
         * A primitive int, so a source with no order reads as 0 rather than null.
         */
        private int m_order;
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

        public int getM_order() {
            return m_order;
        }

        public void setM_order(int m_order) {
            this.m_order = m_order;
        }

        public String getField_type() {
            return field_type;
        }

        public void setField_type(String field_type) {
            this.field_type = field_type;
        }
    }
}
