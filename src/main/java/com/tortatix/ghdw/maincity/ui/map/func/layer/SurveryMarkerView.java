/*
 * Map marker view that holds one SurveyInfoEntity.ListBean next to its marker options. The
 * constructor reads the marker view manager from zxMap, so a null map throws there. Setting a new
 * bean flags the manager as waiting for a render and asks it to update.
 */
package com.tortatix.ghdw.maincity.ui.map.func.layer;

import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.zxmap.zxmapsdk.annotations.BaseMarkerViewOptions;
import com.zxmap.zxmapsdk.annotations.MarkerView;
import com.zxmap.zxmapsdk.annotations.MarkerViewManager;
import com.zxmap.zxmapsdk.maps.ZXMap;

public class SurveryMarkerView extends MarkerView {


    private MarkerViewManager markerViewManager;

    private ZXMap zxMap;

    private SurveyInfoEntity.ListBean dataBean;

    public SurveryMarkerView(BaseMarkerViewOptions baseMarkerViewOptions, ZXMap zxMap, SurveyInfoEntity.ListBean dataBean) {
        super(baseMarkerViewOptions);

        this.dataBean = dataBean;
        this.zxMap = zxMap;


        markerViewManager = zxMap.getMarkerViewManager();


    }

    public SurveyInfoEntity.ListBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(SurveyInfoEntity.ListBean dataBean) {
        this.dataBean = dataBean;
        // The update request is skipped when no manager was obtained at construction.
        if (markerViewManager != null) {
            markerViewManager.setWaitingForRenderInvoke(true);
            markerViewManager.update();
        }
    }
}
