/*
 * Map marker view that carries a ScenicBean next to its marker options. It fetches the map's
 * marker view manager at construction, so zxMap must not be null. Replacing the bean marks the
 * manager as waiting for a render and asks it to update.
 */
package com.tortatix.ghdw.maincity.ui.map.func.layer;

import com.tortatix.ghdw.maincity.ui.map.bean.ScenicBean;
import com.zxmap.zxmapsdk.annotations.BaseMarkerViewOptions;
import com.zxmap.zxmapsdk.annotations.MarkerView;
import com.zxmap.zxmapsdk.annotations.MarkerViewManager;
import com.zxmap.zxmapsdk.maps.ZXMap;

public class M720MarkerView extends MarkerView {


    private MarkerViewManager markerViewManager;

    private ZXMap zxMap;

    private ScenicBean scenicBean;

    public M720MarkerView(BaseMarkerViewOptions baseMarkerViewOptions, ZXMap zxMap, ScenicBean scenicBean) {
        super(baseMarkerViewOptions);

        this.scenicBean = scenicBean;
        this.zxMap = zxMap;


        markerViewManager = zxMap.getMarkerViewManager();


    }


    public ScenicBean getScenicBean() {
        return scenicBean;
    }

    public void setScenicBean(ScenicBean scenicBean) {
        this.scenicBean = scenicBean;

        // Skipped when the map returned no manager.
        if (markerViewManager != null) {
            markerViewManager.setWaitingForRenderInvoke(true);
            markerViewManager.update();
        }
    }

}
