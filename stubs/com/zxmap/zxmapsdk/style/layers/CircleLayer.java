// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.style.layers;

public class CircleLayer extends Layer {
    public CircleLayer(String layerId, String sourceId) {
        super("circle", layerId, sourceId);
    }

    public CircleLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
