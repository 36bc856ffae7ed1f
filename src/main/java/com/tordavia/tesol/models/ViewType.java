/*
 * Bundles an Android View with three int values so they can be passed around together; the
 * constructor takes all four, and the getters and setters read and write them with no checks.
 */
package com.tordavia.tesol.models;

import android.view.View;

public class ViewType {
    /**
     * A strong reference, so the View stays in memory for as long as this object does.
     */
    View view;
    int viewType;
    int gORs;
    int subViewVisibleGone;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getgORs() {
        return gORs;
    }

    public void setgORs(int gORs) {
        this.gORs = gORs;
    }

    public int getSubViewVisibleGone() {
        return subViewVisibleGone;
    }

    public void setSubViewVisibleGone(int subViewVisibleGone) {
        this.subViewVisibleGone = subViewVisibleGone;
    }

    public ViewType(View view, int viewType, int gORs, int subViewVisibleGone) {
        this.view = view;
        this.viewType = viewType;
        this.gORs = gORs;
        this.subViewVisibleGone = subViewVisibleGone;
    }
}
