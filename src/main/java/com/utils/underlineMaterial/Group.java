/*
 * Links two Position values under one index, with a color span and optional selection fields.
 * Equality and hash use only position1 and position2, in that order, so index, color and selection
 * do not affect matching. checkIfExist finds which stored Position has a given start and end.
 */
package com.utils.underlineMaterial;

import android.text.style.ForegroundColorSpan;

import java.util.Objects;

public class Group {
    public int index;
    public ForegroundColorSpan foregroundColorSpan;
    /**
     * Both selection fields start null, and nothing in this class sets them.
     */
    public Position selected = null;
    public String select_word = null;
    Position position1;
    Position position2;

    public Group(int index, Position position1, Position position2, int color) {
        this.index = index;
        this.position1 = position1;
        this.position2 = position2;
        foregroundColorSpan = new ForegroundColorSpan(color);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Group group = (Group) o;
        // Order matters: a group holding (a, b) does not equal one holding (b, a).
        return (Objects.equals(position1, group.position1) && Objects.equals(position2, group.position2));
    }

    @Override
    public int hashCode() {
        return Objects.hash(position1, position2);
    }

    /**
     * Returns the stored Position rather than the probe, so the caller gets its word and span.
     * position1 is tried first, and null comes back when neither position matches.
     */
    public Position checkIfExist(int start, int end) {
        Position position = new Position(start, end);
        if (position.equals(position1)) return position1;
        if (position.equals(position2)) return position2;
        return null;
    }
}
