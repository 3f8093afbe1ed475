// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.style.functions.stops;

import com.zxmap.zxmapsdk.style.layers.PropertyValue;

public class Stop {
    private final Object in;
    private final PropertyValue<?>[] out;

    private Stop(Object in, PropertyValue<?>[] out) {
        this.in = in;
        this.out = out;
    }

    public static Stop stop(Object in, PropertyValue<?>... out) {
        return new Stop(in, out);
    }
}
