/*
 * Shows one teacher's work record for a session: the learner journal with a trainer note, the
 * theory and assessment answers with marks, and a progress chart. onViewCreated sets the screen up
 * by the USER_TYPE preference and asks for sessions and groups; setOverView picks the first
 * session and, except for verifiers, retriveData fetches three previews whose callbacks fill the
 * task, practice and view lists held in fields. Tab clicks redraw from those lists through setLJ
 * or Set_Task and checkGroupOrSingle. teacher_id, sessionId and group_position feed every request,
 * and a verifier must pick a teacher from the search box before btnSearch loads anything.
 */
package com.tordavia.tesol.fragment.workrecord.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView

import com.android.volley.Response
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.fragment.home.data.SessionListResponse
import com.tordavia.tesol.fragment.home.data.SessionListResult
import com.tordavia.tesol.fragment.profile.data.group.GroupModel
import com.tordavia.tesol.fragment.profile.data.profileresponse.ProfileResult
import com.tordavia.tesol.interfaces.Click_listener
import com.tordavia.tesol.interfaces.OnChangeListener
import com.tordavia.tesol.interfaces.ResultReceiver
import com.tordavia.tesol.models.Practice_Data
import com.tordavia.tesol.models.Practice_Raw_Data
import com.tordavia.tesol.models.Practice_SubData
import com.tordavia.tesol.models.Task_Data
import com.tordavia.tesol.models.ViewType
import com.tordavia.tesol.webservice.API
import com.tordavia.tesol.webservice.AppController
import com.tordavia.tesol.webservice.Json
import com.utils.Practice_All_View
import com.utils.Utils

import java.lang.reflect.Type
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Screen controller for the work record. Every network result lands in a field and is drawn later,
 * so a tab can be shown again without a new request until the next session, group or teacher
 * change replaces the data.
 */
class WorkRecordFragmentVerifier : BaseFragment(), View.OnClickListener {

    /**
     * Last successful homework preview. It is kept so that setLJ can redraw the journal tab from
     * it on every tab click; setLJ checks isInitialized because a click can come before the first
     * response.
     */
    lateinit var LJResponse: JSONObject
    private lateinit var btnSearch: CardView
    /**
     * Views of the task on screen, one inner list per practice. Set_Task points it at
     * viewListTheory[0] or viewListAssessment[0], and checkGroupOrSingle reads the entry at
     * pracice_pos.
     */
    var curViewList: ArrayList<ArrayList<ViewType>>? = null
    lateinit var cur_practise_all_view: ArrayList<ArrayList<Practice_All_View>>
    private lateinit var edtSearch: AutoCompleteTextView
    /**
     * Passed unchanged into each Practice_Data that the two putDataInModel methods build.
     */
    var groupNames: ArrayList<String>? = null
    /**
     * Index into listGroupModel of the group whose teachers the autocomplete and the teacher
     * dialog list; it is set together with groupID on each group pick.
     */
    private var group_position = 0
    /**
     * Written from the "group" preference for trainers in onViewCreated, then replaced by
     * setGroups when the get_groups response arrives, so both paths leave the same shape here.
     */
    private var listGroupModel: List<GroupModel>? = null
    /**
     * Sessions from get_session_list, in server order; the position picked in the session dialog
     * indexes this list directly. It stays null until setOverView runs.
     */
    var listResult: ArrayList<SessionListResult>? = null
    lateinit var mcontext: Context
    /**
     * One entry per parsed assessment practice, each an empty view list from putDataInModel;
     * setAssessment wraps the whole list as the single element of viewListAssessment.
     */
    var praciseViewListAssessment: ArrayList<ArrayList<ViewType>>? = null
    var praciseViewListTheory: ArrayList<ArrayList<ViewType>>? = null
    /**
     * Recreated for each practice inside putDataInModel, so every assessment Practice_Data owns a
     * list holding exactly one Practice_Raw_Data.
     */
    var practiceRawDataArrayListAssessment: ArrayList<Practice_Raw_Data?>? = null
    var practiceRawDataArrayListTheory: ArrayList<Practice_Raw_Data?>? = null
    var practice_all_viewsAssessment: ArrayList<ArrayList<Practice_All_View>>? = null
    var practice_all_viewsTheory: ArrayList<ArrayList<Practice_All_View>>? = null
    /**
     * Assessment practices in response order; setAssessment hands this list to its one Task_Data,
     * so index i here matches index i in praciseViewListAssessment and
     * practice_all_viewsAssessment.
     */
    var practice_dataArrayListAssessment: ArrayList<Practice_Data?>? = null
    var practice_dataArrayListTheory: ArrayList<Practice_Data>? = null
    /**
     * One label from alphabets per practice of the shown task, rebuilt from empty by Set_Task.
     */
    var practice_lst: ArrayList<String?>? = null
    var practise_container_simple: LinearLayout? = null
    private lateinit var relSpinGroupVerifier: RelativeLayout
    private val responseProfile: ProfileResult? = null
    var root: View? = null
    /**
     * Holds exactly one Task_Data after setAssessment, wrapping every assessment practice; it
     * stays null until the first successful assessment preview, and Set_Task returns early while
     * it is null.
     */
    var task_dataArrayListAssessment: ArrayList<Task_Data>? = null
    var task_dataArrayListTheory: ArrayList<Task_Data>? = null
    /**
     * Running sums for the marks line, reset at the start of each checkGroupOrSingle pass.
     */
    var totalGainedMarks = 0
    var totalMarks = 0
    private lateinit var tvGroupVerifierName: TextView
    private lateinit var tvTeacherName: TextView
    /**
     * Three levels: task, then practice, then that practice's views. Only index 0 exists at the
     * task level.
     */
    var viewListAssessment: ArrayList<ArrayList<ArrayList<ViewType>>>? = null
    var viewListTheory: ArrayList<ArrayList<ArrayList<ViewType>>>? = null
    var vsdparams: RelativeLayout.LayoutParams? = null
    /**
     * Teacher whose data every request asks for. The empty string means no teacher is chosen;
     * btnSearch refuses to load while it is empty, and the search box clears it on any edit.
     */
    private var teacher_id: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated root is cached, so a recreated view reuses it and findIds and the lateinit
        // view fields are bound only once; onViewCreated still runs each time and attaches its
        // listeners again.
        if (root != null) {
            return root
        }
        root = inflater.inflate(R.layout.fragment_workrecord, container, false)
        // Kept for the autocomplete adapter, which needs a Context outside the view callbacks.
        mcontext = activity!!
        findIds(root!!)
        setListeners()
        return root
    }


    /**
     * Handles the get_groups response. On success Gson decodes the "result" string into
     * listGroupModel; a non-empty list preselects the first group, shows its name in the verifier
     * header and fills the teacher suggestions. A null or empty list shows the no-group text, sets
     * groupID to "" and opens a dialog whose button leaves the screen through onBackPressed. A
     * failed response shows its message, or a fallback text when it has none.
     */
    private fun setGroups(t: Any?) {
        val response = t as JSONObject
        if (response.getBoolean("success")) {
            val gson = Gson()
            val result = response.getString("result")

            listGroupModel = ArrayList()
            // The list type object supplies the generic List<GroupModel> type that Gson needs,
            // which a plain class literal cannot carry.
            val listType: Type? = WorkRecordFragmentVerifierSetGroupsListType()
                .type
            listGroupModel = gson.fromJson(result, listType)
            // Both null and empty count as no group: fromJson can give null, and an empty array
            // gives size 0.
            if (listGroupModel != null && listGroupModel?.size!! > 0) {
                groupID = listGroupModel?.get(0)?.id!!
                tvGroupVerifierName.text = listGroupModel?.get(0)?.getmGroupName()
                group_position = 0
                setSuggetionForAutocomplete()
            } else {
                tvGroupVerifierName.setText(R.string.no_gourp_found)
                groupID = ""
            }
            // groupID is "" here only when the else branch above ran, so the dialog appears just
            // when no group came back.
            if (groupID == "") {
                customDialog!!.showNotes(
                    getString(R.string.oops),
                    getString(R.string.group_not_assign_message),
                    object : Click_listener {
                        override fun dialog_item_position(item_position: Int) {
                            activity!!.onBackPressed()
                        }
                    },
                    false
                )
            }

        } else {
            if (response.has("message")) {
                activity?.let { Utils.showAlerts(it, response.getString("message")) }
            } else activity?.let {
                Utils.showAlerts(
                    it,
                    "Please try again..."
                )
            }
        }
    }

    /**
     * Rebuilds the search suggestions for the group at group_position as two parallel lists: a
     * display string and the teacher id at the same index. For a teacher named N with email E the
     * entry is "N (E)"; onItemClick later finds the picked text in teacheNamelist and reads
     * teacheIdlist at that index, then cuts the text at "(" to show N.
     */
    private fun setSuggetionForAutocomplete() {
        teacheNamelist = ArrayList()
        teacheIdlist = ArrayList()
        for (i in 0 until listGroupModel!![group_position].teacher!!.size) {
            teacheNamelist.add(listGroupModel!![group_position].teacher[i]
                .teacherName + " (" + listGroupModel!![group_position].teacher[i].teacherEmail + ")")
            teacheIdlist.add(listGroupModel!![group_position].teacher[i].teacherId)
        }
        val adapter =
            ArrayAdapter(mcontext, android.R.layout.simple_dropdown_item_1line, teacheNamelist)
        adapter.notifyDataSetChanged()
        edtSearch.setAdapter(adapter)
    }

    /**
     * Handles the session list. Only the first session is taken as the default; an empty list
     * leaves sessionId as "". Verifiers get sessionId set but nothing is shown or fetched here,
     * because their data loads only after a teacher is searched and btnSearch pressed.
     */
    private fun setOverView(responseObject: Any?) {
        val response = responseObject as JSONObject
        val response_session_list =
            Gson().fromJson(response.toString(), SessionListResponse::class.java)
        // The cast needs the decoded result to be an ArrayList; openSessionSelect and the session
        // dialog index it by position.
        listResult = response_session_list.result as ArrayList<SessionListResult>
        if (listResult!!.size > 0) {
            sessionId = listResult!![0].id
            if (!preferences!!.getString("USER_TYPE").equals("verifier", ignoreCase = true)) {
                requireView().findViewById<TextView>(R.id.tvSessionName).text =
                    (listResult!![0]).name
                retriveData(sessionId)
            }
        }

    }

    /**
     * Session used by every preview request and by the trainer note. It stays "" until the session
     * list arrives, so a search or pick before that asks with an empty session.
     */
    private var sessionId = ""
    /**
     * Set_Task compares this with ASSESSMENT and HOMEWORK to pick its layout branch; while it
     * stays empty the second branch runs.
     */
    var from = ""
    /**
     * Clicking the journal tab first resets the tab highlight and shows the journal panel before
     * any response arrives. Then three previews are requested for the same session and teacher,
     * one per kind. Only the homework callback redraws the screen, through getLJ and setLJ; theory
     * and assessment are parsed with isRefresh false and appear the next time their tab is
     * clicked.
     */
    private fun retriveData(sessionId: String) {
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherLJ).performClick()
        helper!!.getPreview(
            object : ResultReceiver {
                override fun response(t: Any) {
                    getLJ(t)
                }
            },
            sessionId,
            teacher_id,
            "homework"
        )
        helper!!.getPreview(
            object : ResultReceiver {
                override fun response(t: Any) {
                    setTheory(t)
                }
            },
            sessionId,
            teacher_id,
            "theory"
        )
        helper!!.getPreview(
            object : ResultReceiver {
                override fun response(t: Any) {
                    setAssessment(t)
                }
            },
            sessionId,
            teacher_id,
            "assessment"
        )
    }

    /**
     * Sets the screen up for the three user types read from preferences, then starts the loads.
     * Trainers get an editable note with a save button, clickable group and teacher pickers, and
     * the first group's first teacher as the default. Teachers see no group row and a read-only
     * note. Verifiers start on the teacher search view with the main view hidden and a read-only
     * note.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (connectionDetector!!.isNetworkAvailable()) {
            // USER_TYPE is compared ignoring case, so "Trainer" and "TRAINER" both take this
            // branch. A type matching none of the three branches keeps the layout defaults and
            // still requests the counts below.
            if (preferences!!.getString("USER_TYPE").equals("trainer", ignoreCase = true)) {
                teacher_id = ""
                requireView().findViewById<CardView>(R.id.btnTrainerNoteSave).visibility =
                    View.VISIBLE
                requireView().findViewById<CardView>(R.id.btnTrainerNoteSave)
                    .setOnClickListener(this)
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).isEnabled = true
                requireView().findViewById<RelativeLayout>(R.id.relSpinGroupName)
                    .setOnClickListener(this)
                requireView().findViewById<RelativeLayout>(R.id.relSpinTeacherName)
                    .setOnClickListener(this)
                requireView().findViewById<LinearLayout>(R.id.LinGroupView).visibility =
                    View.VISIBLE
                val gson = Gson()
                val group =
                    preferences!!.getString("group")
                listGroupModel = ArrayList()
                val listType: Type? = WorkRecordFragmentVerifierGroupListType()
                    .type
                listGroupModel = gson.fromJson(group, listType)
                if (listGroupModel != null && listGroupModel?.size!! > 0) {
                    groupID = listGroupModel?.get(0)?.id!!
                    requireView().findViewById<TextView>(R.id.tvGroupName).text =
                        listGroupModel?.get(0)?.getmGroupName()
                    // The trainer's default teacher is the first teacher of the first group; the
                    // counts request below uses this id before any picker is opened.
                    teacher_id = listGroupModel!![0].teacher[0].teacherId
                    tvTeacherName.text = listGroupModel!![0].teacher[0].teacherName
                    group_position = 0
                } else {
                    requireView().findViewById<TextView>(R.id.tvGroupName)
                        .setText(R.string.no_gourp_found)
                    groupID = ""
                }
                if (groupID == "") {
                    customDialog!!.showNotes(
                        getString(R.string.oops),
                        getString(R.string.group_not_assign_message),
                        object : Click_listener {
                            override fun dialog_item_position(item_position: Int) {
                                activity!!.onBackPressed()
                            }
                        },
                        false
                    )
                }
            } else if (preferences!!.getString("USER_TYPE")
                    .equals("teacher", ignoreCase = true)
            ) {
                requireView().findViewById<LinearLayout>(R.id.LinGroupView).visibility = View.GONE
                teacher_id = ""
                requireView().findViewById<CardView>(R.id.btnTrainerNoteSave).visibility = View.GONE
                // A null keyListener plus no cursor and no focus leaves the note shown but not
                // editable, while isEnabled stays true so the text keeps its normal look.
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).keyListener =
                    null
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).isCursorVisible =
                    false
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).isPressed =
                    false
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).isFocusable =
                    false
            } else if (preferences!!.getString("USER_TYPE")
                    .equals("verifier", ignoreCase = true)
            ) {
                requireView().findViewById<LinearLayout>(R.id.LinGroupView).visibility =
                    View.VISIBLE
                teacher_id = ""
                requireView().findViewById<CardView>(R.id.btnTrainerNoteSave).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.LinMainView).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.LinSearchTeacherView).visibility =
                    View.VISIBLE
                requireView().findViewById<CardView>(R.id.btnTrainerNoteSave)
                    .setOnClickListener(this)
                requireView().findViewById<RelativeLayout>(R.id.relSpinGroupName)
                    .setOnClickListener(this)
                requireView().findViewById<RelativeLayout>(R.id.relSpinTeacherName)
                    .setOnClickListener(this)
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).keyListener =
                    null
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).isCursorVisible =
                    false
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).isPressed =
                    false
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).isFocusable =
                    false
            }
            // Counts are fetched at once for every user type except verifiers, who have no teacher
            // until they search; btnSearch fetches theirs later.
            if (!preferences!!.getString("USER_TYPE").equals("verifier", ignoreCase = true)) {
                callService(teacher_id)
            }
        } else {
            connectionDetector!!.error_Dialog()
        }
        // Sessions and groups are requested for every user type. The groups response also writes
        // listGroupModel, group_position and the verifier header, and for trainers it replaces the
        // list decoded from preferences above.
        if (connectionDetector!!.isNetworkAvailable()) {
            helper!!.get_session_list(object : ResultReceiver {
                override fun response(t: Any) {
                    setOverView(t)
                }
            })
            helper!!.get_groups(object : ResultReceiver {
                override fun response(t: Any) {
                    setGroups(t)
                }
            })
        } else {
            connectionDetector!!.error_Dialog()
        }
        // Tab listeners are set after the loads start, so a tab clicked before a preview arrives
        // only switches panels.
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherLJ)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherTheory)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherAssessment)
            .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.relSpinSession)
            .setOnClickListener(this)
    }

    /**
     * Requests the submission and pending counts for one teacher; setProgressData draws them. An
     * empty id is sent as it is.
     */
    private fun callService(teacherId: String) {
        helper!!.getTeacherPracticeCount(object : ResultReceiver {
            override fun response(t: Any) {
                setProgressData(t)
            }
        }, teacherId)
    }

    /**
     * Hides the journal, note and assessment panels together.
     */
    private fun clearView() {
        requireView().findViewById<LinearLayout>(R.id.linPracticeTeacher).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.LinTrainerNoteWork).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linPracticeTeacherAssessment).visibility =
            View.GONE
    }

    /**
     * Keeps a successful homework preview in LJResponse and draws it at once; a failed one leaves
     * the previous LJResponse in place, so the tab still shows the earlier data after the alert.
     */
    private fun getLJ(t: Any?) {
        val response = t as JSONObject?
        if (response!!.getBoolean("success")) {
            LJResponse = response
            setLJ()
        } else {
            if (response.has("message")) {
                activity?.let {
                    Utils.showAlerts(
                        it,
                        response.getString("message")
                    )
                }
            } else activity?.let {
                Utils.showAlerts(
                    it,
                    "Please try again..."
                )
            }
        }
    }

    /**
     * Wrapper for the assessment preview callback. It parses only successful responses and passes
     * isRefresh false, so the lists are replaced but the screen is not redrawn until the
     * assessment tab is clicked. Kotlin picks this overload or the two-argument one by argument
     * count.
     */
    private fun setAssessment(t: Any?) {
        val response = t as JSONObject?
        if (response!!.getBoolean("success")) {
            setAssessment(t, false)
        } else {
            if (response.has("message")) {
                activity?.let {
                    Utils.showAlerts(
                        it,
                        response.getString("message")
                    )
                }
            } else activity?.let {
                Utils.showAlerts(
                    it,
                    "Please try again..."
                )
            }
        }
    }

    /**
     * Same contract as the assessment wrapper, for the theory preview and its tab.
     */
    private fun setTheory(t: Any?) {
        val response = t as JSONObject?
        if (response!!.getBoolean("success")) {
            setTheory(t, false)
        } else {
            if (response.has("message")) {
                activity?.let {
                    Utils.showAlerts(
                        it,
                        response.getString("message")
                    )
                }
            } else activity?.let {
                Utils.showAlerts(
                    it,
                    "Please try again..."
                )
            }
        }
    }

    /**
     * Draws the teacher's progress from the counts response. The pie has two slices, completed and
     * pending across all three kinds, given as percentages. For example, completed sessions 2, 1
     * and 1 make 4 and pending 2, 1 and 1 make 4, so totalTask is 8 and both slices are 50.0. Each
     * kind then gets a "submitted/total" line, a score line and a progress bar.
     */
    private fun setProgressData(t: Any?) {
        val response = t as JSONObject?
        if (response!!.getBoolean("success")) {
            val jsonObject = response.getJSONObject("result")
            val tasksCompleted =
                ((jsonObject.getInt("homework_session_completed") + jsonObject.getInt("theory_session_completed")
                        + jsonObject.getInt("assessment_session_completed")))
            val tasksNotCompleted =
                ((jsonObject.getInt("homework_pending") + jsonObject.getInt("theory_pending")
                        + jsonObject.getInt("assessment_pending")))
            val totalTask = (tasksCompleted + tasksNotCompleted)
            // Float division keeps fractions. When totalTask is 0 the result is NaN, and NaN > 0
            // is false, so the slice checks below fall back to 0.
            val completeTaskPer = (tasksCompleted * 100) / totalTask.toFloat()
            val notCompleteTaskPer = (tasksNotCompleted * 100) / totalTask.toFloat()
            // The per-kind totals use the *_submitted counts plus pending, not the
            // *_session_completed counts the pie uses, so the bars and the pie can show different
            // ratios.
            val totalLjTask =
                ((jsonObject.getInt("homework_submitted") + jsonObject.getInt("homework_pending")))
            val totalAssesTask =
                ((jsonObject.getInt("assessment_submitted") + jsonObject.getInt("assessment_pending")))
            val totalTheTask =
                ((jsonObject.getInt("theory_submitted") + jsonObject.getInt("theory_pending")))
            requireView().findViewById<PieChart>(R.id.piechartProgressReport)
                .setUsePercentValues(true)
            requireView().findViewById<PieChart>(R.id.piechartProgressReport).description.isEnabled = false
            requireView().findViewById<PieChart>(R.id.piechartProgressReport)
                .setExtraOffsets(5f, 10f, 5f, 5f)

            requireView().findViewById<PieChart>(R.id.piechartProgressReport)
                .setDragDecelerationFrictionCoef(0.02f)

            requireView().findViewById<PieChart>(R.id.piechartProgressReport)
                .setTransparentCircleRadius(61f)

            requireView().findViewById<PieChart>(R.id.piechartProgressReport).setHoleColor(Color.WHITE)

            val yValues = ArrayList<PieEntry>()
            // A slice is always added, even at zero, so there are always two entries and the first
            // colour below stays on completed and the second on pending.
            if (completeTaskPer > 0) yValues.add(PieEntry("$completeTaskPer".toFloat())) else yValues.add(
                PieEntry("0.0".toFloat())
            )
            if (notCompleteTaskPer > 0) yValues.add(PieEntry(java.lang.Float.parseFloat("$notCompleteTaskPer"))) else yValues.add(
                PieEntry("0.0".toFloat())
            )

            val colors = intArrayOf(
                resources.getColor(R.color.new_motion_red),
                resources.getColor(R.color.red_progress)
            )
            val dataSet = PieDataSet(yValues, "")
            dataSet.sliceSpace = 1f
            dataSet.selectionShift = 2f
            dataSet.setColors(*colors)
            val pieData = PieData(dataSet)
            pieData.setValueTextSize(10f)
            pieData.setValueTextColor(Color.WHITE)
            requireView().findViewById<PieChart>(R.id.piechartProgressReport).setData(pieData)
            requireView().findViewById<PieChart>(R.id.piechartProgressReport).invalidate()
            // For example, homework_submitted 3 with homework_pending 1 gives totalLjTask 4 and
            // the text "3/4".
            requireView().findViewById<TextView>(R.id.txtTaskSubmittedLJ).text =
                getString(
                    R.string.tasks_submitted,
                    jsonObject.getString("homework_submitted") + "/" + totalLjTask
                )
            requireView().findViewById<TextView>(R.id.txtTaskSubmittedAssessment).text =
                getString(
                    R.string.tasks_submitted,
                    jsonObject.getString("assessment_submitted") + "/" + totalAssesTask
                )
            requireView().findViewById<TextView>(R.id.txtTaskSubmittedTheory).text =
                getString(
                    R.string.tasks_submitted,
                    jsonObject.getString("theory_submitted") + "/" + totalTheTask
                )
            // The scores are read under the keys exactly as spelled here, "homwork" and "theroy",
            // and shown as the server sends them.
            requireView().findViewById<TextView>(R.id.txtScoreLJ).text =
                getString(R.string.score, jsonObject.getString("homwork"))
            requireView().findViewById<TextView>(R.id.txtScoreTheory).text =
                getString(R.string.score, jsonObject.getString("theroy"))
            requireView().findViewById<TextView>(R.id.txtScoreAssessment).text =
                getString(R.string.score, jsonObject.getString("assessment"))
            val pbLJ = requireView().findViewById<ProgressBar>(R.id.pb_ProgressLJ)
            // Integer division truncates: 1 submitted of 3 gives 33. A kind with no tasks gets 0
            // instead of dividing by zero.
            pbLJ.progress =
                if (totalLjTask != 0) (100 * jsonObject.getInt("homework_submitted")) / totalLjTask else 0
            val pbAssess = requireView().findViewById<ProgressBar>(R.id.pb_ProgressAssessment)
            pbAssess.progress =
                if (totalAssesTask != 0) (100 * jsonObject.getInt("assessment_submitted")) / totalAssesTask else 0
            val pbTheory = requireView().findViewById<ProgressBar>(R.id.pb_ProgressTheory)
            pbTheory.progress =
                if (totalTheTask != 0) (100 * jsonObject.getInt("theory_submitted")) / totalTheTask else 0
        } else {
            if (response.has("message")) {
                activity?.let {
                    Utils.showAlerts(
                        it,
                        response.getString("message")
                    )
                }
            } else activity?.let {
                Utils.showAlerts(
                    it,
                    "Please try again..."
                )
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    private fun setListeners() {}

    /**
     * Binds the views that other methods hold in fields and wires the verifier's group picker,
     * search button and teacher search box. The two search listeners together keep teacher_id
     * equal to the id of the suggestion last picked, or "" after any typing.
     */
    private fun findIds(root: View) {
        practise_container_simple = root.findViewById(R.id.practise_container)

        // tvGroupVerifierName and tvTeacherName are lateinit, so this must run before setGroups,
        // openGroupSelect or the trainer setup touch them.
        tvGroupVerifierName = root.findViewById(R.id.tvGroupVerifierName)
        tvTeacherName = root.findViewById(R.id.tvTeacherName)

        relSpinGroupVerifier = root.findViewById(R.id.relSpinGroupVerifier)

        edtSearch = root.findViewById(R.id.edtSearch)

        btnSearch = root.findViewById(R.id.btnSearch)

        relSpinGroupVerifier.setOnClickListener(this)
        btnSearch.setOnClickListener(this)

        edtSearch.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                pos: Int,
                id: Long
            ) {
                // pos is the place in the filtered suggestions; the picked text's place in
                // teacheNamelist indexes teacheIdlist, which was filled in the same order.
                val index = teacheNamelist.indexOf(parent!!.getItemAtPosition(pos).toString())
                teacher_id = teacheIdlist[index]
                // The chosen group name is copied into the main view's group header, which the
                // verifier sees after btnSearch swaps the views.
                requireView().findViewById<TextView>(R.id.tvGroupName)
                    .setText(tvGroupVerifierName.text)
                try {
                    // For the entry "N (E)" this shows "N"; a name that itself holds "(" is cut at
                    // its first one.
                    tvTeacherName.text =
                        teacheNamelist[index].split("(")[0].trim()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the chosen id: the typed Editable never equals a String entry, so
                // contains(s) is false. A pick from the suggestions sets the id again
                // in onItemClick, which runs after the text change.
                if (!teacheNamelist.contains(s)) {
                    teacher_id = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })


    }

    /**
     * Views of the practice being redrawn, aliased in checkGroupOrSingle to an entry of the
     * current task's lists, so changes made through it stay in those lists.
     */
    var cur_practise_raw_all_view = ArrayList<Practice_All_View>()
    var curRawViewList = ArrayList<ViewType>()
    var practiceRawViewListAssessment = ArrayList<ViewType>()
    var practice_raw_all_viewsAssessment = ArrayList<Practice_All_View>()
    /**
     * Task level of the assessment view lists; setAssessment recreates it and adds
     * practice_all_viewsAssessment as index 0.
     */
    var praticeAllviewListAssessment = ArrayList<ArrayList<ArrayList<Practice_All_View>>>()
    var practice_raw_all_viewsTheory = ArrayList<Practice_All_View>()
    var practiceRawViewListTheory = ArrayList<ViewType>()
    var praticeAllviewListTheory = ArrayList<ArrayList<ArrayList<Practice_All_View>>>()
    /**
     * Id of the selected group; "" means none. setGroups and the trainer setup both test for "" to
     * open the no-group dialog.
     */
    private var groupID = ""
    /**
     * Parallel lists filled by setSuggetionForAutocomplete: the same index holds one teacher's
     * display text and id.
     */
    var teacheNamelist = ArrayList<String>()
    var teacheIdlist = ArrayList<String>()

    /**
     * Dispatches every click this fragment registers. The three tab buttons clear all highlights,
     * then highlight themselves and redraw from data already loaded. btnSearch loads the counts
     * and previews for the searched teacher and swaps the search view for the main view. The
     * trainer note is sent only when the field is not empty.
     */
    override fun onClick(view: View) {
        when (view.id) {

            R.id.relSpinGroupVerifier -> {
                openGroupSelectVerifier()
            }
            R.id.btnSearch -> {
                // teacher_id is non-empty here only after a suggestion was picked and the text not
                // edited since.
                if (teacher_id.isEmpty()) {
                    activity?.let { Utils.ShowToast(it, "Please search teacher.") }
                } else {
                    callService(teacher_id)
                    retriveData(sessionId)
                    requireView().findViewById<LinearLayout>(R.id.LinMainView).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.LinSearchTeacherView).visibility =
                        View.GONE
                }
            }

            R.id.relSpinTeacherName -> {
                openTeacherSelect()
            }

            R.id.linbtnTeacherLJ -> {
                deselectRightTeacher()
                requireView().findViewById<LinearLayout>(R.id.linbtnTeacherLJ)
                    .setBackgroundResource(R.drawable.bg_white_top_right)
                setLJ()
            }

            R.id.linbtnTeacherTheory -> {
                deselectRightTeacher()
                requireView().findViewById<LinearLayout>(R.id.linbtnTeacherTheory)
                    .setBackgroundResource(R.drawable.bg_white_top_right)
                // Position 0 is passed because each kind's task list holds a single Task_Data.
                Set_Task(0, "THEORY")
            }
            R.id.relSpinSession -> {
                openSessionSelect()
            }
            R.id.linbtnTeacherAssessment -> {
                deselectRightTeacher()
                requireView().findViewById<LinearLayout>(R.id.linbtnTeacherAssessment)
                    .setBackgroundResource(R.drawable.bg_white_top_right)
                Set_Task(0, "ASSESSMENT")
            }

            R.id.relSpinGroupName -> {

                openGroupSelect()
            }

            R.id.btnTrainerNoteSave -> {
                val noteText = requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).text
                // The check runs on the untrimmed text, and the trimmed text is what gets sent.
                if (noteText.isNotEmpty()) {
                    val note = requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).text.toString()
                    sendTrainerNote(note.trim())
                } else {
                    activity?.let { Utils.ShowToast(it, "Please enter notes") }
                }

            }
        }
    }

    private fun openSessionSelect() {
        // Nothing to pick until the session list has loaded (offline it never does).
        if (listResult == null) return
        val sessionNamelist = ArrayList<String>()
        for (i in 0 until listResult!!.size) {
            sessionNamelist.add(listResult!![i].name)
        }
        // Names are added in listResult order, so the picked position indexes listResult directly.
        // Picking resets to the journal tab and fetches all three previews for the new session and
        // the current teacher.
        customDialog!!.openListDialog("Select session", sessionNamelist,
            requireView().findViewById<TextView>(R.id.tvSessionName),
            R.color.newtextcolor,
            object : Click_listener {
                override fun dialog_item_position(item_position: Int) {
                    requireView().findViewById<LinearLayout>(R.id.linbtnTeacherLJ).performClick()
                    sessionId = listResult!![item_position].id
                    retriveData(sessionId)
                }
            })
    }


    /**
     * Shows the journal tab: the note and journal panel on, the assessment panel off. The note
     * comes from result[0].workrecord_note, read with optString so a missing key gives "", and the
     * journal text from result[0].user_answer[0][0]. A result shaped like [{"workrecord_note":
     * "...", "user_answer": [["text"]]}] fills both fields.
     */
    private fun setLJ() {
        requireView().findViewById<LinearLayout>(R.id.LinTrainerNoteWork).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.linPracticeTeacherAssessment).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.linPracticeTeacher).visibility =
            View.VISIBLE
        if (this::LJResponse.isInitialized) {
            // Both fields are cleared first, so a response without the note or the answer, or with
            // an empty result, does not keep the previous text. An exception below leaves whatever
            // had been set before it.
            requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).setText("")
            requireView().findViewById<EditText>(R.id.edtteacherLearnerJournal).setText("")
            try {
                val jsonObject = LJResponse.getJSONArray("result").getJSONObject(0)
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord)
                    .setText(jsonObject.optString("workrecord_note"))
                requireView().findViewById<EditText>(R.id.edtteacherLearnerJournal)
                    .setText(jsonObject.getJSONArray("user_answer").getJSONArray(0).getString(0))
            } catch (e: Exception) {
            }
        }
        // Redraws the container after the panel visibility changes.
        requireView().findViewById<LinearLayout>(R.id.LinMain).invalidate()
    }

    /**
     * Shows the single task of the given type. Index 0 is the only valid position, because
     * setAssessment and setTheory each build exactly one Task_Data that wraps every practice. Until
     * the matching preview response has been parsed the lists are null, and only the panels switch.
     */
    private fun Set_Task(position: Int, type: String) {
        requireView().findViewById<LinearLayout>(R.id.LinTrainerNoteWork).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linPracticeTeacherAssessment).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.linPracticeTeacher).visibility = View.GONE
        // The comparison is case-sensitive; onClick and the refresh paths pass "ASSESSMENT" and
        // "THEORY" exactly as written here.
        if (type.equals("ASSESSMENT"))  //ASSESSMENT
        {
            if (task_dataArrayListAssessment == null) return
            groupPos = 0
            current_task_data = task_dataArrayListAssessment!![position]
            curViewList = viewListAssessment!![position]
            cur_practise_all_view = praticeAllviewListAssessment[position]
            // pracice_pos picks which practice current_practice_data starts on; checkGroupOrSingle
            // then walks all practices anyway.
            pracice_pos = current_task_data!!.practise_pos
            // Clearing these makes the practice labels restart from the first letter for the newly
            // shown task.
            current_practice_data = null
            practice_lst = ArrayList()
        } else {
            if (task_dataArrayListTheory == null) return
            groupPos = 0
            current_task_data = task_dataArrayListTheory!![position]
            curViewList = viewListTheory!![position]
            cur_practise_all_view = praticeAllviewListTheory[position]
            pracice_pos = current_task_data!!.practise_pos
            current_practice_data = null
            practice_lst = ArrayList()
        }
        // A submitted task labels the action button reset, any other task save.
        if (current_task_data!!.isSubmited) {
            requireView().findViewById<TextView>(R.id.txtAssessmentSave)!!.setText(R.string.reset)
        } else {
            requireView().findViewById<TextView>(R.id.txtAssessmentSave)!!.setText(R.string.save)
        }
        // from only picks between the two layouts. Both branches set the same 20/0/20/0 margins and
        // hide frmlayout1 when the task has no practices.
        if (from.equals("ASSESSMENT", ignoreCase = true) || from.equals(
                "HOMEWORK",
                ignoreCase = true
            )
        ) {
            val frmlayout1 = requireView().findViewById<LinearLayout>(
                R.id.frmlayout1
            )
            val param = frmlayout1.layoutParams as LinearLayout.LayoutParams
            param.setMargins(
                Utils.getPixelFromDp(
                    requireActivity().applicationContext,
                    20
                ),
                Utils.getPixelFromDp(requireActivity().applicationContext, 0),
                Utils.getPixelFromDp(
                    requireActivity().applicationContext,
                    20
                ),
                0
            ) //substitute parameters for left, top, right, bottom
            requireView().findViewById<LinearLayout>(
                R.id.frmlayout1
            ).layoutParams = param


            if (current_task_data!!.practice_dataArrayList.size != 0) {
                for (i in 0 until current_task_data!!.practice_dataArrayList.size) {
                    // One label per practice, so the practice count must not exceed the size of
                    // alphabets.
                    practice_lst!!.add(alphabets[i])
                }
                current_practice_data = current_task_data!!.practice_dataArrayList[pracice_pos]
                checkGroupOrSingle()
                requireView().findViewById<LinearLayout>(
                    R.id.frmlayout1
                ).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(
                    R.id.frmlayout1
                ).visibility = View.GONE
            }
        } else {
            val frmlayout1 = requireView().findViewById<LinearLayout>(
                R.id.frmlayout1
            )
            val param = frmlayout1.layoutParams as LinearLayout.LayoutParams
            param.setMargins(
                Utils.getPixelFromDp(
                    requireActivity().applicationContext,
                    20
                ),
                Utils.getPixelFromDp(requireActivity().applicationContext, 0),
                Utils.getPixelFromDp(
                    requireActivity().applicationContext,
                    20
                ),
                0
            ) //substitute parameters for left, top, right, bottom
            requireView().findViewById<LinearLayout>(
                R.id.frmlayout1
            ).layoutParams = param
            // Logs the practice count of the shown task under the ARRAY_SIZE tag.
            Timber.tag("ARRAY_SIZE").e(
                current_task_data!!.practice_dataArrayList.size
                    .toString() + "   *****  "
            )
            if (current_task_data!!.practice_dataArrayList.size != 0) {
                for (i in 0 until current_task_data!!.practice_dataArrayList.size) {
                    practice_lst!!.add(alphabets[i])
                }
                current_practice_data = current_task_data!!.practice_dataArrayList[pracice_pos]
                Timber.tag("Current_Practice_Size").e(
                    current_practice_data!!.practice_raw_dataList.size
                        .toString() + "  *****  "
                )
                checkGroupOrSingle()
                requireView().findViewById<LinearLayout>(R.id.frmlayout1).visibility = View.VISIBLE
            } else {
                // A task with no practices hides the previous tab's questions and marks.
                requireView().findViewById<LinearLayout>(R.id.frmlayout1).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.LinMarksLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Resource 0 removes the background, so the tab that is then highlighted is the only one
     * showing bg_white_top_right.
     */
    private fun deselectRightTeacher() {
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherLJ)
            .setBackgroundResource(0)
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherTheory)
            .setBackgroundResource(0)
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherAssessment)
            .setBackgroundResource(0)
    }

    /**
     * Rebuilds every assessment list from a successful preview. Each element of "result" goes
     * through putDataInModel, which appends one practice to the three per-practice lists at the
     * same index; the lists are then wrapped into one Task_Data. A missing "id", "is_submit" or
     * "is_save" key throws out of this method before that Task_Data is built, leaving
     * task_dataArrayListAssessment empty.
     */
    private fun setAssessment(responseObject: Any?, isRefresh: Boolean) {
        val arr = (responseObject as JSONObject).getJSONArray("result")
        task_dataArrayListAssessment = ArrayList()
        viewListAssessment = ArrayList()
        praticeAllviewListAssessment = ArrayList()
        practice_dataArrayListAssessment = ArrayList()
        praciseViewListAssessment = ArrayList()
        practice_all_viewsAssessment = ArrayList()
        var isSave = false
        var isSubmitted = false
        for (i in 0 until arr.length()) {
            val mainPracticeData = arr.getJSONObject(i)
            val practiceId = mainPracticeData.getString("id")
            // An empty string counts as false; any other value goes to getBoolean. The flags are
            // overwritten on each pass, so the Task_Data gets the last practice's values:
            // practices submitted true then false give false, and an empty result gives false for
            // both.
            isSubmitted = if (mainPracticeData["is_submit"].equals("")) false else mainPracticeData.getBoolean(
                "is_submit"
            )
            isSave = if (mainPracticeData["is_save"].equals("")) false else mainPracticeData.getBoolean(
                "is_save"
            )
            // Read here from the outer practice object and passed on, while the theory path reads
            // answer_id inside putDataInModelTheory.
            val answer_id =
                if (mainPracticeData.has("answer_id")) mainPracticeData.getString("answer_id") else ""
            val title =
                if (mainPracticeData.has("title")) mainPracticeData.getString("title") else
                    ""
            val teacherNotes =
                if (mainPracticeData.has("teacher_notes")) mainPracticeData.getString(
                    "teacher_notes"
                ) else
                    ""
            val trainerNotes =
                if (mainPracticeData.has("trainer_notes")) mainPracticeData.getString(
                    "trainer_notes"
                ) else
                    ""
            val aim =
                if (mainPracticeData.has("aim")) mainPracticeData.getString("aim") else ""
            putDataInModel(
                mainPracticeData,
                practiceId,
                title,
                trainerNotes,
                teacherNotes,
                aim,
                "ASSESSMENT",
                answer_id
            )

        }
        // Index 0 of each task-level list lines up with the one Task_Data added below; Set_Task
        // reads all of them at the same position.
        viewListAssessment!!.add(praciseViewListAssessment!!)
        praticeAllviewListAssessment.add(practice_all_viewsAssessment!!)
        task_dataArrayListAssessment!!.add(
            Task_Data(
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                practice_dataArrayListAssessment,
                0,
                false,
                0,
                isSave,
                isSubmitted,
                ""
            )
        )
        // Only a true isRefresh redraws the assessment tab; the preview callback passes false.
        if (isRefresh) Set_Task(0, "ASSESSMENT")
    }

    /**
     * Theory twin of the two-argument setAssessment: it resets the theory lists, parses each
     * practice through putDataInModelTheory, and wraps them in one Task_Data carrying the last
     * practice's save and submit flags. answer_id is not read here; putDataInModelTheory takes it
     * from the practice object itself.
     */
    private fun setTheory(t: Any?, isRefresh: Boolean) {
        val arr = (t as JSONObject).getJSONArray("result")
        task_dataArrayListTheory = ArrayList()
        viewListTheory = ArrayList()
        praticeAllviewListTheory = ArrayList()
        practice_dataArrayListTheory = ArrayList()

        praciseViewListTheory = ArrayList()
        practice_all_viewsTheory = ArrayList()
        var isSave = false
        var isSubmitted = false
        for (i in 0 until arr.length()) {
            val mainPracticeData = arr.getJSONObject(i)
            val practiceId = mainPracticeData.getString("id")
            val title =
                if (mainPracticeData.has("title")) mainPracticeData.getString("title") else ""
            val teacherNotes =
                if (mainPracticeData.has("teacher_notes")) mainPracticeData.getString(
                    "teacher_notes"
                ) else
                    ""
            val trainerNotes =
                if (mainPracticeData.has("trainer_notes")) mainPracticeData.getString(
                    "trainer_notes"
                ) else
                    ""
            val aim =
                if (mainPracticeData.has("aim")) mainPracticeData.getString("aim") else ""
            // Same rule as in setAssessment: "" is false, anything else goes to getBoolean, and a
            // missing key throws.
            isSubmitted = if (mainPracticeData["is_submit"].equals("")) false else mainPracticeData.getBoolean(
                "is_submit"
            )
            isSave = if (mainPracticeData["is_save"].equals("")) false else mainPracticeData.getBoolean(
                "is_save"
            )

            putDataInModelTheory(
                mainPracticeData,
                practiceId,
                title,
                trainerNotes,
                teacherNotes,
                aim,
                "THEORY"
            )
        }
        viewListTheory!!.add(praciseViewListTheory!!)
        praticeAllviewListTheory.add(practice_all_viewsTheory!!)
        task_dataArrayListTheory!!.add(
            Task_Data(
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                practice_dataArrayListTheory,
                0,
                false,
                0,
                isSave,
                isSubmitted,
                ""
            )
        )
        // Redraws the theory tab only when isRefresh is true.
        if (isRefresh) Set_Task(0, "THEORY")
    }

    // Rebuilds the read-only practice views of the current task and sums up its marks
    private fun checkGroupOrSingle() {
        // The container is switched off so the answers drawn into it serve only for reading.
        practise_container_simple!!.isEnabled = false
        practise_container_simple!!.isClickable = false
        totalGainedMarks = 0
        totalMarks = 0
        groupPos = 0
        underlinecolor = ""
        groupQtype = current_practice_data!!.questiontype.toLowerCase()
        vsdparams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise; the view changes and mark totals below all happen inside it.
        requireActivity().runOnUiThread {
            dependentFlag = -1
            requireView().findViewById<LinearLayout>(R.id.simpleLay)!!.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.dependentLay)!!.visibility = View.GONE
            practise_container_simple!!.removeAllViewsInLayout()
            requireView().findViewById<NestedScrollView>(R.id.dependent_practise_container)!!
                .removeAllViewsInLayout()
            requireView().findViewById<NestedScrollView>(R.id.dependent_practise_container)!!
                .requestLayout()
            requireView().findViewById<NestedScrollView>(R.id.dependent_practise_container)!!
                .visibility = View.VISIBLE
            practise_container_simple!!.removeAllViews()
            // These two are the same list objects held in the task's lists, not copies, so the
            // remove and add calls below change the stored lists.
            curRawViewList = curViewList!![pracice_pos]
            cur_practise_raw_all_view = cur_practise_all_view[pracice_pos]
            // Every practice of the task is drawn, not only the one at pracice_pos. Each pass
            // removes index 0 of curRawViewList if present and puts the new view there, while the
            // container gets every view appended. With three practices the container ends with
            // three views and curRawViewList holds only the last one.
            for (i in 0 until current_task_data!!.practice_dataArrayList.size) {
                current_practice_data = current_task_data!!.practice_dataArrayList[i]
                groupPos = 0
                groupQtype = current_practice_data!!.questiontype.toLowerCase()
                // Index 0 is the only raw entry, because both putDataInModel methods give each
                // Practice_Data a list of one Practice_Raw_Data.
                current_practise_raw_data = current_practice_data!!.practice_raw_dataList[groupPos]
                if (curRawViewList.size > 0) {
                    curRawViewList.removeAt(groupPos)
                }
                if (cur_practise_raw_all_view.size > 0) {
                    cur_practise_raw_all_view.removeAt(groupPos)
                }
                curRawViewList.add(
                    groupPos,
                    getView(
                        "checking",
                        0,
                        current_practice_data,
                        current_practise_raw_data,
                        current_task_data,
                        groupQtype,
                        WorkRecordFragmentVerifierGroupOrSingleListener,
                        "practise"
                    )
                )
                cur_practise_raw_all_view.add(groupPos, practice_all_view!!)
                practise_container_simple!!.addView(curRawViewList[groupPos].view)
                // mark defaults to "0" and marks_gained to "", so a practice with no gained marks
                // adds nothing. Marks of 5 and 10 with gained "3" and "" show "3 / 15". parseInt
                // takes whole numbers only, so a value such as "2.5" throws.
                if (current_practice_data!!.mark.isNotEmpty()) {
                    totalMarks = totalMarks + Integer.parseInt(current_practice_data!!.mark)
                }
                if (current_practice_data!!.marks_gained.isNotEmpty()) {
                    totalGainedMarks =
                        totalGainedMarks + Integer.parseInt(current_practice_data!!.marks_gained)
                }
                // The text is rewritten on every pass; the last pass leaves the full sum.
                requireView().findViewById<TextView>(R.id.txtTotalMarks).text = getString(
                    R.string.total_marks_gained,
                    totalGainedMarks.toString() + " / " + totalMarks.toString()
                )
                // Visibility is set on each pass, so the last practice decides: if it is a reading
                // practice the marks line is hidden even when earlier ones had marks.
                if (current_practice_data!!.questiontype.equals("reading", ignoreCase = true)) {
                    requireView().findViewById<LinearLayout>(R.id.LinMarksLayout).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.LinMarksLayout).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * Returns "testing_checking" when rawData carries a non-blank answer and defFrom in every
     * other case. A null rawData, a null or empty answer array, a one-element array whose only
     * item is a blank string, or a blank string answer all give defFrom. Arrays with two or more
     * items, or with one item that is not a string, count as answered, so ["a", "b"] gives
     * "testing_checking" and ["  "] gives defFrom.
     */
    fun getFromValue(defFrom: String?, rawData: Practice_Raw_Data?): String? {
        var from = defFrom
        if (rawData != null) {
            // isUansIsArray is set by the putDataInModel methods from whether user_answer came as
            // a JSON array, so it picks which field holds the answer.
            if (rawData.isUansIsArray) {
                try {
                    if (rawData.useranswerArray == null || rawData.useranswerArray!!.length() == 0) {
                        return from
                    }
                    if (rawData.useranswerArray!!.length() == 1 && rawData.useranswerArray.get(0) is String) {
                        val firstAnswer = rawData.useranswerArray!!.getString(0)
                        if (firstAnswer.trim().length == 0) {
                            return from
                        }
                    }
                } catch (e: JSONException) {
                    // A JSON read failure counts as no answer and returns the default.
                    e.printStackTrace()
                    return from
                }

            } else {
                val userAnswer = rawData.user_answer
                if (userAnswer.trim().length == 0) {
                    return from
                }
            }
            from = "testing_checking"
        }

        return from
    }

    /**
     * Turns one assessment practice object into a Practice_Raw_Data inside a Practice_Data and
     * appends it, plus an empty view list and an empty all-view list, to the three assessment
     * lists. An empty object is skipped. Any exception, for example a missing "type" or "hours"
     * key or "options" that is not an array, lands in the catch before anything is appended, so
     * that practice is left out of all three lists and their indexes stay aligned.
     */
    private fun putDataInModel(
        practice: JSONObject,
        practiseid: String,
        questiontitle: String,
        trainerNotes: String,
        teacherNotes: String,
        aim: String,
        from: String,
        answer_id: String?
    ) {
        try {
            if (practice.length() != 0) {
                // Fresh lists for every practice, so no two Practice_Data share a raw list or a
                // view list.
                practice_raw_all_viewsAssessment = ArrayList()
                practiceRawDataArrayListAssessment = ArrayList()
                practiceRawViewListAssessment = ArrayList()
                val questionType = practice.getString("type")
                var question = ""
                var question2 = ""
                var question3 = ""
                val questionArray4 = JSONArray()
                var questionArray = JSONArray()
                var questionTable = ""
                var questionArray2 = JSONArray()
                var questionArray3 = JSONArray()
                var optionsArr = JSONArray()
                var userAns = ""
                var correctAns = ""
                var userAnsArray = JSONArray()
                var correctAnsArray = JSONArray()
                var audioUrl = ""
                // A missing mark becomes "0", which checkGroupOrSingle adds to the total as zero.
                val mark = if (practice.has("mark")) practice.getString("mark") else "0"

                val totalHours = practice.getString("hours")
                val isComplete =
                    if (practice.has("is_complete")) practice.getBoolean("is_complete") else false
                val isHideSection =
                    if (practice.has("hide_coursebook")) practice.getBoolean("hide_coursebook") else false
                val isRoleplay =
                    if (practice.has("is_roleplay")) practice.getBoolean("is_roleplay") else false
                val isDependent =
                    if (practice.has("is_dependent")) practice.getBoolean("is_dependent") else false
                val dependingPracticeId =
                    if (practice.has("dependingpractiseid")) practice.getString("dependingpractiseid") else ""
                val typeofDependingPractice =
                    if (practice.has("typeofdependingpractice")) practice.getString("typeofdependingpractice") else ""
                // Practices without a marking method count as manual.
                val marking_method =
                    if (practice.has("markingmethod")) practice.getString("markingmethod") else "manual"

                val marks_gained =
                    if (practice.has("marks_gained")) practice.getString("marks_gained") else ""

                // get question
                if (practice.has("question")) {

                    // A question comes either as an array or as text; only the matching variable
                    // is filled and the other keeps its empty default. The same rule holds for
                    // question_2, question_3, user_answer and correct_answer below.
                    if (practice["question"] is JSONArray) {

                        questionArray = practice.getJSONArray("question")

                    } else {
                        question =
                            practice.getString("question")

                    }
                } else {

                    question = ""
                }
                if (practice.has("question_2")) {

                    if (practice["question_2"] is JSONArray) {
                        questionArray2 = practice.getJSONArray("question_2")
                        // getSplittedData is called only for roleplay practices. The array form
                        // passes the JSON text with any "{}" removed and the escaped JSON spelling
                        // of a "##" element as the separator, while the text form passes "##" for
                        // both arguments.
                        if (isRoleplay) {
                            if (questionArray2.toString().contains("{}")) {
                                getSplittedData(
                                    questionArray2.toString().replace(
                                        "{}",
                                        ""
                                    )
                                        .trim { it <= ' ' },
                                    "##",
                                    ",\\\"##\\\","
                                )
                            } else {
                                getSplittedData(
                                    questionArray2.toString()
                                        .trim { it <= ' ' },
                                    "##",
                                    ",\\\"##\\\","
                                )
                            }
                        }
                    } else {
                        question2 =
                            practice.getString("question_2")
                        if (isRoleplay)
                            getSplittedData(question2, "##", "##")
                    }
                } else {

                    question2 = ""
                }

                if (practice.has("question_3")) {

                    if (practice["question_3"] is JSONArray) {
                        questionArray3 = practice.getJSONArray("question_3")
                        if (isRoleplay) {
                            if (questionArray3.toString().contains("{}")) {
                                getSplittedData(
                                    questionArray3.toString().replace(
                                        "{}",
                                        ""
                                    )
                                        .trim { it <= ' ' },
                                    "##",
                                    ",\\\"##\\\","
                                )
                            } else {
                                getSplittedData(
                                    questionArray3.toString()
                                        .trim { it <= ' ' },
                                    "##",
                                    ",\\\"##\\\","
                                )
                            }
                        }
                    } else {
                        question3 =
                            practice.getString("question_3")
                        if (isRoleplay)
                            getSplittedData(question3, "##", "##")
                    }
                } else {

                    question3 = ""
                }


                // Recorded on the raw model below, where getFromValue reads it to choose between
                // the answer array and the answer text.
                var isUansJsonArray = false
                if (practice.has("user_answer")) {

                    if (practice["user_answer"] is JSONArray) {
                        userAnsArray = practice.getJSONArray("user_answer")
                        if (isRoleplay)
                            getSplittedData(userAnsArray.toString(), "##", ",\\\"##\\\",")
                        // An array answer leaves the text answer empty, so only one of the two
                        // ever carries content.
                        userAns = ""
                        isUansJsonArray = true
                    } else {
                        userAns =
                            practice.getString("user_answer")
                        if (isRoleplay)
                            getSplittedData(userAns, "##", "##")
                        isUansJsonArray = false
                    }
                } else {
                    userAns = ""
                    isUansJsonArray = false
                }
                if (practice.has("correct_answer")) {

                    if (practice["correct_answer"] is JSONArray) {
                        correctAnsArray =
                            practice.getJSONArray("correct_answer")
                        if (isRoleplay)
                            getSplittedData(correctAnsArray.toString(), "##", ",\\\"##\\\",")
                    } else {
                        correctAns =
                            practice.getString("correct_answer")
                        if (isRoleplay)
                            getSplittedData(correctAns, "##", "##")
                    }
                } else {

                    correctAns = ""
                }

                if (practice.has("question_table"))
                    questionTable = practice.getString("question_table")
                // options is read as an array with no text fallback, so a string value throws into
                // the catch and drops the practice.
                if (practice.has("options")) {
                    optionsArr =
                        practice.getJSONArray("options")

                    if (isRoleplay) {
                        getSplittedData(
                            optionsArr.toString()
                                .trim { it <= ' ' },
                            "##",
                            ",\\[\\\"##\\\"\\],"
                        )
                    }
                }
                if (practice.has("audio_file")) {


                    audioUrl = practice.getString("audio_file")

                }
                //SubData
                val practiceSubData = Practice_SubData(
                    ArrayList(),
                    ArrayList(),
                    "",
                    ArrayList(),
                    audioUrl
                )
                //  RawData Model
                val practiceRawDataModel = Practice_Raw_Data(
                    question, questionTable, question2, question3, questionArray, questionArray2,
                    questionArray3, optionsArr, questionArray4, userAns, correctAns,
                    userAnsArray, correctAnsArray, practiceSubData, isComplete, teacherNotes,
                    trainerNotes, aim, answer_id
                )
                practiceRawDataModel.isUansIsArray = isUansJsonArray
                // The raw list is the fresh one from above, so this practice's Practice_Data gets
                // a list of exactly one item.
                practiceRawDataArrayListAssessment!!.add(practiceRawDataModel)

                // Practise main Datamodel
                val practice_Data = Practice_Data(
                    practiseid,
                    questionType,
                    questiontitle,
                    mark,
                    totalHours,
                    isComplete,
                    false,
                    isHideSection,
                    practiceRawDataArrayListAssessment,
                    groupNames,
                    "",
                    answer_id,
                    marking_method,
                    marks_gained
                )

                // The three lists are appended together, so index i in each of them describes the
                // same practice; Set_Task and checkGroupOrSingle rely on that alignment.
                practice_dataArrayListAssessment!!.add(practice_Data)
                praciseViewListAssessment!!.add(practiceRawViewListAssessment)
                practice_all_viewsAssessment!!.add(practice_raw_all_viewsAssessment)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Theory twin of putDataInModel, appending to the theory lists with the same rules: empty
     * objects are skipped and any exception drops the whole practice before anything is appended.
     * It differs only in reading answer_id from the practice object itself, giving "" when the key
     * is absent.
     */
    private fun putDataInModelTheory(
        practice: JSONObject,
        practiseid: String,
        questiontitle: String,
        trainerNotes: String,
        teacherNotes: String,
        aim: String,
        from: String
    ) {
        try {
            if (practice.length() != 0) {
                practice_raw_all_viewsTheory = ArrayList()
                practiceRawDataArrayListTheory = ArrayList()
                practiceRawViewListTheory = ArrayList()
                val questionType = practice.getString("type")
                var question = ""
                var question2 = ""
                var question3 = ""
                val questionArray4 = JSONArray()
                var questionArray = JSONArray()
                var questionTable = ""
                var questionArray2 = JSONArray()
                var isUansJsonArray = false
                var questionArray3 = JSONArray()
                var optionsArr = JSONArray()
                var userAns = ""
                var correctAns = ""
                var userAnsArray = JSONArray()
                var correctAnsArray = JSONArray()
                var audioUrl = ""
                val mark = if (practice.has("mark")) practice.getString("mark") else "0"
                val totalHours = practice.getString("hours")
                val isComplete =
                    if (practice.has("is_complete")) practice.getBoolean("is_complete") else false
                val isHideSection =
                    if (practice.has("hide_coursebook")) practice.getBoolean("hide_coursebook") else false
                val isRoleplay =
                    if (practice.has("is_roleplay")) practice.getBoolean("is_roleplay") else false
                val isDependent =
                    if (practice.has("is_dependent")) practice.getBoolean("is_dependent") else false
                val dependingPracticeId =
                    if (practice.has("dependingpractiseid")) practice.getString("dependingpractiseid") else ""
                val typeofDependingPractice =
                    if (practice.has("typeofdependingpractice")) practice.getString("typeofdependingpractice") else ""
                // Used for both the raw model and the Practice_Data, so the two carry the same
                // answer id.
                val answerid =
                    if (practice.has("answer_id")) practice.getString("answer_id") else ""
                val marking_method =
                    if (practice.has("markingmethod")) practice.getString("markingmethod") else "manual"
                val marks_gained =
                    if (practice.has("marks_gained")) practice.getString("marks_gained") else ""

                // get question
                if (practice.has("question")) {

                    if (practice["question"] is JSONArray) {

                        questionArray = practice.getJSONArray("question")

                    } else {
                        question =
                            practice.getString("question")

                    }
                } else {

                    question = ""
                }

                if (practice.has("question_2")) {

                    if (practice["question_2"] is JSONArray) {
                        questionArray2 = practice.getJSONArray("question_2")
                        if (isRoleplay) {
                            if (questionArray2.toString().contains("{}")) {
                                getSplittedData(
                                    questionArray2.toString().replace(
                                        "{}",
                                        ""
                                    )
                                        .trim { it <= ' ' },
                                    "##",
                                    ",\\\"##\\\","
                                )
                            } else {
                                getSplittedData(
                                    questionArray2.toString()
                                        .trim { it <= ' ' },
                                    "##",
                                    ",\\\"##\\\","
                                )
                            }
                        }
                    } else {
                        question2 =
                            practice.getString("question_2")
                        if (isRoleplay)
                            getSplittedData(question2, "##", "##")
                    }
                } else {

                    question2 = ""
                }

                if (practice.has("question_3")) {

                    if (practice["question_3"] is JSONArray) {
                        questionArray3 = practice.getJSONArray("question_3")
                        if (isRoleplay) {
                            if (questionArray3.toString().contains("{}")) {
                                getSplittedData(
                                    questionArray3.toString().replace(
                                        "{}",
                                        ""
                                    )
                                        .trim { it <= ' ' },
                                    "##",
                                    ",\\\"##\\\","
                                )
                            } else {
                                getSplittedData(
                                    questionArray3.toString()
                                        .trim { it <= ' ' },
                                    "##",
                                    ",\\\"##\\\","
                                )
                            }
                        }
                    } else {
                        question3 =
                            practice.getString("question_3")
                        if (isRoleplay)
                            getSplittedData(question3, "##", "##")
                    }
                } else {

                    question3 = ""
                }

                if (practice.has("user_answer")) {

                    if (practice["user_answer"] is JSONArray) {
                        userAnsArray = practice.getJSONArray("user_answer")
                        if (isRoleplay)
                            getSplittedData(userAnsArray.toString(), "##", ",\\\"##\\\",")
                        userAns = ""
                        isUansJsonArray = true
                    } else {
                        userAns =
                            practice.getString("user_answer")
                        if (isRoleplay)
                            getSplittedData(userAns, "##", "##")
                        isUansJsonArray = false
                    }
                } else {

                    userAns = ""
                    isUansJsonArray = false
                }

                if (practice.has("correct_answer")) {

                    if (practice["correct_answer"] is JSONArray) {
                        correctAnsArray =
                            practice.getJSONArray("correct_answer")
                        if (isRoleplay)
                            getSplittedData(correctAnsArray.toString(), "##", ",\\\"##\\\",")
                    } else {
                        correctAns =
                            practice.getString("correct_answer")
                        if (isRoleplay)
                            getSplittedData(correctAns, "##", "##")
                    }
                } else {

                    correctAns = ""
                }

                if (practice.has("question_table"))
                    questionTable = practice.getString("question_table")
                if (practice.has("options")) {
                    optionsArr =
                        practice.getJSONArray("options")

                    if (isRoleplay) {
                        getSplittedData(
                            optionsArr.toString()
                                .trim { it <= ' ' },
                            "##",
                            ",\\[\\\"##\\\"\\],"
                        )
                    }
                }
                if (practice.has("audio_file")) {


                    audioUrl = practice.getString("audio_file")

                }
                //SubData
                val practiceSubData = Practice_SubData(
                    ArrayList(),
                    ArrayList(),
                    "",
                    ArrayList(),
                    audioUrl
                )
                //  RawData Model
                val practiceRawDataModel = Practice_Raw_Data(
                    question, questionTable, question2, question3, questionArray, questionArray2,
                    questionArray3, optionsArr, questionArray4, userAns, correctAns,
                    userAnsArray, correctAnsArray, practiceSubData, isComplete,
                    teacherNotes, trainerNotes, aim, answerid
                )

                practiceRawDataModel.isUansIsArray = isUansJsonArray
                practiceRawDataArrayListTheory!!.add(practiceRawDataModel)

                // Practise main Datamodel
                val practice_Data = Practice_Data(
                    practiseid,
                    questionType,
                    questiontitle,
                    mark,
                    totalHours,
                    isComplete,
                    false,
                    isHideSection,
                    practiceRawDataArrayListTheory,
                    groupNames,
                    "",
                    answerid,
                    marking_method,
                    marks_gained
                )

                // Appended together like the assessment lists, keeping index i aligned across
                // data, views and all-views.
                practice_dataArrayListTheory!!.add(practice_Data)
                praciseViewListTheory!!.add(practiceRawViewListTheory)
                practice_all_viewsTheory!!.add(practice_raw_all_viewsTheory)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * The trainer's group picker. Names are listed in listGroupModel order, so the picked position
     * indexes it directly; picking makes the group's first teacher current and reloads the counts
     * and the three previews for the current session.
     */
    private fun openGroupSelect() {
        val groupNamelist = ArrayList<String>()
        for (i in 0 until listGroupModel!!.size) {
            groupNamelist.add(listGroupModel!![i].getmGroupName())
        }
        customDialog!!.openListDialog(
            "Select group",
            groupNamelist,
            requireView().findViewById(R.id.tvGroupName), R.color.newtextcolor,
            object : Click_listener {
                override fun dialog_item_position(item_position: Int) {
                    groupID = listGroupModel!![item_position].id
                    teacher_id =
                        listGroupModel!![item_position].teacher[0].teacherId
                    tvTeacherName.text = listGroupModel!![item_position].teacher[0].teacherName

                    group_position = item_position
                    callService(teacher_id)
                    retriveData(sessionId)
                }
            })
    }


    /**
     * The verifier's group picker only changes the group and rebuilds the search suggestions. It
     * leaves teacher_id and the search text alone, so a teacher picked earlier stays selected
     * until the text is edited.
     */
    private fun openGroupSelectVerifier() {
        val groupNamelist = ArrayList<String>()
        for (i in 0 until listGroupModel!!.size) {
            groupNamelist.add(listGroupModel!![i].getmGroupName())
        }
        customDialog!!.openListDialog(
            "Select group",
            groupNamelist,
            requireView().findViewById(R.id.tvGroupName), R.color.newtextcolor,
            object : Click_listener {
                override fun dialog_item_position(item_position: Int) {
                    groupID = listGroupModel!![item_position].id
                    tvGroupVerifierName.text = listGroupModel!![item_position].getmGroupName()
                    group_position = item_position
                    setSuggetionForAutocomplete()
                }
            })
    }


    /**
     * Lists the teachers of the group at group_position, with ids in a parallel list so the picked
     * position gives the id. Picking reloads the counts and previews for that teacher in the
     * current session.
     */
    private fun openTeacherSelect() {
        val teacherNamelist = ArrayList<String>()
        val teacherIdList = ArrayList<String>()
        for (i in 0 until listGroupModel!![group_position].teacher!!.size) {
            teacherNamelist.add(listGroupModel!![group_position].teacher[i].teacherName)
            teacherIdList.add(listGroupModel!![group_position].teacher[i].teacherId)
        }
        customDialog!!.openListDialog(
            "Select teacher",
            teacherNamelist,
            requireView().findViewById(R.id.tvTeacherName), R.color.newtextcolor,
            object : Click_listener {
                override fun dialog_item_position(item_position: Int) {
                    teacher_id = teacherIdList[item_position]
                    callService(teacher_id)
                    retriveData(sessionId)
                }
            })
    }



    /**
     * Sends the trainer note for the current session and teacher, always under the homework
     * assessment type. The first field's key is itself read from preferences. The progress dialog
     * is shown before the request is queued and hidden by both the success and the error listener;
     * success shows the server message, a rejection shows its message in a short toast, and a
     * network error shows a fixed retry text.
     */
    fun sendTrainerNote(note: String?) {

        val requestDetail = JSONObject()
        try {
            // Each key is added once, so accumulate acts like put here; a repeated key would have
            // turned its value into an array.
            requestDetail.accumulate(
                preferences!!.getString("user_id_key"),
                preferences!!.getString("USER_ID")
            )
            requestDetail.accumulate("session_id", sessionId)
            requestDetail.accumulate("assessment_type", "homework")
            requestDetail.accumulate("teacher_id", teacher_id)
            requestDetail.accumulate("note", note)
            requestDetail.accumulate("token_app_type", "tesol")
            requestDetail.accumulate("token", preferences!!.getString("token_tesol"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        progDialog!!.show()
        val json = Json(API.ADD_WORKRECORD_NOTE, requestDetail, Response.Listener<JSONObject> { response ->
            progDialog!!.hide()
            try {
                if (response.getBoolean("success")) {

                    activity?.let {
                        Utils.ShowToast(
                            it,
                            response.getString("message")
                        )
                    }

                } else {


                    Toast.makeText(
                        activity, response.getString("message"),
                        Toast.LENGTH_SHORT
                    ).show()

                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener { error ->
            progDialog!!.hide()
            Timber.d(error.toString())
            Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show()
        })
        // Nothing is sent until the request is added to the shared queue; the listeners above run
        // when it completes.
        AppController.instance!!.addToRequestQueue(json)
    }
}
