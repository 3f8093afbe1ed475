package com.zx.zxmap.tool;

import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.style.layers.Filter;
import com.zxmap.zxmapsdk.style.layers.Layer;

/**
 * Filters applied to whole styles of one map.
 */
public class FilterTool {
    private static FilterTool sInstance;
    private final ZXMap mZXMap;

    private FilterTool(ZXMap zxMap) {
        mZXMap = zxMap;
    }

    public static FilterTool getInstance(ZXMap zxMap) {
        // Only one instance exists at a time. Asking with another map replaces it, and an instance
        // already held stays bound to the old map.
        if (sInstance == null || sInstance.mZXMap != zxMap) {
            sInstance = new FilterTool(zxMap);
        }
        return sInstance;
    }

    /**
     * Adds the statement to the filter of every layer the style brought in (both must hold).
     * Layers without a source, such as backgrounds, have no features and are left alone.
     */
    public void appendStyleFilter(String styleId, Filter.Statement statement) {
        if (statement == null) {
            return;
        }
        for (String layerId : mZXMap.getLayerIdsById(styleId)) {
            Layer layer = mZXMap.getLayer(layerId);
            if (layer != null && layer.getSourceId() != null) {
                // A layer without a filter takes the statement alone; otherwise both are joined
                // with all. Calling again keeps narrowing, because earlier statements are never
                // removed.
                layer.setFilter(layer.getFilter() == null ? statement : Filter.all(layer.getFilter(), statement));
            }
        }
    }
}
