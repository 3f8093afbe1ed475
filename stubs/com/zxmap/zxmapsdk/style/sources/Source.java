// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.style.sources;

import com.google.gson.JsonObject;

/**
 * A map source, addressed by id.
 */
public abstract class Source {
    private final String mId;

    protected Source(String id) {
        mId = id;
    }

    /**
     * Builds a source from its style JSON object: "geojson" with inline "data", "raster" with
     * "tiles" or "url"; other kinds are kept without features.
     */
    public static Source fromJson(String id, JsonObject json) {
        String type = json.get("type").getAsString();
        if ("geojson".equals(type)) {
            return new GeoJsonSource(id, json.get("data").toString());
        } else if ("raster".equals(type)) {
            return new RasterSource(id, json.has("tiles") ? json.getAsJsonArray("tiles").get(0).getAsString()
                    : json.has("url") ? json.get("url").getAsString() : null);
        }
        return new Source(id) {
        };
    }

    public String getId() {
        return mId;
    }
}
