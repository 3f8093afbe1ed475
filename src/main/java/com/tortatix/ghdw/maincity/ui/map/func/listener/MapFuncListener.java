package com.tortatix.ghdw.maincity.ui.map.func.listener;

import android.view.View;

import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.zxmap.zxmapsdk.geometry.LatLng;

import java.util.ArrayList;

/**
 * Callbacks from map function panels to the map screen.
 */
public interface MapFuncListener {
    void onDrawArea(String areaCode, String areaName);

    void onShowPeriphery(LatLng latLng);

    void onShowDetail(String title, ArrayList<String> details);

    void onShowTourism(DataNewBean tourism);

    /**
     * The layer is the one the style belongs to. dataId identifies its data item.
     */
    void onStyleAdd(String dataId, String styleId, DataNewBean.MsTabDatainfoListBean layer);

    void onStyleRemove(int position, String dataId);

    void onStyleClear();

    void showTopic(View view);

    void doLocation();

    /**
     * isClear chooses whether earlier picks are cleared when picking opens.
     */
    void onOpenPointPickUp(boolean isClear);

    void clearIdentifyTool();
}
