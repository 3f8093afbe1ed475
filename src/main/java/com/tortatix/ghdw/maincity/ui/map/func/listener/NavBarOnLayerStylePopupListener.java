/*
 * Callbacks from a layer-style popup: layer changes, showing, removing or clearing layers by id,
 * transparency, and a count.
 */
package com.tortatix.ghdw.maincity.ui.map.func.listener;

public interface NavBarOnLayerStylePopupListener {
    void onLayerChanged();
    void show(String id, String url, boolean isShow, int transparency);
    void remove(String id);
    void removeAll();
    void alpha(String id, int transparency);
    void amount(int amount);
}
