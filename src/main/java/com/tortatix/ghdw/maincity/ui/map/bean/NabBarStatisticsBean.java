package com.tortatix.ghdw.maincity.ui.map.bean;

/**
 * One statistics target; seleted is kept on the client only.
 */
public class NabBarStatisticsBean {
    private String targetId;
    private String target;
    private boolean seleted;

    public String getTargetId() {
        return targetId;
    }

    public String getTarget() {
        return target;
    }

    public boolean isSeleted() {
        return seleted;
    }

    /**
     * The only field with a setter. targetId and target are never changed through this class.
     */
    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }
}
