/*
 * Options for a custom map marker view. They keep the map and an optional ScenicBean set through
 * scenicBean(), and createMarker passes both, along with the options, to a new M720MarkerView.
 */
package com.tortatix.ghdw.maincity.ui.map.func.layer;

import com.tortatix.ghdw.maincity.ui.map.bean.ScenicBean;
import com.zxmap.zxmapsdk.annotations.BaseMarkerViewOptions;
import com.zxmap.zxmapsdk.maps.ZXMap;

/**
 * Options of a 720 marker; the marker carries the scenic spot it shows.
 */
public class M720MarkerViewOptions extends BaseMarkerViewOptions<M720MarkerView, M720MarkerViewOptions> {

    private ZXMap mZXMap;

    private ScenicBean mScenicBean;

    public M720MarkerViewOptions(ZXMap zxMap) {
        mZXMap = zxMap;
    }

    /**
     * Returns this so it can be chained with the inherited option setters.
     */
    public M720MarkerViewOptions scenicBean(ScenicBean scenicBean) {
        mScenicBean = scenicBean;
        return this;
    }

    @Override
    public M720MarkerView createMarker() {
        return new M720MarkerView(this, mZXMap, mScenicBean);
    }
}
