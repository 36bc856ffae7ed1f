package com.tordavia.tesol.interfaces;

/**
 * It reports new text for position within the item at parent_Posistion.
 */
public interface OnChangeListener {
    public void change(int position, String text,int parent_Posistion);
}
