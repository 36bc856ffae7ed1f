/*
 * Handles the reply to a learner journal save or submit posted by submit_answer(Boolean). It hides
 * the progress dialog first, and an empty reply then does nothing more. On success it may open the
 * congratulations dialog, reloads the homework list through getData, switches the journal controls
 * according to isSave and shows the server message. On failure it shows the first validation
 * message or the plain message.
 */
package com.tordavia.tesol.fragment.home.ui

import android.view.View
import android.widget.Toast
import com.android.volley.Response
import com.tordavia.tesol.R
import com.tordavia.tesol.interfaces.Click_listener
import com.tordavia.tesol.interfaces.ResultReceiver
import com.tordavia.tesol.webservice.API
import org.json.JSONException
import org.json.JSONObject

internal class SubmitAnswerResponseListener(val homeFragment: HomeFragment, val isSave: Boolean) : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        homeFragment.progDialog!!.hide()
        if (response!!.length() != 0) {
            try {
                if (response.getBoolean("success")) {
                    if (response.has("pass_status")) {
                        // The dialog opens only when pass_status is false and fail_popup_status is
                        // set. Its button updates error_popup, and setupdateStatus clears both
                        // flags on success.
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
                    // Reloading the homework list refreshes responseLJ and mAnswer_Id, so a later
                    // reset deletes the answer just stored.
                    homeFragment.getData(API.HomeWorkList)
                    // A draft keeps the save button with its Save label and hides the reset icon.
                    // A final submit hides the save button and shows the reset icon.
                    if (isSave) {
                        homeFragment.txtLJSave.setText(R.string.save)
                        homeFragment.ivReset!!.visibility = View.GONE
                    } else {
                        homeFragment.btnLJPracticeSave.visibility = View.GONE
                        homeFragment.ivReset!!.visibility = View.VISIBLE
                    }
                    Toast.makeText(homeFragment.activity, response.getString("message"), Toast.LENGTH_SHORT).show()
                } else {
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
