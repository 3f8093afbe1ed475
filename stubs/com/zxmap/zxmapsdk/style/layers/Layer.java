// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.style.layers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A style layer: id, source, paint and layout properties (by their style JSON names), filter,
 * zoom range and an alias name (style JSON "metadata": {"alias": ...}).
 */
public abstract class Layer {
    private final String mType;
    private final String mId;
    private final String mSourceId;
    private final Map<String, Object> mProperties = new LinkedHashMap<>();
    private Filter.Statement mFilter;
    private String mAliasName;
    private double mMinZoom = 0, mMaxZoom = 24;

    protected Layer(String type, String id, String sourceId) {
        mType = type;
        mId = id;
        mSourceId = sourceId;
    }

    /**
     * Builds a layer from its style JSON object.
     */
    public static Layer fromJson(JsonObject json) {
        String type = json.get("type").getAsString(), id = json.get("id").getAsString();
        String source = json.has("source") ? json.get("source").getAsString() : null;
        Layer layer;
        switch (type) {
            case "fill":
                layer = new FillLayer(id, source);
                break;
            case "line":
                layer = new LineLayer(id, source);
                break;
            case "circle":
                layer = new CircleLayer(id, source);
                break;
            case "symbol":
                layer = new SymbolLayer(id, source);
                break;
            case "background":
                layer = new BackgroundLayer(id);
                break;
            default:
                layer = new Layer(type, id, source) {
                };
        }
        for (String group : new String[]{"paint", "layout"}) {
            if (json.has(group)) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject(group).entrySet()) {
                    JsonElement value = entry.getValue();
                    if (value.isJsonPrimitive()) {
                        JsonPrimitive primitive = value.getAsJsonPrimitive();
                        layer.mProperties.put(entry.getKey(), primitive.isNumber() ? primitive.getAsNumber()
                                : primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString());
                    } else {
                        layer.mProperties.put(entry.getKey(), value);
                    }
                }
            }
        }
        if (json.has("filter")) {
            layer.mFilter = new Filter.Statement(json.getAsJsonArray("filter"));
        }
        if (json.has("minzoom")) {
            layer.mMinZoom = json.get("minzoom").getAsDouble();
        }
        if (json.has("maxzoom")) {
            layer.mMaxZoom = json.get("maxzoom").getAsDouble();
        }
        if (json.has("metadata") && json.getAsJsonObject("metadata").has("alias")) {
            layer.mAliasName = json.getAsJsonObject("metadata").get("alias").getAsString();
        }
        return layer;
    }

    public String getId() {
        return mId;
    }

    public String getSourceId() {
        return mSourceId;
    }

    public void setVisible(boolean visible) {
        mProperties.put("visibility", visible ? "visible" : "none");
    }

    /** Shown and inside its zoom range. */
    public boolean isVisible(double zoom) {
        return !"none".equals(mProperties.get("visibility")) && zoom >= mMinZoom && zoom < mMaxZoom;
    }

    /** The alias from the style, or the id when the style gives none. */
    public String getAliasName() {
        return mAliasName != null ? mAliasName : mId;
    }

    public void setProperties(PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            mProperties.put(property.name, property.value);
        }
    }

    public Filter.Statement getFilter() {
        return mFilter;
    }

    public void setFilter(Filter.Statement filter) {
        mFilter = filter;
    }
}
