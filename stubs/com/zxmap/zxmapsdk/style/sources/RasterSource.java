// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.style.sources;

/**
 * A tiled image source; its tiles are not fetched.
 */
public class RasterSource extends Source {
    private final String mUrl;

    RasterSource(String id, String url) {
        super(id);
        mUrl = url;
    }

    @Override
    public String toString() {
        return "RasterSource " + getId() + " " + mUrl;
    }
}
