// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.style.functions;

import com.zxmap.zxmapsdk.style.functions.stops.Stops;
import com.zxmap.zxmapsdk.style.layers.PropertyValue;

/**
 * A data-driven property value (categorical stops on a feature property, with a default). It is
 * stored on the layer as is; nothing is drawn.
 */
public class Function {
    private final String mProperty;
    private final Stops mStops;
    private PropertyValue<?> mDefault;

    private Function(String property, Stops stops) {
        mProperty = property;
        mStops = stops;
    }

    public static Function property(String property, Stops stops) {
        return new Function(property, stops);
    }

    public Function withDefaultValue(PropertyValue<?> defaultValue) {
        mDefault = defaultValue;
        return this;
    }
}
