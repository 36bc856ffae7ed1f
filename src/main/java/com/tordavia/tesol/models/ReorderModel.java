/*
 * Pairs one string with two ints, secNo and pos, all set by the constructor and each changeable
 * through its own setter.
 */
package com.tordavia.tesol.models;

public class ReorderModel {

    String que;
    /**
     * No range check is made on secNo or pos, so any int, including a negative one, is stored as
     * given.
     */
    int secNo, pos;

    public ReorderModel(String que, int secNo, int pos) {
        this.que = que;
        this.secNo = secNo;
        this.pos = pos;
    }

    public String getQue() {
        return que;
    }

    public void setQue(String que) {
        this.que = que;
    }

    public int getSecNo() {
        return secNo;
    }

    public void setSecNo(int secNo) {
        this.secNo = secNo;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
