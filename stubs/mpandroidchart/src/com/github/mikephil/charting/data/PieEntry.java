// Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting), which no registry serves.
// One slice's value.
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }
}
