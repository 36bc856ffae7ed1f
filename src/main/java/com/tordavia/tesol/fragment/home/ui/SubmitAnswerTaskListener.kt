/*
 * Handles the reply to one practice item request from submit_answer(Int, Boolean), where index is
 * that item's position in the current task. The reply for the last position hides the progress
 * dialog. On success it may also open the congratulations dialog, reloads the list named by from
 * with a redraw and shows the server message. Every failed reply, whatever its index, shows its
 * error message.
 */
package com.tordavia.tesol.fragment.home.ui

import android.widget.Toast
import com.android.volley.Response
import com.tordavia.tesol.R
import com.tordavia.tesol.interfaces.Click_listener
import com.tordavia.tesol.interfaces.ResultReceiver
import org.json.JSONException
import org.json.JSONObject

internal class SubmitAnswerTaskListener(val homeFragment: HomeFragment, val index: Int) : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        // Only the response to the last submitted practice item finishes the submission
        if (index == homeFragment.current_task_data!!.practice_dataArrayList.size - 1) {
            homeFragment.progDialog!!.hide()
            // optBoolean treats a missing success key as false, so such a reply skips this block.
            if (response!!.optBoolean("success")) {
                if (response.has("pass_status")) {
                    if (!response.getBoolean("pass_status") && homeFragment.preferences!!.getBoolean("fail_popup_status")) {
                        homeFragment.customDialog!!.showNotes(homeFragment.getString(R.string.cong_title), homeFragment.getString(R.string.congratulations_message), object : Click_listener {
                            override fun dialog_item_position(item_position: Int) {
                                homeFragment.helper!!.updateStatus(object : ResultReceiver {
                                    override fun response(t: Any) {
                                        homeFragment.setupdateStatus(t, "error_popup")
                                    }
                                }, "error_popup")
                            }
                        }, true)
                    }
                }
                // ASSESSMENT reloads the assessment list, and any other from value reloads theory.
                // Both pass isRefresh true, so Set_Task(0) redraws once the data return.
                if (homeFragment.from.equals("ASSESSMENT")) {
                    homeFragment.getAssessmentData(true)
                } else {
                    homeFragment.getTheoryData(true)
                }
                Toast.makeText(homeFragment.activity, response.getString("message"), Toast.LENGTH_SHORT).show()
            }
        }
        // An empty reply shows nothing. The last item's failure also reaches this block, since the
        // block above acts only on success.
        if (response!!.length() != 0) {
            try {
                if (!response.getBoolean("success")) {
                    val data = response.getString("message")
                    // Validation errors arrive as an object mapping field names to message arrays
                    if (data.startsWith("{")) {
                        val messageObject = response.getJSONObject("message")
                        val keys = messageObject.keys()
                        val errorArray = messageObject.getJSONArray(keys.next())
                        Toast.makeText(homeFragment.activity, errorArray.getString(0), Toast.LENGTH_SHORT).show()
                    } else
                        Toast.makeText(homeFragment.activity, response.getString("message"), Toast.LENGTH_SHORT).show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }
}
