package com.tordavia.tesol.fragment.home.ui

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.android.volley.Response
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.webservice.API
import com.tordavia.tesol.webservice.AppController
import com.tordavia.tesol.webservice.Json
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class HomeFragment : BaseFragment(), View.OnClickListener {

    var ivReset: ImageView? = null

    var btnAssessmentPracticeSave: CardView? = null
    var ivResetPrac: ImageView? = null

    private var sessionId: String? = null

    /**
     * Deletes a single saved answer. On success, only the "homework" type resets the learner
     * journal field and save controls.
     */
    fun reset_answer(type: String, answer_id: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.accumulate("teacher_id", preferences!!.getString("USER_ID"))
            jsonObject.accumulate("session_id", sessionId)
            jsonObject.accumulate("answer_id", answer_id)

            progDialog!!.show()

            // The user-id parameter name is read from the "user_id_key" preference, so the query
            // depends on that key being stored.
            val getUrl = API.TESOL_PRACTICE_DELETE + "?session_id=" + sessionId +
                    "&" + preferences!!.getString("user_id_key") +
                    "=" + preferences!!.getString("USER_ID") +
                    "&answer_id=" + answer_id + preferences!!.sessionGet

            val jsonPostRequest = Json(getUrl, Response.Listener<JSONObject> { response ->
                progDialog!!.hide()
                // An empty response object is ignored with no message, after the dialog has
                // already been hidden.
                if (response!!.length() != 0) {
                    try {
                        if (response.getBoolean("success")) {
                            // Any type other than "homework" hides the dialog but shows no
                            // message.
                            when (type) {
                               "homework" -> {
                                    Toast.makeText(
                                        activity,
                                        response.getString("message"),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                   txtLJSave.setText(R.string.save)
                                   edtteacherLearnerJournal.setText("")
                                   btnLJPracticeSave.visibility = View.VISIBLE
                                   ivReset!!.visibility = View.GONE
                                }
                            }
                        } else {
                            val msg: String = response.getString("message")
                            // A failure "message" can be a JSON object of field errors rather than
                            // text; only the first string of the first key's array is shown, so
                            // {"k":["a","b"]} displays "a".
                            if (msg.startsWith("{")) {
                                val jsonnObj = response.getJSONObject("message")
                                val iteratr = jsonnObj.keys()
                                Toast.makeText(
                                    activity,
                                    jsonnObj.getJSONArray(iteratr.next()).getString(0),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else
                                Toast.makeText(
                                    activity,
                                    response.getString("message"),
                                    Toast.LENGTH_SHORT
                                ).show()
                        }
                    } catch (e: JSONException) {
                        // A missing "success" or "message" key ends up here, so the user sees
                        // nothing.
                        e.printStackTrace()
                    }


                }
            }, Response.ErrorListener { error ->
                progDialog!!.hide()
                Timber.d(error.toString())
                Toast.makeText(activity, "Please try again...", Toast.LENGTH_SHORT).show()
            })
            // Adding request to volley request queue
            AppController.getInstance()!!.addToRequestQueue(jsonPostRequest)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Sends one delete request per answer in the current task, then reloads theory or assessment
     * data once the last answer's request succeeds.
     */
    fun reset_answerAssessmentTheory(type: String) {
        try {
              // With an empty list the range 0..-1 is empty, so no request is sent and the dialog
              // is never shown.
              for (i in 0 .. current_task_data!!.practice_dataArrayList.size - 1) {

                val jsonObject = JSONObject()
                jsonObject.accumulate("teacher_id", preferences!!.getString("USER_ID"))
                jsonObject.accumulate("session_id", sessionId)
                 jsonObject.accumulate(
                    "answer_id",
                    current_task_data!!.practice_dataArrayList[i].answerId
                )

                // The dialog is shared by every request in the loop, so it is shown only if it is
                // not already showing.
                if (progDialog != null) {
                    if (!progDialog!!.isShowing) {
                        progDialog!!.show()
                    }

                }

                // Whatever sessionGet holds is appended straight after the answer_id value, so it
                // must be empty or start with "&" to leave answer_id intact.
                val getUrl = API.TESOL_PRACTICE_DELETE + "?session_id=" + sessionId +
                        "&" + preferences!!.getString("user_id_key") +
                        "=" + preferences!!.getString("USER_ID") +
                        "&answer_id=" + current_task_data!!.practice_dataArrayList[i].answerId + preferences!!.getSessionGet()

                val jsonPostRequest = Json(getUrl, Response.Listener<JSONObject> { response ->
                    if (response!!.length() != 0) {
                        try {
                            if (response.getBoolean("success")) {
                                // Only the response for the last answer refreshes the task
                                if (i== current_task_data!!.practice_dataArrayList.size-1) {
                                    progDialog!!.hide()
                                    when (type) {
                                        "THEORY" -> {
                                            getTheoryData(true)
                                        }

                                        "ASSESSMENT" -> {
                                            getAssessmewentData(true)
                                        }

                                    }

                                    txtAssessmentSave.setText(R.string.save)
                                    btnAssessmentPracticeSave!!.visibility = View.VISIBLE
                                    ivResetPrac!!.visibility = View.GONE
                                    Set_Task(
                                        0,
                                        type
                                    )
                                    Toast.makeText(
                                        activity,
                                        response.getString("message"),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                // Any failure or network error hides the shared dialog, even while
                                // requests for other answers are still pending.
                                progDialog!!.hide()
                                val msg: String = response.getString("message")
                                if (msg.startsWith("{")) {
                                    val jsonnObj = response.getJSONObject("message")
                                    val iteratr = jsonnObj.keys()
                                    Toast.makeText(
                                        activity,
                                        jsonnObj.getJSONArray(iteratr.next()).getString(0),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else
                                    Toast.makeText(
                                        activity,
                                        response.getString("message"),
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }


                    }
                }, Response.ErrorListener { error ->
                    progDialog!!.hide()
                    Timber.d(error.toString())
                    Toast.makeText(activity, "Please try again...", Toast.LENGTH_SHORT).show()
                })
                // Adding request to volley request queue
                AppController.getInstance()!!.addToRequestQueue(jsonPostRequest)

            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
