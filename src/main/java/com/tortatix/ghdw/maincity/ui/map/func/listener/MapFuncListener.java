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
     * The layer is the one the style belongs to. dataPath is the style's path on the map server.
     */
    void onStyleAdd(String dataPath, String styleId, DataNewBean.MsTabDatainfoListBean layer);

    void onStyleRemove(int type, String styleId);

    void onStyleClear();

    void showTopic(View view);

    void doLocation();

    /**
     * isPointPickUp turns point pick-up on or off.
     */
    void onOpenPointPickUp(boolean isPointPickUp);

    void clearIdentifyTool();
}
