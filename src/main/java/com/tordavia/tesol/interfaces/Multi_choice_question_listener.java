/*
 * One-method callback passing a JSONArray together with two int positions.
 */
package com.tordavia.tesol.interfaces;

import org.json.JSONArray;

public interface Multi_choice_question_listener {
    void getMultiChoice_data(JSONArray answerArray, int posIn, int posK);
}
