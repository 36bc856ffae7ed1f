/*
 * Describes a span of text by start and end offsets, with an order index i, the covered word and a
 * color span. Equality and hash use only start and end. This lets a bare two-argument Position act
 * as a lookup key against full ones, as the checkIfExist methods here and in Group do.
 */
package com.utils.underlineMaterial;

import android.text.style.ForegroundColorSpan;

import java.util.Comparator;
import java.util.Objects;

public class Position {
    /**
     * Orders by i ascending; for example, i 2 comes before i 5 because 2 - 5 is negative. start
     * and end play no part in the order.
     */
    public static Comparator<com.utils.underlineMaterial.Position> indexOrderShorting = (o1, o2) -> o1.i - o2.i;
    public ForegroundColorSpan foregroundColorSpan;
    public int start, end;
    public int i;
    public String word = null;

    /**
     * Probe form: i stays 0, and word and foregroundColorSpan stay null.
     */
    public Position(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public Position(int index, int start, int end, String text, int color) {

        this.i = index;
        this.start = start;
        this.end = end;
        // If the whole text is empty or blank the word is ""; otherwise substring throws
        // StringIndexOutOfBoundsException unless 0 <= start <= end <= length. For example, "hello
        // world" with 6 and 11 gives "world".
        this.word = text.trim().isEmpty() ? "" : text.substring(start, end);
        foregroundColorSpan = new ForegroundColorSpan(color);
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Ignores this object's own fields. group.position1 and group.position2 must be non-null, or
     * the equals calls throw NullPointerException.
     */
    public Position checkIfExist(int start, int end, Group group) {
        Position position = new Position(start, end);
        if (group.position1.equals(position)) return group.position1;
        if (group.position2.equals(position)) return group.position2;
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Position position = (Position) o;
        // Two positions with the same offsets but different words, indices or colors are equal.
        return (start == position.start && end == position.end);
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end);
    }
}
