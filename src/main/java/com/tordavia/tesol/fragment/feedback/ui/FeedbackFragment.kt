/*
 * Shows feedback screens for the user's training group, with one layout for trainers and another
 * for everyone else. onCreateView reads the stored group list and picks the first group. It then
 * loads either trainer_training questions plus a teacher feedback report (for trainers, who may
 * switch group) or teacher_training plus teacher_trainer questions. Loaded lists are kept in
 * fields, shown through adapters on two RecyclerViews, and read back by validatefeedbackSubmit to
 * post answers to API.ADD_FEEDBACK. Tabs toggle which panel is visible, and groupID is the shared
 * state that every request uses.
 */
package com.tordavia.tesol.fragment.feedback.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.fragment.feedback.data.TeacherFeedbackReportResponse
import com.tordavia.tesol.fragment.feedback.data.TeacherFeedbackReportResult
import com.tordavia.tesol.fragment.feedback.data.adapter.TeacherFeedbackReportAdapter
import com.tordavia.tesol.fragment.feedback.data.adapter.TrainingFeedbackAdapter
import com.tordavia.tesol.fragment.feedback.data.trainingfeedback.TrainingFeedbackResponse
import com.tordavia.tesol.fragment.feedback.data.trainingfeedback.TrainingFeedbackResult
import com.tordavia.tesol.fragment.profile.data.group.GroupModel
import com.tordavia.tesol.interfaces.Click_listener
import com.tordavia.tesol.interfaces.ResultReceiver
import com.tordavia.tesol.webservice.API
import com.tordavia.tesol.webservice.AppController
import com.tordavia.tesol.webservice.Json

import java.util.ArrayList
import java.util.Comparator

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Implements OnClickListener itself, so the single onClick handles the tabs, both save buttons and
 * the group picker registered in findIds.
 */
class FeedbackFragment : BaseFragment(), OnClickListener {
    private var linTrainingFeedback: LinearLayout? = null
    private var linTeacherFeedbackReport: LinearLayout? = null
    private var linvbtnteacherfeedbackreport: LinearLayout? = null
    private var linbtntrainingfeedback: LinearLayout? = null
    private var RVFeedbackReport: RecyclerView? = null
    private var RVTrainingFeedback: RecyclerView? = null
    private var btnSaveFeedback: CardView? = null
    private var btnSaveFeedbackRight: CardView? = null
    private var tvGroupName: TextView? = null
    private var relSpinGroupName: RelativeLayout? = null
    private var tvTitleRight: TextView? = null
    /**
     * Teacher feedback report rows filled by setFeedbackReportView; they are only shown, never
     * submitted.
     */
    private var result: List<TeacherFeedbackReportResult>? = null
    /**
     * Questions loaded by gettrainingFeedback and submitted by btnSaveFeedback; null until that
     * request succeeds.
     */
    private var resultTrainingFeedback: List<TrainingFeedbackResult>? = null
    /**
     * Questions loaded by gettrainingFeedbackTrainer and submitted by btnSaveFeedbackRight; null
     * until that request succeeds.
     */
    private var resultTrainingFeedbackTrainer: List<TrainingFeedbackResult>? = null
    var root: View? = null
    var listGroupModel: List<GroupModel>? = null
    private var teacherFeedbackReportAdapter: TeacherFeedbackReportAdapter? = null
    private var trainingFeedbackAdapter: TrainingFeedbackAdapter? = null
    private var trainingFeedbackAdapterTrainer: TrainingFeedbackAdapter? = null
    /**
     * Id of the group every request uses; an empty string means no group, which onCreateView
     * treats as a blocking error.
     */
    var groupID = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reusing the inflated view when the fragment's view is recreated keeps the loaded lists
        // and avoids sending the requests again.
        if (root != null) return root
        root = inflater.inflate(R.layout.fragment_feedback, container, false)
        findIds(root)
        setListeners()

        val gson = Gson()
        val json = preferences!!.getString("group")
        listGroupModel = ArrayList<GroupModel>()
        // Gson returns null for a null or empty string, so a missing stored list lands in the else
        // branch below.
        listGroupModel = gson.fromJson(
            json,
            object : TypeToken<ArrayList<GroupModel>?>() {}.type
        )
        if (listGroupModel != null && listGroupModel!!.size > 0) {
            // The first stored group is the default; trainers can change it later through
            // openGroupSelect.
            groupID = listGroupModel!![0].id
            tvGroupName!!.text = listGroupModel!![0].getmGroupName()
        } else {
            tvGroupName!!.setText(R.string.no_gourp_found)
            groupID = ""
        }

        // With no group the user can only leave: the dialog's click goes back out of this screen.
        if (groupID.equals("")) {
            customDialog!!.showNotes(
                getString(R.string.oops), getString(R.string.group_not_assign_message),
                object : Click_listener {
                    override fun dialog_item_position(item_position: Int) {
                        activity!!.onBackPressed()
                    }
                }, false
            )
        }



        // The role check ignores case, so "Trainer" also matches. Trainers get the group picker
        // and the teacher report on the right panel, with no right save button; everyone else gets
        // trainer feedback questions there, with a save button.
        if (preferences!!.getString("USER_TYPE").equals("trainer", true)) {
            relSpinGroupName!!.visibility = View.VISIBLE
            btnSaveFeedbackRight!!.visibility = View.GONE
            tvTitleRight!!.text = getString(R.string.teacher_feedback_report)
            if (connectionDetector!!.isNetworkAvailable()) {
                if (!groupID.equals("", ignoreCase = true))
                    gettrainingFeedback(groupID, "trainer_training")
                // This request is sent even when groupID is empty, with the empty id passed
                // through; its reply arrives through setFeedbackReportView.
                helper!!.gettrainerfeedbackReport(
                    object : ResultReceiver {
                        override fun response(`object`: Any) {
                            setFeedbackReportView(`object`)
                        }
                    },
                    groupID
                )
            } else {
                connectionDetector!!.error_Dialog()
            }

        } else {
            relSpinGroupName!!.visibility = View.GONE
            btnSaveFeedbackRight!!.visibility = View.VISIBLE
            tvTitleRight!!.text = getString(R.string.trainer_feedback)
            // Here an empty groupID skips both requests, so both lists stay null and the save
            // buttons do nothing.
            if (!groupID.equals("", ignoreCase = true)) {
                if (connectionDetector!!.isNetworkAvailable()) {
                    // The two requests run in parallel and fill different RecyclerViews, so the
                    // order of their replies does not matter.
                    gettrainingFeedback(groupID, "teacher_training")
                    gettrainingFeedbackTrainer(groupID, "teacher_trainer")
                } else {
                    connectionDetector!!.error_Dialog()
                }
            }
        }



        return root
    }

    /**
     * Expects the JSONObject the helper delivers; any other type fails the cast. It is turned back
     * into text so Gson can map it onto TeacherFeedbackReportResponse. A fresh adapter replaces
     * the old one on every call, which is how a group change refreshes the list.
     */
    fun setFeedbackReportView(`object`: Any?) {
        val response = `object` as JSONObject
        val gson = Gson()
        val reportResponse = gson.fromJson(
            response.toString(),
            TeacherFeedbackReportResponse::class.java
        )
        result = reportResponse.result
        teacherFeedbackReportAdapter = TeacherFeedbackReportAdapter(
            activity, result, object : Click_listener {
                override fun dialog_item_position(item_position: Int) {}
            })
        RVFeedbackReport!!.layoutManager = LinearLayoutManager(activity)
        RVFeedbackReport!!.adapter = teacherFeedbackReportAdapter
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Besides finding views, registers this fragment as the click listener, so it must run right
     * after inflation and before any click; setListeners is left with nothing to do.
     */
    private fun findIds(view: View?) {
        linTrainingFeedback = view!!.findViewById<LinearLayout>(R.id.linTrainingFeedback)
        linTeacherFeedbackReport = view.findViewById<LinearLayout>(R.id.linTeacherFeedbackReport)
        linvbtnteacherfeedbackreport =
            view.findViewById<LinearLayout>(R.id.linvbtnteacherfeedbackreport)
        linbtntrainingfeedback = view.findViewById<LinearLayout>(R.id.linbtntrainingfeedback)
        RVFeedbackReport = view.findViewById<RecyclerView>(R.id.RVFeedbackReport)
        RVTrainingFeedback = view.findViewById<RecyclerView>(R.id.RVTrainingFeedback)
        relSpinGroupName = view.findViewById<RelativeLayout>(R.id.relSpinGroupName)
        btnSaveFeedback = view.findViewById<CardView>(R.id.btnSaveFeedback)
        btnSaveFeedbackRight = view.findViewById<CardView>(R.id.btnSaveFeedbackRight)
        tvGroupName = view.findViewById<TextView>(R.id.tvGroupName)
        tvTitleRight = view.findViewById<TextView>(R.id.tvTitleRight)
        linbtntrainingfeedback!!.setOnClickListener(this)
        linvbtnteacherfeedbackreport!!.setOnClickListener(this)
        relSpinGroupName!!.setOnClickListener(this)
        btnSaveFeedback!!.setOnClickListener(this)
        btnSaveFeedbackRight!!.setOnClickListener(this)
    }

    private fun setListeners() {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.linbtntrainingfeedback -> {
                // Clears both tab highlights and hides both panels first, so exactly one panel is
                // showing after the click.
                deselect()
                linTrainingFeedback!!.visibility = View.VISIBLE
                linbtntrainingfeedback!!.setBackgroundResource(R.drawable.bg_white_top_right)
            }
            R.id.linvbtnteacherfeedbackreport -> {
                deselect()
                linTeacherFeedbackReport!!.visibility = View.VISIBLE
                linvbtnteacherfeedbackreport!!.setBackgroundResource(R.drawable.bg_white_top_right)
            }
            // Each save button posts its own list: the left one the training questions, the right
            // one the trainer questions.
            R.id.btnSaveFeedback -> validatefeedbackSubmit(result = resultTrainingFeedback)
            R.id.btnSaveFeedbackRight -> validatefeedbackSubmit(result = resultTrainingFeedbackTrainer)
            R.id.relSpinGroupName -> openGroupSelect()
        }
    }

    /**
     * Sends nothing while the matching list is null, that is before it has loaded or after its
     * request failed.
     */
    private fun validatefeedbackSubmit(result: List<TrainingFeedbackResult>? = null) {
        if (result == null) return
        progDialog!!.show()
        // The body holds a feedback_answer array with question_id, answer and answer_pos per item,
        // plus group_id, the user id, app type and token. If one put throws, the trace is printed
        // and the request still goes out with the fields added before it.
        val jsonObject = JSONObject()
        try {
            val jsonArray = JSONArray()
            for (i in 0 until result.size) {
                val jsonObject2 = JSONObject()
                jsonObject2.put("question_id", result[i].question_id)
                jsonObject2.put("answer", result[i].answer)
                jsonObject2.put("answer_pos", result[i].answer_pos)
                jsonArray.put(jsonObject2)
            }
            jsonObject.accumulate("feedback_answer", jsonArray)
            jsonObject.accumulate("group_id", groupID)
            // The field name for the user id is itself read from preferences rather than fixed
            // here.
            jsonObject.accumulate(preferences!!.getString("user_id_key"), preferences!!.getString("USER_ID"))
            jsonObject.accumulate("token_app_type", "tesol")
            jsonObject.accumulate("token", preferences!!.getString("token_tesol"))
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        val jsonReq: Json = Json(API.ADD_FEEDBACK, jsonObject,
            object : Response.Listener<JSONObject> {
                override fun onResponse(jsonObject: JSONObject?) {
                    progDialog!!.hide()
                    try {
                        // Success and failure both just show the server's message; the list is not
                        // reloaded, so the save button keeps its current visibility.
                        if (jsonObject!!.getBoolean("success")) {
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()

                        } else {
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError) {
                    // The dialog is hidden on errors too; otherwise it would stay over the screen.
                    progDialog!!.hide()
                    Timber.d(error.toString())
                    Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()

                }
            })
        // Adding JsonObject request to request queue
        AppController.instance!!.addToRequestQueue(jsonReq)

    }

    private fun deselect() {
        linbtntrainingfeedback!!.setBackgroundResource(0)
        linvbtnteacherfeedbackreport!!.setBackgroundResource(0)
        linTrainingFeedback!!.visibility = View.GONE
        linTeacherFeedbackReport!!.visibility = View.GONE
    }

    // Method to perform json request
    fun gettrainingFeedback(group_id: String, feedback_type: String) {
        // This method owns the progress dialog: it is shown here and hidden in both callbacks.
        progDialog!!.show()
        // Values are joined into the query as they are, and sessionGet is appended with no
        // separator added here. For example, group 7 with trainer_training gives
        // ...&group_id=7&feedback_type=trainer_training, followed directly by sessionGet.
        val api =
            API.GET_FEEDBACK + "?user_id=" + preferences!!.getString("USER_ID") + "&group_id=" + group_id + "&feedback_type=" + feedback_type + preferences!!.sessionGet
        val jsonReq: Json = Json(api,
            object : Response.Listener<JSONObject> {
                override fun onResponse(jsonObject: JSONObject?) {
                    progDialog!!.hide()
                    try {
                        if (jsonObject!!.getBoolean("success")) {
                            val gson = Gson()
                            resultTrainingFeedback = gson.fromJson(
                                jsonObject.toString(),
                                TrainingFeedbackResponse::class.java
                            ).result
                            // The same text is parsed a second time just to read the status flag.
                            val feedbackresult = gson.fromJson(
                                jsonObject.toString(),
                                TrainingFeedbackResponse::class.java
                            )
                            // A true status hides the save button. Null or false shows it again,
                            // as after a change to a group with nothing stored.
                            val status = feedbackresult.status
                            if (status == true) {
                                btnSaveFeedback!!.visibility = View.GONE
                            } else {
                                btnSaveFeedback!!.visibility = View.VISIBLE
                            }
                            try {


                                // sortedWith builds a new list ordered by question_type and is
                                // stable, so questions of the same type keep the server's order.
                                // The elements are the same objects held in
                                // resultTrainingFeedback, so changes made to them show up when
                                // validatefeedbackSubmit reads that field.
                                trainingFeedbackAdapter = TrainingFeedbackAdapter(
                                    activity, resultTrainingFeedback!!.sortedWith(object : Comparator<TrainingFeedbackResult> {
                                        override fun compare(o1: TrainingFeedbackResult?, o2: TrainingFeedbackResult?): Int {
                                            val questionType1 = o1!!.question_type
                                            val questionType2 = o2!!.question_type
                                            return questionType1.compareTo(questionType2)
                                        }
                                    }), object : Click_listener {
                                        override fun dialog_item_position(item_position: Int) {}
                                    })
                                RVTrainingFeedback!!.layoutManager = LinearLayoutManager(activity)
                                RVTrainingFeedback!!.adapter = trainingFeedbackAdapter
                            } catch (e: Exception) {
                                Toast.makeText(
                                    context,
                                    "Please try again...",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }


                        } else {
                            // When the success flag is false, the previous list and adapter stay
                            // as they were.
                            Toast.makeText(
                                context,
                                jsonObject.getString("message"),
                                Toast.LENGTH_SHORT
                            ).show()

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError) {
                    progDialog!!.hide()
                    Timber.d(error.toString())
                    Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()

                }
            })
        // Adding JsonObject request to request queue
        AppController.instance!!.addToRequestQueue(jsonReq)

    }

    /**
     * Sends the same request as gettrainingFeedback but without the progress dialog, which
     * gettrainingFeedback already shows when the two run together. Its list goes into
     * RVFeedbackReport, the same view trainers use for the teacher report.
     */
    fun gettrainingFeedbackTrainer(group_id: String, feedback_type: String) {
        val api =
            API.GET_FEEDBACK + "?user_id=" + preferences!!.getString("USER_ID") + "&group_id=" + group_id + "&feedback_type=" + feedback_type  + preferences!!.sessionGet
        val jsonReq: Json = Json(api,
            object : Response.Listener<JSONObject> {
                override fun onResponse(jsonObject: JSONObject?) {
                    try {
                        if (jsonObject!!.getBoolean("success")) {
                            val gson = Gson()
                            resultTrainingFeedbackTrainer = gson.fromJson(
                                jsonObject.toString(),
                                TrainingFeedbackResponse::class.java
                            ).result
                            val feedbackresult = gson.fromJson(
                                jsonObject.toString(),
                                TrainingFeedbackResponse::class.java
                            )
                            val status = feedbackresult.status
                            // A true status hides the right save button. A null or false status
                            // leaves its visibility unchanged, so once hidden it stays hidden for
                            // this view.
                            if (status != null) {
                                if (status) {
                                    btnSaveFeedbackRight!!.visibility = View.GONE
                                }
                            }


                            trainingFeedbackAdapterTrainer = TrainingFeedbackAdapter(
                                activity, resultTrainingFeedbackTrainer,
                                object : Click_listener {
                                    override fun dialog_item_position(item_position: Int) {}
                                })
                            RVFeedbackReport!!.layoutManager = LinearLayoutManager(activity)
                            RVFeedbackReport!!.adapter = trainingFeedbackAdapterTrainer
                        } else {
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError) {
                    Timber.d(error.toString())
                    Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()

                }
            })
        // Adding JsonObject request to request queue
        AppController.instance!!.addToRequestQueue(jsonReq)
    }

    /**
     * Names are added in the same order as listGroupModel, so the dialog's item_position indexes
     * both lists.
     */
    private fun openGroupSelect() {
        val list = ArrayList<String>()
        for (x in listGroupModel!!.indices) {
            list.add(listGroupModel!![x].getmGroupName())
        }
        customDialog!!.openListDialog(
            "Select group", list, tvGroupName!!,
            R.color.newtextcolor, object : Click_listener {
                override fun dialog_item_position(item_position: Int) {

                    // Choosing a group reloads the trainer questions and the teacher report for
                    // it; the old adapters are replaced as the replies come in.
                    groupID = listGroupModel!![item_position].id
                    gettrainingFeedback(groupID, "trainer_training")
                    if (connectionDetector!!.isNetworkAvailable()) {
                        if (!groupID.equals("", ignoreCase = true))
                            gettrainingFeedback(groupID, "trainer_training")
                        helper!!.gettrainerfeedbackReport(
                            object : ResultReceiver {
                                override fun response(`object`: Any) {
                                    setFeedbackReportView(`object`)
                                }
                            },
                            groupID
                        )
                    } else {
                        connectionDetector!!.error_Dialog()
                    }

                }
            })
    }
}
