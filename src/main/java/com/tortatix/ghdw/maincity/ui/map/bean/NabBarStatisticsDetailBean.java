package com.tortatix.ghdw.maincity.ui.map.bean;

/**
 * One row of a statistics result; num holds a number as text.
 */
public class NabBarStatisticsDetailBean {
    private String name;
    private String num;
    private Type type;

    /**
     * All fields are set once here; there are no setters. num stays text, and callers parse it if
     * needed.
     */
    public NabBarStatisticsDetailBean(String name, String num, Type type) {
        this.name = name;
        this.num = num;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        Category, Title, Item, Total
    }
}
