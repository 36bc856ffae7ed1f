/*
 * Gson model of one session: id, name and aim, each a String copied from the JSON key of the same
 * name.
 */
package com.tordavia.tesol.fragment.home.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one session; "aim" is HTML.
 */
public class SessionListResult {

    /**
     * Kept as text, so comparing ids needs equals; Gson also accepts a JSON number here and stores
     * its text.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("aim")
    @Expose
    private String aim;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAim() {
        return aim;
    }

    public void setAim(String aim) {
        this.aim = aim;
    }
}
