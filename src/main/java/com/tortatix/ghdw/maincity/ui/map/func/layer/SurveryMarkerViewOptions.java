/*
 * Builds a map marker view tied to one survey entry: the map is fixed at construction, dataBean
 * sets the entry and returns this for chaining, and createMarker passes this options object, the
 * map and the entry to a new SurveryMarkerView.
 */
package com.tortatix.ghdw.maincity.ui.map.func.layer;

import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.zxmap.zxmapsdk.annotations.BaseMarkerViewOptions;
import com.zxmap.zxmapsdk.maps.ZXMap;

/**
 * Options of a survey marker; the marker carries the survey it shows.
 */
public class SurveryMarkerViewOptions extends BaseMarkerViewOptions<SurveryMarkerView, SurveryMarkerViewOptions> {

    private ZXMap mZXMap;

    private SurveyInfoEntity.ListBean mDataBean;

    public SurveryMarkerViewOptions(ZXMap zxMap) {
        mZXMap = zxMap;
    }

    public SurveryMarkerViewOptions dataBean(SurveyInfoEntity.ListBean dataBean) {
        mDataBean = dataBean;
        return this;
    }

    @Override
    public SurveryMarkerView createMarker() {
        // The entry passed here is null unless dataBean was called first.
        return new SurveryMarkerView(this, mZXMap, mDataBean);
    }
}
