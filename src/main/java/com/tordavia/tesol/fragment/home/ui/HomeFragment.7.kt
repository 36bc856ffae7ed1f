package com.tordavia.tesol.fragment.home.ui

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.android.volley.Response
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.fragment.home.data.SessionListResult
import com.tordavia.tesol.interfaces.Click_listener
import com.tordavia.tesol.interfaces.ResultReceiver
import com.tordavia.tesol.models.Practice_Data
import com.tordavia.tesol.models.Task_Data
import com.tordavia.tesol.models.ViewType
import com.tordavia.tesol.webservice.API
import com.tordavia.tesol.webservice.AppController
import com.tordavia.tesol.webservice.Json
import com.utils.Practice_All_View
import com.utils.Utils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class HomeFragment : BaseFragment(), View.OnClickListener {
    var listResult: ArrayList<SessionListResult>? = null
    private var sessionId: String? = null

    private var tvSessionName: TextView? = null

    private var linPowerPoint: LinearLayout? = null
    private var linVideo: LinearLayout? = null
    private var linTheory: LinearLayout? = null

    var linbtnPowerPoint: LinearLayout? = null
    private var linbtnVideo: LinearLayout? = null
    private var linvbtnTheory: LinearLayout? = null


    private var linTrainerNote: LinearLayout? = null
    private var linSelfNote: LinearLayout? = null

    private var linbtnTrainerNotes: LinearLayout? = null
    private var linbtnNotes: LinearLayout? = null

    private var linTeacherAims: LinearLayout? = null
    var webAims: WebView? = null
    private var linSelfNoteTeacher: LinearLayout? = null

    private var linbtnTeacherAims: LinearLayout? = null
    private var linbtnTeacherNotes: LinearLayout? = null
    private var linbtnTeacherLJ: LinearLayout? = null
    private var linbtnTeacherTheory: LinearLayout? = null
    private var linbtnTeacherAssessment: LinearLayout? = null


    private var ppt_id: String = ""

    private var task_dataArrayListTheory: ArrayList<Task_Data>? = null
    private var practice_dataArrayListTheory: ArrayList<Practice_Data>? = null

    private var practice_all_viewsTheory: ArrayList<ArrayList<Practice_All_View>>? = null

    private var praticeAllviewListTheory: ArrayList<ArrayList<ArrayList<Practice_All_View>>>? = ArrayList()

    private var praciseViewListTheory     : ArrayList<ArrayList<ViewType>>? = null
    private var viewListTheory     : ArrayList<ArrayList<ArrayList<ViewType>>>? = null

    fun sendTrainerManualNote(
        noteType: String,
        note: String
    ) {

        val `object` = JSONObject()
        try {
            // The JSON key for the user id is itself read from preferences under "user_id_key", so
            // the field name sent depends on what was stored there.
            `object`.accumulate(preferences!!.getString("user_id_key"), preferences!!.getString("USER_ID"))
            `object`.accumulate("session_id", sessionId)
            `object`.accumulate("ppt_id", ppt_id)
            `object`.accumulate("note_type", noteType)
            `object`.accumulate("teacher_note", note)
            `object`.accumulate(
            "token_app_type",
            "tesol"
            )
            `object`.accumulate("token", preferences!!.getString("token_tesol"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The dialog is shown before queueing and hidden in both the success and the error
        // listener, so each finished request dismisses it.
        progDialog!!.show()
        val json = Json(API.ADD_PPT_NOTE, `object`, Response.Listener { `object` ->
            progDialog!!.hide()
            try {
                if (`object`!!.getBoolean("success")) {
                    // activity is null once the fragment is detached, and the let then skips the
                    // toast.
                    activity?.let { Utils.ShowToast(it, `object`.getString("message")) }
                } else {
                    Toast.makeText(activity, `object`.getString("message"), Toast.LENGTH_SHORT)
                        .show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener { volleyError ->
            progDialog!!.hide()
            Timber.d(volleyError.toString())
            Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show()
        }
        )
        AppController.getInstance()!!.addToRequestQueue(json)
    }

    private fun deselectLeft() {
        // Resource 0 clears the background, marking every tab unselected, and all panels are
        // hidden so the caller can show just one.
        linbtnVideo!!.setBackgroundResource(0)
        linvbtnTheory!!.setBackgroundResource(0)
        linbtnPowerPoint!!.setBackgroundResource(0)
        linVideo!!.visibility = View.GONE
        linTheory!!.visibility = View.GONE
        linPowerPoint!!.visibility = View.GONE
    }

    private fun deselectRight() {
        linbtnTrainerNotes!!.setBackgroundResource(0)
        linbtnNotes!!.setBackgroundResource(0)
        linTrainerNote!!.visibility = View.GONE
        linSelfNote!!.visibility = View.GONE
    }

    private fun deselectRightTeacher() {
        linbtnTeacherAims!!.setBackgroundResource(0)
        linbtnTeacherNotes!!.setBackgroundResource(0)
        linbtnTeacherLJ!!.setBackgroundResource(0)
        linbtnTeacherTheory!!.setBackgroundResource(0)
        linbtnTeacherAssessment!!.setBackgroundResource(0)

        linTeacherAims!!.visibility = View.GONE
        linSelfNoteTeacher!!.visibility = View.GONE
    }

    private fun openSessionSelect() {

        val sessionName: ArrayList<String> = ArrayList()
        for (i in listResult!!.indices) {
            sessionName.add(listResult!![i].name)
        }
        customDialog!!.openListDialog("Select session",
            sessionName,
            tvSessionName!!,
            R.color.newtextcolor,
            object : Click_listener {
                override fun dialog_item_position(item_position: Int) {

                    // Both panels are reset to their default tabs before sessionId changes, so
                    // those click handlers still see the previous session's id.
                    linbtnTeacherAims!!.performClick()
                    linbtnPowerPoint!!.performClick()
                    sessionId = listResult!![item_position].id
                    getPPTSession(sessionId)
                    var s1 = listResult!![item_position].aim
                    webAims!!.loadDataWithBaseURL("", s1, "text/html", "utf-8", "")
                    webAims!!.isEnabled = false
                    webAims!!.isFocusable = false
                    webAims!!.isClickable = false
                    // Swallow touches so the aims view stays read-only
                    webAims!!.setOnTouchListener { _, _ -> true }
                }
            })
    }

    private fun getPPTSession(itemId: String?) {
        // Without a network connection nothing is requested and only the error dialog is shown.
        if (connectionDetector!!.isNetworkAvailable) {
            // Both requests read the sessionId field and throw if no session has been chosen yet.
            helper!!.getPPTList(object : ResultReceiver {
                override fun response(t: Any) {
                    setSessionData(t)
                }
            }, sessionId!!)

            helper!!.getTrainerNote(object : ResultReceiver {
                override fun response(t: Any) {
                    setTrainerNoteData(t)
                }
            }, sessionId!!)

            // Only a USER_TYPE of "teacher", ignoring case, loads teacher notes, homework,
            // assessment and theory; trainers and any other type stop after the trainer note.
            if(!preferences!!.getString("USER_TYPE").equals("trainer", ignoreCase = true)){
                if(preferences!!.getString("USER_TYPE").equals("teacher", ignoreCase = true)){
                    helper!!.getTeacherNote(object : ResultReceiver {
                        override fun response(t: Any) {
                            setTeacherNoteData(t)
                        }
                    })
                    // Passing false fills the data without redrawing; only a refresh passes true.
                    getData(API.homeWorkList)
                    getAssessmewentData(false)
                    getTheoryData(false)
                }
            }

        } else {
            connectionDetector!!.error_Dialog()
        }
    }

    internal fun getAssessmewentData(isRefresh: Boolean) {
        helper!!.getTeacherAssessment(object : ResultReceiver {
            override fun response(t: Any) {
                setAssessment(t, isRefresh)
            }
        }, sessionId!!)
    }

    internal fun getTheoryData(isRefresh: Boolean) {

        helper!!.getTeacherTheory(object : ResultReceiver {
            override fun response(t: Any) {
                setTheory(t, isRefresh)
            }
        }, sessionId!!)
    }

    private fun setTheory(t: Any, isRefresh: Boolean) {
        // getJSONArray and getString throw JSONException when "result" or "status" is missing, and
        // nothing here catches it.
        val `object` = t as JSONObject
        val mainpage = `object`.getJSONArray("result")

        var dialogBtnText = ""
        var tskID = ""
        var taskTitle = ""

        // Every list is replaced on each call, so a later response discards earlier data instead
        // of appending to it.
        task_dataArrayListTheory = ArrayList()
        viewListTheory = ArrayList()
        praticeAllviewListTheory = ArrayList()

        practice_dataArrayListTheory = ArrayList()
        praciseViewListTheory = ArrayList()

        practice_all_viewsTheory = ArrayList()

        var isNA = 0

        val status = `object`.getString("status")

        var isSubmit = false
        var isSave = false
        var taskUrl = ""

        for (i in 0 until mainpage.length()) {
            val `object` = mainpage.getJSONObject(i)

            val id = `object`.getString("id")

            var aimTitle = ""
            if (`object`.has("name")) {
                aimTitle = `object`.getString("name")
            }
            var teacher_notes = ""
            if (`object`.has("teacher_notes")) {
                teacher_notes = `object`.getString("teacher_notes")

            }
            var trainerNotes = ""
            if (`object`.has("trainer_notes")) {
                trainerNotes = `object`.getString("trainer_notes")

            }
            var aim = ""
            if (`object`.has("aim")) {
                aim = `object`.getString("aim")
            }


            if (`object`.has("practise")) {
                var mm = JSONObject()
                var ee = JSONArray()
                ee = `object`.getJSONArray("practise")
                for (j in 0 until ee.length()) {
                    val element = ee.getJSONObject(j)


                    var questionID = element.getString("id")
                    if (element.has("trainer_notes")) {
                        // A practise element's trainer_notes replaces the item's value and stays
                        // in effect for later elements of the same item that have none.
                        trainerNotes = element.getString("trainer_notes")
                    }

                    val ppt_practice = "THEORY"

                    putDataInModelTheory(element, questionID, aimTitle, trainerNotes, teacher_notes, aim, ppt_practice)
                    // An empty string counts as false; any other value must parse as a boolean or
                    // getBoolean throws. After the loops these flags hold the last practise
                    // element's values, or false when there is none.
                    isSubmit = if (element.get("is_submit").equals("")) false else element.getBoolean("is_submit")
                    isSave = if (element.get("is_save").equals("")) false else element.getBoolean("is_save")
                }
            }
        }

        // Each outer list gets exactly one entry, which is why the refresh below always targets
        // index 0.
        viewListTheory!!.add(praciseViewListTheory!!)
        praticeAllviewListTheory!!.add(practice_all_viewsTheory!!)

        // One Task_Data wraps every practice entry; its id, title and button text stay empty
        // because the loop never assigns them.
        task_dataArrayListTheory!!.add(Task_Data(tskID, taskTitle, dialogBtnText, "",
            "", "", "", "", "", "",
            taskUrl,
            practice_dataArrayListTheory,
            isNA,
            false,
            0,
            isSave, isSubmit,
            status))

        // Only a refresh redraws the theory task; the first load just fills the lists.
        if (isRefresh) {
            Set_Task(0, "THEORY")
        }
    }
}
