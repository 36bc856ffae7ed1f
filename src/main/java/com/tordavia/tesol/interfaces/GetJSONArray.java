/*
 * One-method callback that hands a JSONArray to its implementer.
 */
package com.tordavia.tesol.interfaces;

import org.json.JSONArray;

public interface GetJSONArray {
    public void getJsonArray(JSONArray jsonArray);
}
