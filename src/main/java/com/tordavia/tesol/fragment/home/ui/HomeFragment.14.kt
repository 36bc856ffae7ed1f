package com.tordavia.tesol.fragment.home.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.fragment.home.data.lernerjournal.LearnerJournalResponse
import com.tordavia.tesol.models.Practice_Raw_Data
import com.tordavia.tesol.webservice.API
import com.tordavia.tesol.webservice.AppController
import com.tordavia.tesol.webservice.Json
import com.utils.Utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

import java.util.Locale

class HomeFragment : BaseFragment(), View.OnClickListener {

    //Learner journal Layout//
    lateinit var txtLJQuestion: TextView
    lateinit var txtLJSave: TextView
    lateinit var edtteacherLearnerJournal: EditText
    //end//

    companion object {
        // Storage Permissions variables
        var STORAGE_PERMISSION_CODE = 1111
    }

    private var ivReset: ImageView? = null
    private var ivResetPrac: ImageView? = null
    lateinit var btnLJPracticeSave: CardView

    private var LinLJSaveSubmit: LinearLayout? = null

    private var LinAssessmentSaveSubmit: LinearLayout? = null

    lateinit var responseLJ: JSONObject

    private var sessionId: String? = null
    private var from: String = ""
    lateinit var homeworkid: String

    private var mAnswer_Id: String = ""

    //Returns "testing_checking" when the raw data holds a non-blank answer, otherwise defFrom
    fun getFromValue(defFrom: String, rawData: Practice_Raw_Data?): String {
        var defFrom: String = defFrom
        if (rawData != null) {
            if (rawData.isUansIsArray) {
                try {
                    if (rawData.useranswerArray != null && rawData.useranswerArray.length() != 0) {
                        if (rawData.useranswerArray.length() == 1) {
                            if (rawData.useranswerArray.get(0) is String) {
                                val value: String = rawData.useranswerArray.getString(0)
                                if (!value.trim().isEmpty()) {
                                    defFrom = "testing_checking"
                                }
                            } else {
                                defFrom = "testing_checking"
                            }

                        } else {
                            defFrom = "testing_checking"
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } else {
                if (!rawData.user_answer.trim().isEmpty()) {
                    defFrom = "testing_checking"
                }
            }

        }
        return defFrom

    }

    /**
     * Sends one submit request per practice item, and each listener receives that item's index j.
     * A JSONException while building one item skips just that item.
     */
    fun submit_answer(subType: Int, isSave: Boolean) {
        clearData()
        for (j in 0 until current_task_data!!.practice_dataArrayList.size) {
            try {
                current_practice_data = current_task_data!!.practice_dataArrayList.get(j)
                // Lowercased here so getSubmitObject gets a case-independent question type.
                groupQtype = current_practice_data!!.questiontype.lowercase(Locale.getDefault())
                practice_all_view!!.cureentPracticeData = current_practice_data
                practice_all_view!!.cureentPracticeRawData = current_practise_raw_data
                var jsonObject = JSONObject()
                jsonObject.accumulate("teacher_id", preferences!!.getString("USER_ID"))
                jsonObject.accumulate("session_id", sessionId)
                // Only "assessment", "theory" and "homework" add an id key. Any other type is sent
                // without one.
                jsonObject.accumulate("type", from.lowercase(Locale.getDefault()))
                if (from.lowercase(Locale.getDefault()).equals("assessment"))
                    jsonObject.accumulate(
                        "assessment_id",
                        current_practice_data!!.practiseid
                    )
                else if (from.lowercase(Locale.getDefault()).equals("theory"))
                    jsonObject.accumulate("theory_id", current_practice_data!!.practiseid)
                else if (from.lowercase(Locale.getDefault()).equals("homework"))
                    jsonObject.accumulate("homework_id", current_practice_data!!.practiseid)
                // Exactly one of is_save and is_submit is true. The other is sent as an empty
                // string, not false.
                if (isSave) {
                    jsonObject.put("is_save", isSave)
                    jsonObject.put("is_submit", "")
                } else {
                    jsonObject.put("is_save", "")
                    jsonObject.put("is_submit", true)
                }
                if (subType == 0) {
                    var tagString = JSONArray()
                    // A null result ends the whole loop. Requests already queued for earlier items
                    // are still sent.
                    jsonObject = getSubmitObject(
                        jsonObject,
                        current_practice_data!!.practice_raw_dataList[0] as Practice_Raw_Data,
                        current_practice_data!!,
                        groupQtype!!,
                        0
                    ) ?: return

                } else {
                    jsonObject.put("user_answer", "")
                    jsonObject.put("is_roleplay", true)
                    jsonObject.put("is_roleplay_submit", true)
                }

                // The loop can reach this once per item, so the dialog is shown only when it is
                // not already visible.
                if (progDialog != null) {
                    if (!progDialog!!.isShowing) {
                        progDialog!!.show()
                    }
                }
                var jsonObjReq: Json? = null
                jsonObjReq = Json(
                    API.TESOL_PRACTISE_SUBMIT,
                    preferences!!.getSessionPost(jsonObject),
                    SubmitAnswerListener(this, j),
                    Response.ErrorListener { error ->
                        progDialog!!.hide()
                        Timber.d(error.toString())
                        Toast.makeText(
                            getActivity(),
                            "Please try again...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                )
                AppController.getInstance()!!.addToRequestQueue(jsonObjReq)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Throws JSONException when "success" is absent, and a non-JSONObject t fails the cast. On
     * success the flag named by status is cleared, and "error_popup" also clears
     * "fail_popup_status".
     */
    @Throws(JSONException::class)
    private fun setupdateStatus(t: Any?, status: String) {
        val jsonObject = t as JSONObject
        if (jsonObject.getBoolean("success")) {
            preferences!!.setData(status, false)
            if (status == "error_popup") {
                preferences!!.setData("fail_popup_status", false)
            }
        } else if (jsonObject.has("message")) {
            activity?.let {
                Utils.showAlerts(it, jsonObject.getString("message"))
            }
        } else {
            activity?.let {
                Utils.showAlerts(it, "Please try again...")
            }
        }
    }

    /**
     * Only the first entry of "result" is read, so an empty result array throws here.
     */
    private fun setLJ() {
        val builder: GsonBuilder = GsonBuilder()
        val gson: Gson = builder.create()
        val model: LearnerJournalResponse = gson.fromJson<LearnerJournalResponse>(
            responseLJ.toString(),
            LearnerJournalResponse::class.java
        )
        homeworkid = model.result.get(0).id
        var question: String = model.result.get(0).practise.question
        // Only "\r\n" pairs become <br>, so those breaks survive HTML rendering. A bare "\n" is
        // left as is.
        question = question.replace("\r\n", " <br> ")
        txtLJQuestion.text = (Utils.getHtmlText(question))
        // A raw user_answer array is re-parsed as a list of string lists, replacing the model's
        // parsed value.
        if (responseLJ.getJSONArray("result").getJSONObject(0).get("user_answer") is JSONArray) {
            val type = object : TypeToken<List<List<String>>>() {
            }.type
            val result = Gson().fromJson<List<List<String>>>(
                responseLJ.getJSONArray("result").getJSONObject(0).getJSONArray("user_answer")
                    .toString(), type
            )
            model.result.get(0).userAnswer = result
        }
        // Any failure here, such as an empty list or a non-String first element, leaves the text
        // box unchanged.
        try {
            if ((model.result.get(0).userAnswer.get(0) as List<*>)[0] != null) {
                val response = ((model.result.get(0).userAnswer.get(0) as List<*>)[0] as String).toString()
                edtteacherLearnerJournal.setText(response)
            }
        } catch (e: Exception) {

        }

        if (!model.result.get(0).answerId.isEmpty()) {
            mAnswer_Id = model.result.get(0).answerId
        }

        if (!model.result.get(0).isSubmit.equals("")
            && model.result.get(0).isSubmit == true
        ) {
            btnLJPracticeSave.setVisibility(View.GONE)
            ivReset!!.setVisibility(View.VISIBLE)
        } else {
            txtLJSave.setText(R.string.save)
            ivReset!!.setVisibility(View.GONE)
        }

        // Any status other than "pending" hides save, submit and reset.
        if (model.status.equals("pending")) {
            LinLJSaveSubmit!!.setVisibility(View.VISIBLE)
        } else {
            hideSaveSubmit(1)
        }
    }

    //A common function to hide save and submit button both
    private fun hideSaveSubmit(pos: Int) {
        // 1 is the learner journal and 2 is the assessment. Any other value changes nothing.
        if (pos == 1) {
            //Learner journal
            LinLJSaveSubmit!!.setVisibility(View.GONE)
            ivReset!!.setVisibility(View.GONE)
        } else if (pos == 2) {
            //Assessment
            LinAssessmentSaveSubmit!!.setVisibility(View.GONE)
            ivResetPrac!!.setVisibility(View.GONE)
        }
    }

    private val teacherNote: Unit
        get() {}
}
