// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.style.functions.stops;

import java.util.Arrays;
import java.util.List;

public class Stops {
    private final List<Stop> stops;

    private Stops(Stop[] stops) {
        this.stops = Arrays.asList(stops);
    }

    public static Stops categorical(Stop... stops) {
        return new Stops(stops);
    }
}
