package com.tordavia.tesol.models;

/**
 * The answer typed into one blank of a writing task, and that blank's index as text.
 */
public class Ans_Data {

    String ans, pos;

    public Ans_Data(String ans, String pos) {
        this.ans = ans;
        this.pos = pos;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
