package com.tortatix.ghdw.maincity.ui.map.func.listener;

import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;

/**
 * Callbacks from the topic panel, one for each user action on a layer.
 */
public interface OnTopicNewListener {
    void onStyleCall(DataNewBean.MsTabDatainfoListBean layer, String areaCode, boolean isCheck);
    void onAlphaCall(DataNewBean.MsTabDatainfoListBean layer, float alpha);
    /**
     * The layer's id is the key that DataManger keeps in its 720 list.
     */
    void on720Call(DataNewBean.MsTabDatainfoListBean layer, String areaCode, boolean isCheck);
    void onDataCall(DataNewBean.MsTabDatainfoListBean layer);
}
