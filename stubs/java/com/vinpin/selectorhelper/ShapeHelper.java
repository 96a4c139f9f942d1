// Stands in for vinpin's selectorhelper ShapeHelper (not served by a registry): builds a rectangle GradientDrawable.
package com.vinpin.selectorhelper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ShapeHelper {
    private final GradientDrawable drawable = new GradientDrawable();

    private ShapeHelper() {
        drawable.setShape(GradientDrawable.RECTANGLE);
    }

    public static ShapeHelper getInstance() {
        return new ShapeHelper();
    }

    public ShapeHelper solidColor(String color) {
        drawable.setColor(Color.parseColor(color));
        return this;
    }

    public ShapeHelper cornerRadius(float radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public ShapeHelper stroke(int width, String color) {
        drawable.setStroke(width, Color.parseColor(color));
        return this;
    }

    public GradientDrawable build() {
        return drawable;
    }
}
