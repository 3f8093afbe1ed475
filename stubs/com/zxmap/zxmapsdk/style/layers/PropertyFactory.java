// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.style.layers;

import com.zxmap.zxmapsdk.style.functions.Function;

/**
 * Colours given as ints are kept as "#AARRGGBB" strings, as the style JSON writes them.
 */
public final class PropertyFactory {
    private PropertyFactory() {
    }

    private static String colour(int colour) {
        return String.format("#%08X", colour);
    }

    public static PropertyValue<String> circleColor(int colour) {
        return new PropertyValue<>("circle-color", colour(colour));
    }

    public static PropertyValue<Float> circleOpacity(float opacity) {
        return new PropertyValue<>("circle-opacity", opacity);
    }

    public static PropertyValue<String> lineColor(int colour) {
        return new PropertyValue<>("line-color", colour(colour));
    }

    public static PropertyValue<Float> lineWidth(float width) {
        return new PropertyValue<>("line-width", width);
    }

    public static PropertyValue<Float> lineOpacity(float opacity) {
        return new PropertyValue<>("line-opacity", opacity);
    }

    public static PropertyValue<String> fillColor(int colour) {
        return new PropertyValue<>("fill-color", colour(colour));
    }

    public static PropertyValue<Float> fillOpacity(float opacity) {
        return new PropertyValue<>("fill-opacity", opacity);
    }

    public static PropertyValue<String> backgroundColor(int colour) {
        return new PropertyValue<>("background-color", colour(colour));
    }

    public static PropertyValue<String> iconImage(String image) {
        return new PropertyValue<>("icon-image", image);
    }

    public static PropertyValue<Function> iconImage(Function function) {
        return new PropertyValue<>("icon-image", function);
    }

    public static PropertyValue<Float> iconSize(float size) {
        return new PropertyValue<>("icon-size", size);
    }

    public static PropertyValue<Float> iconOpacity(float opacity) {
        return new PropertyValue<>("icon-opacity", opacity);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(boolean allow) {
        return new PropertyValue<>("icon-allow-overlap", allow);
    }

    public static PropertyValue<Boolean> textAllowOverlap(boolean allow) {
        return new PropertyValue<>("text-allow-overlap", allow);
    }

    public static PropertyValue<String> textField(String field) {
        return new PropertyValue<>("text-field", field);
    }

    public static PropertyValue<Float[]> textOffset(Float[] offset) {
        return new PropertyValue<>("text-offset", offset);
    }

    public static PropertyValue<Float> textSize(float size) {
        return new PropertyValue<>("text-size", size);
    }

    public static PropertyValue<String> textColor(String colour) {
        return new PropertyValue<>("text-color", colour);
    }

    public static PropertyValue<Float> textOpacity(float opacity) {
        return new PropertyValue<>("text-opacity", opacity);
    }
}
