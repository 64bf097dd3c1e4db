package com.belvaren.tts.widget;

/**
 * One coloured part of a WheelIndicatorView ring; its weight sets its share of the filled arc.
 */
public class WheelIndicatorItem {

    private float weight;
    private int color;

    public WheelIndicatorItem(float weight, int color) {
        this.weight = weight;
        this.color = color;
    }

    public float getWeight() {
        return weight;
    }

    public int getColor() {
        return color;
    }
}
