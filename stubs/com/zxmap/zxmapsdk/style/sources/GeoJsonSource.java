// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.style.sources;

import com.zxmap.zxmapsdk.geojson.Feature;
import com.zxmap.zxmapsdk.geojson.FeatureCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoJsonSource extends Source {
    private List<Feature> mFeatures = new ArrayList<>();

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, Feature feature) {
        super(id);
        setGeoJson(feature);
    }

    /**
     * @param geoJson a FeatureCollection, a Feature or a bare geometry
     */
    public GeoJsonSource(String id, String geoJson) {
        super(id);
        setGeoJson(FeatureCollection.fromJson(geoJson));
    }

    public void setGeoJson(FeatureCollection featureCollection) {
        mFeatures = featureCollection.getFeatures();
    }

    public void setGeoJson(Feature feature) {
        mFeatures = Collections.singletonList(feature);
    }

    public List<Feature> getFeatures() {
        return mFeatures;
    }
}
