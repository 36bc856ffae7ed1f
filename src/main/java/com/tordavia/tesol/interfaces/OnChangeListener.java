package com.tordavia.tesol.interfaces;

/**
 * It reports new text for position within the item at parentPosition.
 */
public interface OnChangeListener {
    public void change(int position, String text,int parentPosition);
}
