// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(ZXMap zxMap);
}
