// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.camera;

import com.zxmap.zxmapsdk.maps.ZXMap;

/**
 * A camera change, resolved against the map it is applied to.
 */
public interface CameraUpdate {
    CameraPosition getCameraPosition(ZXMap map);
}
