/*
 * Builds a work record screen with three tabs (learner journal, theory, assessment), a progress
 * pie, per-category progress bars and a trainer note. onCreateView inflates the layout once and
 * requests the session list. The first session's id goes to retriveData, which starts three
 * preview requests. Their handlers store LJResponse or rebuild the theory and assessment lists
 * through the putDataInModel parsers. onViewCreated branches on the USER_TYPE preference to set up
 * trainer controls (group and teacher pickers, editable note) or teacher controls (read-only note,
 * pending-task summary), then requests progress counts for teacher_id. Tab clicks reach setLJ or
 * Set_Task, which point the cur* fields at one category before checkGroupOrSingle rebuilds the
 * question views and mark totals.
 */
package com.tordavia.tesol.fragment.workrecord.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView

import com.android.volley.Response
import com.android.volley.VolleyError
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
import com.tordavia.tesol.fragment.workrecord.data.TeacherPendingTaskResponse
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

import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Handles its own clicks: onClick dispatches on the view id for the three tab buttons, the
 * session, group and teacher pickers and the note save button. The tab and session listeners are
 * registered at the end of onViewCreated, the picker and save listeners only in its trainer
 * branch.
 */
class WorkRecordFragment : BaseFragment(), View.OnClickListener {
    /**
     * Container for the rendered question views of the current task; bound once by findIds and
     * emptied and refilled by checkGroupOrSingle.
     */
    var practise_container_simple: LinearLayout? = null

    /**
     * Sent with every preview, progress, pending-task and note request. onViewCreated first sets
     * it empty; only the trainer branch then fills it from the selected group, and the group and
     * teacher dialogs change it afterwards.
     */
    private var teacher_id = ""
    /**
     * Session whose previews are shown; set from the first session of the list on load and from
     * the session dialog, and reused when the group or teacher selection changes.
     */
    private var sessionId = ""
    /**
     * Empty when the trainer has no groups, which opens the dialog in onViewCreated whose callback
     * leaves the screen.
     */
    private var groupID = ""
    var groupNames: ArrayList<String>? = null
    /**
     * Groups parsed from the "group" preference in the trainer branch; group_position and the
     * group dialog's positions index into it.
     */
    private var listGroupModel: List<GroupModel>? = null
    /**
     * Index into listGroupModel of the selected group; openTeacherSelect builds its list from this
     * group's teachers.
     */
    private var group_position = 0
    /**
     * Sessions from the session-list response; stays null until that response arrives, which
     * openSessionSelect checks before opening its dialog.
     */
    var listResult: ArrayList<SessionListResult>? = null

    /**
     * Holder list for the practice at pracice_pos, assigned in checkGroupOrSingle from
     * cur_practise_all_view. It is the same list object, not a copy, so removals and insertions
     * here change the stored category data too.
     */
    var cur_practise_raw_all_view: ArrayList<Practice_All_View> = ArrayList()
    /**
     * Per-practice view lists of the active category; Set_Task points it at
     * viewListAssessment[position] or viewListTheory[position].
     */
    var curViewList: ArrayList<ArrayList<ViewType>>? = null
    /**
     * One inner list per parsed practice, appended by putDataInModel and wrapped as the single
     * entry of viewListAssessment; the theory field below plays the same role for
     * putDataInModelTheory and viewListTheory.
     */
    var praciseViewListAssessment: ArrayList<ArrayList<ViewType>>? = null
    var praciseViewListTheory: ArrayList<ArrayList<ViewType>>? = null
    /**
     * After setAssessment this holds exactly one Task_Data wrapping every parsed assessment
     * practice, so position 0 is the only valid index for Set_Task; the theory list follows the
     * same rule. Both stay null until their first successful preview.
     */
    var task_dataArrayListAssessment: ArrayList<Task_Data>? = null
    var task_dataArrayListTheory: ArrayList<Task_Data>? = null
    /**
     * Practices of the single task in parse order. Index k here matches index k of the
     * per-practice view and holder lists, because the parser appends to all of them in one step
     * after the whole practice has been read.
     */
    var practice_dataArrayListAssessment: ArrayList<Practice_Data>? = null
    var practice_dataArrayListTheory: ArrayList<Practice_Data>? = null
    /**
     * Replaced by a fresh list for every practice in the parsers, so each Practice_Data receives
     * its own one-element raw-data list.
     */
    var practiceRawDataArrayListAssessment: ArrayList<Practice_Raw_Data>? = null
    var practiceRawDataArrayListTheory: ArrayList<Practice_Raw_Data>? = null
    /**
     * Three levels: task (always one entry), practice, then views of that practice.
     */
    var viewListAssessment: ArrayList<ArrayList<ArrayList<ViewType>>>? = null
    var viewListTheory: ArrayList<ArrayList<ArrayList<ViewType>>>? = null
    /**
     * Per-practice holder lists, parallel to praciseViewList…; each is wrapped as the single entry
     * of the matching praticeAllviewList… field.
     */
    var practice_all_viewsAssessment: ArrayList<ArrayList<Practice_All_View>>? = null
    var practice_all_viewsTheory: ArrayList<ArrayList<Practice_All_View>>? = null

    /**
     * Holder lists of the active category. It is lateinit, so Set_Task must assign it before
     * checkGroupOrSingle reads it, or reading it throws.
     */
    lateinit var cur_practise_all_view: ArrayList<ArrayList<Practice_All_View>>
    /**
     * Views of the practice at pracice_pos; checkGroupOrSingle replaces entry 0 of it once for
     * each practice it renders.
     */
    var curRawViewList: ArrayList<ViewType> = ArrayList()
    /**
     * Letter labels, one per practice of the current task; Set_Task rebuilds it from alphabets on
     * every call.
     */
    var practice_lst: ArrayList<String>? = null
    /**
     * Latest pending-task response. The six click handlers in setPendingTaskData read this field
     * when tapped, so a newer response changes what an existing handler shows.
     */
    private lateinit var mTeacherPendingTaskResponse: TeacherPendingTaskResponse
    private var responseProfile: ProfileResult? = null

    /**
     * Scratch lists that putDataInModel replaces for each practice before appending them to the
     * per-practice lists; setAssessment replaces the outer list praticeAllviewListAssessment on
     * every preview.
     */
    var practice_raw_all_viewsAssessment: ArrayList<Practice_All_View> = ArrayList()
    var practiceRawViewListAssessment: ArrayList<ViewType> = ArrayList()
    var praticeAllviewListAssessment: ArrayList<ArrayList<ArrayList<Practice_All_View>>> = ArrayList()

    /**
     * Theory counterparts of the scratch lists above, replaced in putDataInModelTheory and
     * setTheory in the same way.
     */
    var practice_raw_all_viewsTheory: ArrayList<Practice_All_View> = ArrayList()
    var practiceRawViewListTheory: ArrayList<ViewType> = ArrayList()
    var praticeAllviewListTheory: ArrayList<ArrayList<ArrayList<Practice_All_View>>> = ArrayList()
    /**
     * Running sums over the current task's practices, reset to zero at the start of every
     * checkGroupOrSingle call.
     */
    var totalGainedMarks = 0
    var totalMarks = 0

    /**
     * Chooses the layout branch in Set_Task; with the default empty value the first branch runs.
     */
    var from: String = ""

    /**
     * Last successful learner-journal preview. It is lateinit, so setLJ checks isInitialized
     * before reading it, and before the first response setLJ only switches panels.
     */
    lateinit var LJResponse: JSONObject
    /**
     * Inflated once and then reused by onCreateView, so findIds, setListeners and the session-list
     * request run only on the first inflation.
     */
    var root: View? = null
    var vsdparams: RelativeLayout.LayoutParams? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning the cached root keeps the existing views and their state; onViewCreated still
        // runs every time and re-registers listeners and restarts its requests.
        if (root != null) {
            return root
        }
        root = inflater.inflate(R.layout.fragment_workrecord, container, false)
        findIds(root!!)
        setListeners()
        // The session list drives the previews: setOverView takes its first entry and hands that
        // id to retriveData.
        if (connectionDetector!!.isNetworkAvailable) {
            helper!!.get_session_list(object : ResultReceiver {
                override fun response(`object`: Any) {
                    setOverView(`object`)
                }
            })
        } else {
            connectionDetector!!.error_Dialog()
        }

        return root
    }

    private fun setOverView(response: Any?) {

        // The cast requires the receiver to deliver a JSONObject; any other type throws
        // ClassCastException.
        val responseJson = response as JSONObject

        val responseSessionList = Gson().fromJson(
            responseJson.toString(),
            SessionListResponse::class.java
        )
        // Gson fills List fields with an ArrayList, which this cast depends on. An empty result
        // changes nothing, so sessionId stays as it was and no preview is requested.
        listResult = responseSessionList.result as ArrayList<SessionListResult>
        if (listResult!!.size > 0) {
            requireView().findViewById<TextView>(R.id.tvSessionName).text = listResult!!.get(0).name
            sessionId = listResult!!.get(0).id
            retriveData(sessionId)
        }
    }

    private fun setPendingTaskData(response: Any) {

        val responseJson = response as JSONObject

        // Kept in a field rather than a local so the click handlers set up below always read the
        // most recent response.
        mTeacherPendingTaskResponse = Gson().fromJson(
            responseJson.toString(),
            TeacherPendingTaskResponse::class.java
        )

        // Each of the six sections is shown only when its list is non-empty and hidden otherwise,
        // so a newer response with fewer entries also hides sections left from an older one.
        if (mTeacherPendingTaskResponse.result.homework.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.LinPendingTaskLJ).visibility =
                View.VISIBLE
        } else
            requireView().findViewById<LinearLayout>(R.id.LinPendingTaskLJ).visibility = View.GONE

        if (mTeacherPendingTaskResponse.result.assessment.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.LinPendingTaskAssessment).visibility =
                View.VISIBLE
        } else
            requireView().findViewById<LinearLayout>(R.id.LinPendingTaskAssessment).visibility =
                View.GONE

        if (mTeacherPendingTaskResponse.result.theory.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.LinPendingTaskTheory).visibility =
                View.VISIBLE
        } else
            requireView().findViewById<LinearLayout>(R.id.LinPendingTaskTheory).visibility =
                View.GONE

        if (mTeacherPendingTaskResponse.result.homeworkwrong.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.LinIncorrectLJ).visibility =
                View.VISIBLE
        } else
            requireView().findViewById<LinearLayout>(R.id.LinIncorrectLJ).visibility =
                View.GONE

        if (mTeacherPendingTaskResponse.result.assessmentwrong.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.LinIncorrectAssessment).visibility =
                View.VISIBLE
        } else
            requireView().findViewById<LinearLayout>(R.id.LinIncorrectAssessment).visibility =
                View.GONE

        if (mTeacherPendingTaskResponse.result.theorywrong.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.LinIncorrectTheory).visibility =
                View.VISIBLE
        } else
            requireView().findViewById<LinearLayout>(R.id.LinIncorrectTheory).visibility =
                View.GONE

        // A view holds one click listener, so setting these again on a later response replaces the
        // earlier handlers instead of stacking them.
        requireView().findViewById<LinearLayout>(R.id.LinPendingTaskLJ)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    customDialog!!.showPendingTaskList(mTeacherPendingTaskResponse.result.homework!!)
                }
            })
        requireView().findViewById<LinearLayout>(R.id.LinPendingTaskAssessment)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    customDialog!!.showPendingTaskList(mTeacherPendingTaskResponse.result.assessment!!)
                }
            })

        requireView().findViewById<LinearLayout>(R.id.LinPendingTaskTheory)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    customDialog!!.showPendingTaskList(mTeacherPendingTaskResponse.result.theory!!)
                }
            })

        // The three incorrect-answer lists go to showPendingTaskListString, while the three
        // pending lists above go to showPendingTaskList.
        requireView().findViewById<LinearLayout>(R.id.LinIncorrectLJ)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    customDialog!!.showPendingTaskListString(mTeacherPendingTaskResponse.result.homeworkwrong!!)
                }
            })

        requireView().findViewById<LinearLayout>(R.id.LinIncorrectAssessment)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    customDialog!!.showPendingTaskListString(mTeacherPendingTaskResponse.result.assessmentwrong!!)
                }
            })

        requireView().findViewById<LinearLayout>(R.id.LinIncorrectTheory)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    customDialog!!.showPendingTaskListString(mTeacherPendingTaskResponse.result.theorywrong!!)
                }
            })


    }

    /**
     * The tab click runs first and calls setLJ, which shows the previous LJResponse if one exists.
     * The three previews then replace the learner journal, theory and assessment data as their
     * responses arrive. All three use the current teacher_id, so callers update it before calling.
     */
    private fun retriveData(sessionId: String) {
        // performClick reaches onClick only once the listener set at the end of onViewCreated is
        // in place.
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherLJ).performClick()
        // Each handler checks "success" first; on failure it shows the server message or a generic
        // alert and leaves the earlier category data as it was.
        helper!!.getPreview(object : ResultReceiver {
            override fun response(`object`: Any) {
                getLJ(`object`)
            }
        }, sessionId, teacher_id, "homework")
        helper!!.getPreview(object : ResultReceiver {
            override fun response(`object`: Any) {
                setTheory(`object`)
            }
        }, sessionId, teacher_id, "theory")
        helper!!.getPreview(object : ResultReceiver {
            override fun response(`object`: Any) {
                setAssessment(`object`)
            }
        }, sessionId, teacher_id, "assessment")
    }

    /**
     * Runs after onCreateView on every view creation; the USER_TYPE preference, compared ignoring
     * case, decides which controls are editable and which requests start.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (connectionDetector!!.isNetworkAvailable) {
            // Trainer branch: the group and teacher pickers are active, the note can be edited and
            // saved, and teacher_id comes from the first teacher of the first stored group.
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
                // Gson returns null when the stored string is null, and the null check below
                // covers that case as well as an empty list.
                val json = preferences!!.getString("group")
                val gson = Gson()
                listGroupModel = ArrayList()
                val listType = WorkRecordFragmentGroupListType().type
                listGroupModel = gson.fromJson(json, listType)

                if (listGroupModel != null && listGroupModel!!.size > 0) {
                    groupID = listGroupModel!![0].id
                    requireView().findViewById<TextView>(R.id.tvGroupName).text =
                        listGroupModel!![0].getmGroupName()
                    // Requires the first group to have at least one teacher, since teacher[0] on
                    // an empty list throws IndexOutOfBoundsException.
                    teacher_id = listGroupModel!![0].teacher[0].teacherId
                    requireView().findViewById<TextView>(R.id.tvTeacherName).text =
                        listGroupModel!![0].teacher[0].teacherName
                    group_position = 0
                } else {
                    requireView().findViewById<TextView>(R.id.tvGroupName)
                        .setText(R.string.no_gourp_found)
                    groupID = ""
                }
                // Without a group the note dialog's callback sends the user back, so the screen is
                // not used without a group.
                if (groupID.equals("")) {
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
                // Teacher branch: the group row is hidden and the note is made read-only by
                // dropping its key listener, cursor and focus. The pending-task summary is
                // requested with the empty teacher_id.
                requireView().findViewById<LinearLayout>(R.id.LinGroupView).visibility =
                    View.GONE
                teacher_id = ""
                requireView().findViewById<CardView>(R.id.btnTrainerNoteSave).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).keyListener =
                    null
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).isCursorVisible =
                    false
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).isPressed =
                    false
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).isFocusable =
                    false
                helper!!.getTeacherPracticeRemaining(object : ResultReceiver {
                    override fun response(`object`: Any) {
                        setPendingTaskData(`object`)
                    }
                }, teacher_id)
            }
            // Runs for every user type when a network is available, after the branch above has
            // settled teacher_id.
            callService(teacher_id)
        } else {
            connectionDetector!!.error_Dialog()
        }
        // The tab and session listeners are set even when offline; without the session list the
        // session picker returns early and the tabs only switch panels.
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherLJ).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherTheory).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherAssessment)
            .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.relSpinSession).setOnClickListener(this)
    }

    /**
     * Progress counts are fetched per teacher; called from onViewCreated and again whenever the
     * group or teacher selection changes.
     */
    private fun callService(teacherId: String) {
        helper!!.getTeacherPracticeCount(object : ResultReceiver {
            override fun response(`object`: Any) {
                setProgressData(`object`)
            }
        }, teacherId)
    }

    private fun clearView() {
        requireView().findViewById<LinearLayout>(R.id.linPracticeTeacher).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.LinTrainerNoteWork).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linPracticeTeacherAssessment).visibility =
            View.GONE
    }

    /**
     * Stores a successful response before rendering, so setLJ can show it again when the
     * learner-journal tab is tapped later. setLJ switches the panels to the learner journal here,
     * but the tab backgrounds are left as they are.
     */
    private fun getLJ(response: Any?) {
        val responseJson = response as JSONObject
        if (responseJson.getBoolean("success")) {
            LJResponse = responseJson
            setLJ()
        } else if (responseJson.has("message")) {
            activity?.let { Utils.showAlerts(it, responseJson.getString("message")) }
        } else {
            activity?.let { Utils.showAlerts(it, "Please try again...") }
        }
    }

    /**
     * Delegates to the two-argument overload with isRefresh false, so the parsed data is stored
     * but not drawn until the assessment tab is tapped.
     */
    private fun setAssessment(response: Any?) {
        val responseJson = response as JSONObject
        if (responseJson.getBoolean("success")) {
            setAssessment(responseJson, false)
        } else if (responseJson.has("message")) {
            activity?.let { Utils.showAlerts(it, responseJson.getString("message")) }
        } else {
            activity?.let { Utils.showAlerts(it, "Please try again...") }
        }
    }

    /**
     * Delegates with isRefresh false in the same way, so theory data waits for the theory tab to
     * be tapped.
     */
    private fun setTheory(response: Any?) {
        val responseJson = response as JSONObject
        if (responseJson.getBoolean("success")) {
            setTheory(responseJson, false)
        } else if (responseJson.has("message")) {
            activity?.let { Utils.showAlerts(it, responseJson.getString("message")) }
        } else {
            activity?.let { Utils.showAlerts(it, "Please try again...") }
        }
    }

    /**
     * The pie compares the sum of the three session_completed counters with the sum of the three
     * pending counters. Example: completed 3+1+2=6 and pending 2+0+2=4 give a total of 10, so the
     * slices are 60 and 40.
     */
    private fun setProgressData(response: Any?) {
        val responseJson = response as JSONObject
        if (responseJson.getBoolean("success")) {
            val objectResult = responseJson.getJSONObject("result")
            val totalCompletedTask =
                objectResult.getInt("homework_session_completed") + objectResult.getInt("theory_session_completed") + objectResult.getInt(
                    "assessment_session_completed"
                )
            val totalPendingTask =
                objectResult.getInt("homework_pending") + objectResult.getInt("theory_pending") + objectResult.getInt(
                    "assessment_pending"
                )
            val totalTask = totalPendingTask + totalCompletedTask

            // Multiplying by 100 before dividing by a float keeps the fraction: 6*100/10f gives
            // 60.0 and 4*100/10f gives 40.0.
            val fCompletedProgress = (totalCompletedTask * 100) / totalTask.toFloat()
            val fPendingProgress = (totalPendingTask * 100) / totalTask.toFloat()

            // Per-category totals count submitted plus pending, not the session_completed counters
            // used for the pie.
            val totalLJ = objectResult.getInt("homework_submitted") + objectResult.getInt("homework_pending")
            val totalAssessment = objectResult.getInt("assessment_submitted") + objectResult.getInt("assessment_pending")
            val totalTheory = objectResult.getInt("theory_submitted") + objectResult.getInt("theory_pending")

            // The entries are already percentages. Percent mode draws each as its share of their
            // sum, which gives the same values when both add up to 100.
            requireView().findViewById<PieChart>(R.id.piechartProgressReport).setUsePercentValues(true)
            requireView().findViewById<PieChart>(R.id.piechartProgressReport).description.isEnabled = false
            requireView().findViewById<PieChart>(R.id.piechartProgressReport).setExtraOffsets(5F, 10F, 5F, 5F)

            requireView().findViewById<PieChart>(R.id.piechartProgressReport).dragDecelerationFrictionCoef = 0.02f

            requireView().findViewById<PieChart>(R.id.piechartProgressReport).setTransparentCircleRadius(61f)
            requireView().findViewById<PieChart>(R.id.piechartProgressReport).setHoleColor(Color.WHITE)

            val pieEntries = ArrayList<PieEntry>()
            if (fCompletedProgress > 0)
                // Non-positive values are replaced by 0.0 so the slice count stays at two.
                pieEntries.add(PieEntry(fCompletedProgress))
            else
                pieEntries.add(PieEntry(0f))

            if (fPendingProgress > 0)
                pieEntries.add(PieEntry(fPendingProgress))
            else
                pieEntries.add(PieEntry(0f))

            // Colours follow entry order: the first (completed) slice gets new_motion_red, the
            // second (pending) slice gets red_progress.
            val sliceColors = intArrayOf(
                resources.getColor(R.color.new_motion_red), resources.getColor(R.color.red_progress)
            )

            val dataSet = PieDataSet(pieEntries, "")
            dataSet.sliceSpace = 1f
            dataSet.selectionShift = 2f
            dataSet.setColors(*sliceColors)

            val pieData = PieData(dataSet)
            pieData.setValueTextSize(10f)
            pieData.setValueTextColor(Color.WHITE)
            requireView().findViewById<PieChart>(R.id.piechartProgressReport).data = pieData
            requireView().findViewById<PieChart>(R.id.piechartProgressReport).invalidate()

            // Shows submitted over total per category; homework_submitted 3 with homework_pending
            // 2 shows "3/5" inside the tasks_submitted text.
            requireView().findViewById<TextView>(R.id.txtTaskSubmittedLJ).text = getString(
                R.string.tasks_submitted,
                objectResult.getString("homework_submitted") + "/" + totalLJ
            )
            requireView().findViewById<TextView>(R.id.txtTaskSubmittedAssessment).text = getString(
                R.string.tasks_submitted,
                objectResult.getString("assessment_submitted") + "/" + totalAssessment
            )
            requireView().findViewById<TextView>(R.id.txtTaskSubmittedTheory).text = getString(
                R.string.tasks_submitted,
                objectResult.getString("theory_submitted") + "/" + totalTheory
            )

            // Scores are read with getString and shown as received; a missing key throws
            // JSONException out of this handler.
            requireView().findViewById<TextView>(R.id.txtScoreLJ).text = getString(
                R.string.score,
                objectResult.getString("homwork")
            )

            requireView().findViewById<TextView>(R.id.txtScoreTheory).text = getString(
                R.string.score,
                objectResult.getString("theroy")
            )

            requireView().findViewById<TextView>(R.id.txtScoreAssessment).text = getString(
                R.string.score,
                objectResult.getString("assessment")
            )

            // A category without any tasks shows no progress instead of dividing by zero
            requireView().findViewById<ProgressBar>(R.id.pb_ProgressLJ).progress =
                if (totalLJ > 0) (objectResult.getInt("homework_submitted") * 100) / totalLJ else 0
            // Integer percentage, rounded down: 1 submitted out of 3 gives 100/3 = 33.
            requireView().findViewById<ProgressBar>(R.id.pb_ProgressAssessment).progress =
                if (totalAssessment > 0) (objectResult.getInt("assessment_submitted") * 100) / totalAssessment else 0
            requireView().findViewById<ProgressBar>(R.id.pb_ProgressTheory).progress =
                if (totalTheory > 0) (objectResult.getInt("theory_submitted") * 100) / totalTheory else 0

        } else if (responseJson.has("message")) {
            activity?.let { Utils.showAlerts(it, responseJson.getString("message")) }
        } else {
            activity?.let { Utils.showAlerts(it, "Please try again...") }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Only the question container is kept in a field; every other view is looked up through
     * requireView each time it is used.
     */
    private fun findIds(root: View) {
        practise_container_simple = root.findViewById(R.id.practise_container)
    }

    /**
     * Each tab button clears all three backgrounds before highlighting the tapped one, so exactly
     * one tab looks selected.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.relSpinSession -> {
                openSessionSelect()
            }

            R.id.relSpinGroupName -> {
                openGroupSelect()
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
                // Position 0 is the only task that setTheory and setAssessment build.
                Set_Task(0, "THEORY")
            }

            R.id.linbtnTeacherAssessment -> {
                deselectRightTeacher()
                requireView().findViewById<LinearLayout>(R.id.linbtnTeacherAssessment)
                    .setBackgroundResource(R.drawable.bg_white_top_right)
                Set_Task(0, "ASSESSMENT")
            }

            // Only trainers reach this case, because the save button is made visible and given its
            // listener only in the trainer branch.
            R.id.btnTrainerNoteSave -> {
                if (requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).text.isEmpty()) {
                    activity?.let { Utils.ShowToast(it, "Please enter notes") }
                } else {
                    sendTrainerNote(
                        requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).text.toString()
                            .trim())
                }
            }
        }
    }

    /**
     * Does nothing until the session list has loaded (offline it never does). The dialog is given
     * tvSessionName to show the chosen name.
     */
    private fun openSessionSelect() {
        if (listResult == null) return
        val sessionList = ArrayList<String>()
        for (i in listResult!!.indices) {
            sessionList.add(listResult!![i].name)
        }
        customDialog!!.openListDialog(
            "Select session",
            sessionList,
            requireView().findViewById(R.id.tvSessionName),
            R.color.newtextcolor,
            object : Click_listener {
                // item_position indexes listResult because the dialog's names were built from it
                // in the same order. retriveData clicks the learner-journal tab again after
                // sessionId is updated.
                override fun dialog_item_position(item_position: Int) {
                    requireView().findViewById<LinearLayout>(R.id.linbtnTeacherLJ).performClick()
                    sessionId = listResult!![item_position].id
                    retriveData(sessionId)

                }
            })
    }

    /**
     * Shows the learner-journal panel. Both fields are cleared first so that stale text never
     * survives a response lacking those keys or an empty result. Read failures inside the try are
     * swallowed and leave the fields empty.
     */
    private fun setLJ() {
        requireView().findViewById<LinearLayout>(R.id.LinTrainerNoteWork).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.linPracticeTeacherAssessment).visibility =
            View.GONE

        requireView().findViewById<LinearLayout>(R.id.linPracticeTeacher).visibility = View.VISIBLE
        if (this::LJResponse.isInitialized) {
            requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord).setText("")
            requireView().findViewById<EditText>(R.id.edtteacherLearnerJournal).setText("")

            try {
                // Only the first result object is displayed; an empty "result" array leaves both
                // fields empty.
                val objectResult = LJResponse.getJSONArray("result").getJSONObject(0)
                // optString gives an empty string when "workrecord_note" is missing, so a missing
                // note leaves the field empty without throwing.
                requireView().findViewById<EditText>(R.id.edtTrainerNoteWorkRecord)
                    .setText(objectResult.optString("workrecord_note"))
                // Expects "user_answer" as an array of arrays and shows the first string of the
                // first inner array; [["text"]] yields "text".
                requireView().findViewById<EditText>(R.id.edtteacherLearnerJournal)
                    .setText(
                        objectResult.getJSONArray("user_answer")
                            .getJSONArray(0).getString(0)
                    )
            } catch (e: Exception) {
            }
        }
        requireView().findViewById<LinearLayout>(R.id.LinMain).invalidate()

    }

    /**
     * Points the cur* fields at the chosen category's lists by position and renders that task.
     * Until the matching preview has loaded (offline it never does), the category list is null and
     * only the panels switch. Both branches of the `from` check apply the same 20/0/20/0 margins.
     */
    private fun Set_Task(position: Int, type: String) {
        requireView().findViewById<LinearLayout>(R.id.LinTrainerNoteWork).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linPracticeTeacherAssessment).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.linPracticeTeacher).visibility = View.GONE
        // Both branches set the same cursor fields: groupPos back to 0, the task at position, its
        // view and holder lists, the practice index stored in the task, and a fresh practice_lst.
        if (type == "ASSESSMENT") {
            if (task_dataArrayListAssessment == null) return
            groupPos = 0
            // position must be 0 here, since the category lists each hold a single task.
            current_task_data = task_dataArrayListAssessment!![position]
            curViewList = viewListAssessment!![position]
            cur_practise_all_view = praticeAllviewListAssessment[position]
            pracice_pos = current_task_data!!.practise_pos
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
        // The save button reads "reset" for a submitted task and "save" otherwise.
        if (current_task_data!!.isSubmited) {
            requireView().findViewById<TextView>(R.id.txtAssessmentSave).setText(R.string.reset)
        } else {
            requireView().findViewById<TextView>(R.id.txtAssessmentSave).setText(R.string.save)
        }

        // Only the first branch logs list sizes and hides LinMarksLayout for a task without
        // practices; the second branch leaves that row as it was.
        if (!from.equals("ASSESSMENT", ignoreCase = true)
            && !from.equals("HOMEWORK", ignoreCase = true)
        ) {
            val params: LinearLayout.LayoutParams =
                requireView().findViewById<LinearLayout>(R.id.frmlayout1).layoutParams as LinearLayout.LayoutParams
            params.setMargins(
                Utils.getPixelFromDp(requireActivity().applicationContext, 20),
                Utils.getPixelFromDp(requireActivity().applicationContext, 0),
                Utils.getPixelFromDp(requireActivity().applicationContext, 20), 0
            )
            requireView().findViewById<LinearLayout>(R.id.frmlayout1).layoutParams = params

            Timber.tag("ARRAY_SIZE")
                .e(current_task_data!!.practice_dataArrayList.size.toString() + "   *****  ")
            // One letter per practice: a task with three practices adds alphabets[0] to
            // alphabets[2].
            if (current_task_data!!.practice_dataArrayList.size != 0) {
                for (temp in 0 until current_task_data!!.practice_dataArrayList.size) {
                    practice_lst!!.add(alphabets[temp])
                    if (temp == current_task_data!!.practice_dataArrayList.size - 1) {
                        break
                    }
                }
                // pracice_pos must be a valid index into the task's practices; checkGroupOrSingle
                // uses the same index into curViewList and cur_practise_all_view.
                current_practice_data = current_task_data!!.practice_dataArrayList[pracice_pos]
                Timber.tag("Current_Practice_Size")
                    .e(current_practice_data!!.practice_raw_dataList.size.toString() + "  *****  ")
                // checkGroupOrSingle renders every practice of the task, not only
                // current_practice_data, and reassigns current_practice_data as it goes.
                checkGroupOrSingle()
                requireView().findViewById<LinearLayout>(R.id.frmlayout1).visibility = View.VISIBLE
            } else {
                // A task with no practices hides the previous tab's questions and marks.
                requireView().findViewById<LinearLayout>(R.id.frmlayout1).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.LinMarksLayout).visibility = View.GONE
            }
        } else {
            val params: LinearLayout.LayoutParams =
                requireView().findViewById<LinearLayout>(R.id.frmlayout1).layoutParams as LinearLayout.LayoutParams
            params.setMargins(
                Utils.getPixelFromDp(requireActivity().applicationContext, 20),
                Utils.getPixelFromDp(requireActivity().applicationContext, 0),
                Utils.getPixelFromDp(requireActivity().applicationContext, 20), 0
            )
            requireView().findViewById<LinearLayout>(R.id.frmlayout1).layoutParams = params

            if (current_task_data!!.practice_dataArrayList.size != 0) {
                for (temp in 0 until current_task_data!!.practice_dataArrayList.size) {
                    practice_lst!!.add(alphabets[temp])
                    if (temp == current_task_data!!.practice_dataArrayList.size - 1) {
                        break
                    }
                }
                current_practice_data = current_task_data!!.practice_dataArrayList[pracice_pos]
                checkGroupOrSingle()
                requireView().findViewById<LinearLayout>(R.id.frmlayout1).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.frmlayout1).visibility = View.GONE
            }

        }
    }

    /**
     * Background resource 0 removes the drawable, which returns each tab to its unselected look.
     */
    private fun deselectRightTeacher() {
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherLJ).setBackgroundResource(0)
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherTheory).setBackgroundResource(0)
        requireView().findViewById<LinearLayout>(R.id.linbtnTeacherAssessment)
            .setBackgroundResource(0)
    }

    //Assessment
    private fun setAssessment(response: Any, isRefresh: Boolean) {
        // Every list is replaced rather than appended to, so each new preview discards the
        // previous assessment data together with any views built from it.
        val responseJSON = response as JSONObject
        val resultArray = responseJSON.getJSONArray("result")
        task_dataArrayListAssessment = ArrayList()
        viewListAssessment = ArrayList()
        praticeAllviewListAssessment = ArrayList()
        practice_dataArrayListAssessment = ArrayList()
        praciseViewListAssessment = ArrayList()
        practice_all_viewsAssessment = ArrayList()
        var practiceid: String
        var practicetitle: String
        var trainerNotes: String
        var teacherNotes: String
        var aim: String
        var isSubmitted = false
        var isSave = false
        var answerId: String
        // Each result entry is one practice; putDataInModel appends it to the lists created above.
        for (i in 0 until resultArray.length()) {
            val assejsonObject = resultArray.getJSONObject(i)
            practiceid = assejsonObject.getString("id")

            // get throws JSONException when "is_submit" is absent. An empty string counts as
            // false, and any other value must be readable by getBoolean or it throws as well;
            // "is_save" follows the same rule.
            isSubmitted = if (assejsonObject.get("is_submit").equals("")) {
                false
            } else
                assejsonObject.getBoolean("is_submit")

            isSave = if (assejsonObject.get("is_save").equals("")) {
                false
            } else
                assejsonObject.getBoolean("is_save")

            // answer_id is read here for assessments and passed to the parser, whereas the theory
            // parser reads it from the practice itself.
            answerId =
                if (assejsonObject.has("answer_id")) assejsonObject.getString("answer_id") else ""

            practicetitle = if (assejsonObject.has("title")) assejsonObject.getString("title") else ""

            teacherNotes = if (assejsonObject.has("teacher_notes")) assejsonObject.getString("teacher_notes") else ""
            trainerNotes = if (assejsonObject.has("trainer_notes")) assejsonObject.getString("trainer_notes") else ""
            aim = if (assejsonObject.has("aim")) assejsonObject.getString("aim") else ""

            putDataInModel(
                assejsonObject,
                practiceid,
                practicetitle,
                trainerNotes,
                teacherNotes,
                aim,
                "ASSESSMENT",
                answerId
            )
        }
        // After the loop all practices are wrapped in one task: the view and holder lists each get
        // one entry and a single Task_Data is added.
        viewListAssessment!!.add(praciseViewListAssessment!!)
        praticeAllviewListAssessment.add(practice_all_viewsAssessment!!)
        // isSave and isSubmitted hold the last entry's values; is_submit true, false, true gives
        // true, and an empty result leaves both false.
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

        // The preview path passes false; with true the assessment tab would be drawn at once
        // through Set_Task.
        if (isRefresh) {
            Set_Task(0, "ASSESSMENT")
        }
    }

    //Theory
    private fun setTheory(response: Any, isRefresh: Boolean) {
        // Mirrors the assessment overload: every theory list is replaced, each entry is parsed
        // into one practice, and all practices are wrapped in a single Task_Data.
        val responseJSON = response as JSONObject
        val resultArray = responseJSON.getJSONArray("result")

        task_dataArrayListTheory = ArrayList()
        viewListTheory = ArrayList()
        praticeAllviewListTheory = ArrayList()
        practice_dataArrayListTheory = ArrayList()
        praciseViewListTheory = ArrayList()
        practice_all_viewsTheory = ArrayList()

        var practiceid: String
        var practicetitle: String
        var trainerNotes: String
        var teacherNotes: String
        var aim: String
        var isSubmitted = false
        var isSave = false
        for (i in 0 until resultArray.length()) {
            val theoryjsonObject = resultArray.getJSONObject(i)
            practiceid = theoryjsonObject.getString("id")

            practicetitle =
                if (theoryjsonObject.has("title")) theoryjsonObject.getString("title") else ""

            teacherNotes =
                if (theoryjsonObject.has("teacher_notes")) theoryjsonObject.getString("teacher_notes") else ""
            trainerNotes =
                if (theoryjsonObject.has("trainer_notes")) theoryjsonObject.getString("trainer_notes") else ""
            aim = if (theoryjsonObject.has("aim")) theoryjsonObject.getString("aim") else ""

            // Indexing with brackets is a call to get, so a missing "is_submit" throws here just
            // as in setAssessment.
            isSubmitted = if (theoryjsonObject["is_submit"].equals("")) false else
                theoryjsonObject.getBoolean("is_submit")

            isSave = if (theoryjsonObject.get("is_save").equals("")) false else
                theoryjsonObject.getBoolean("is_save")

            putDataInModelTheory(
                theoryjsonObject,
                practiceid,
                practicetitle,
                trainerNotes,
                teacherNotes,
                aim,
                "THEORY"
            )
        }

        // As with assessments, one wrapper entry per list and one Task_Data, whose save and submit
        // flags come from the last result entry.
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

        if (isRefresh) {
            Set_Task(0, "THEORY")
        }

    }

    /**
     * Rebuilds the question area for the current task. It empties both containers, then builds one
     * view in checking mode for each practice through getView and adds it to the simple container,
     * summing marks as it goes. Requires Set_Task to have set current_task_data, curViewList,
     * cur_practise_all_view and pracice_pos first.
     */
    private fun checkGroupOrSingle() {
        // Disabling a layout does not disable its children, so the added question views keep their
        // own state.
        practise_container_simple!!.isEnabled = false
        practise_container_simple!!.isClickable = false
        totalGainedMarks = 0
        totalMarks = 0
        groupPos = 0
        underlinecolor = ""
        groupQtype = current_practice_data!!.questiontype.lowercase(Locale.getDefault())
        vsdparams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // runOnUiThread runs the Runnable at once when called on the UI thread and posts it to
        // that thread otherwise.
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {

                // Starts in the simple layout: the dependent layout is hidden and the dependent
                // container is emptied before the simple one is refilled.
                dependentFlag = -1
                requireView().findViewById<LinearLayout>(R.id.simpleLay).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.dependentLay).visibility = View.GONE
                practise_container_simple!!.removeAllViewsInLayout()
                requireView().findViewById<NestedScrollView>(R.id.dependent_practise_container)
                    .removeAllViewsInLayout()
                requireView().findViewById<NestedScrollView>(R.id.dependent_practise_container)
                    .requestLayout()
                requireView().findViewById<NestedScrollView>(R.id.dependent_practise_container).visibility =
                    View.VISIBLE
                practise_container_simple!!.removeAllViews()
                // Both fields refer to the lists stored for pracice_pos, so the removals and
                // insertions below edit the stored category data directly.
                curRawViewList = curViewList!![pracice_pos]
                cur_practise_raw_all_view = cur_practise_all_view[pracice_pos]
                // groupPos is 0 on every pass, so each practice replaces entry 0 of both lists and
                // appends its view to the container. After the loop the lists hold the last
                // practice's view, while the container holds one view per practice.
                for (practicePos in 0 until current_task_data!!.practice_dataArrayList.size) {
                    current_practice_data = (
                        current_task_data!!.practice_dataArrayList[practicePos]

                    )
                    groupPos = 0
                    groupQtype = current_practice_data!!.questiontype.lowercase(Locale.getDefault())
                    // Each practice needs at least one raw-data entry; the parsers give every
                    // practice exactly one.
                    current_practise_raw_data = current_practice_data!!.practice_raw_dataList[groupPos]

                    // Removal is guarded because the lists start empty the first time a task is
                    // rendered.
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
                            WorkRecordFragmentGroupOrSingleListener,
                            "practise"
                        )
                    )
                    // Stores practice_all_view, read right after getView returns, at the same
                    // index as the new view.
                    cur_practise_raw_all_view.add(groupPos, practice_all_view!!)

                    practise_container_simple!!.addView(curRawViewList[groupPos].view)

                    // Marks arrive as strings. An empty string is skipped and any other value must
                    // parse with toInt. Marks "5" and "10" with gained "3" and "" give "3 / 15".
                    if (!current_practice_data!!.mark.isEmpty()) {
                        totalMarks += current_practice_data!!.mark.toInt()
                    }
                    if (!current_practice_data!!.marks_gained.isEmpty()) {
                        totalGainedMarks += current_practice_data!!.marks_gained.toInt()
                    }

                    // Updated inside the loop, so after the last pass the text shows the totals
                    // over all practices.
                    requireView().findViewById<TextView>(R.id.txtTotalMarks).text = getString(
                        R.string.total_marks_gained,
                        "$totalGainedMarks / $totalMarks"
                    )

                    // Decided again for each practice, so the last practice's type wins: a task
                    // whose last practice is "reading" hides the marks row.
                    if (current_practice_data!!.questiontype.equals("reading", ignoreCase = true)) {
                        requireView().findViewById<LinearLayout>(R.id.LinMarksLayout).visibility =
                            View.GONE

                    } else {
                        requireView().findViewById<LinearLayout>(R.id.LinMarksLayout).visibility =
                            View.VISIBLE

                    }
                }
            }
        })
    }

    /**
     * Returns "testing_checking" when rawData holds a non-blank user answer and defFrom otherwise.
     * For array answers, a null or empty array and a single blank string both count as no answer:
     * ["  "] gives defFrom, while ["a"] or any two elements give "testing_checking". For string
     * answers the trimmed text decides. A null rawData or a JSONException also gives defFrom.
     */
    fun getFromValue(defFrom: String?, rawData: Practice_Raw_Data?): String? {
        if (rawData != null) {
            return if (rawData.isUansIsArray) {

                try {
                    if (rawData.useranswerArray == null || rawData.useranswerArray.length() == 0) {
                        return defFrom
                    }
                    // The negated disjunction is true only when there is exactly one element, it
                    // is a String, and its trimmed text is blank.
                    if (!(rawData.useranswerArray.length() != 1 || rawData.useranswerArray[0] !is String || rawData.useranswerArray.getString(
                            0
                        ).trim().isNotEmpty())
                    ) {
                        return defFrom
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return defFrom
                }
                "testing_checking"
            } else {
                if (!rawData.user_answer.trim().isEmpty()) {
                    "testing_checking"
                } else defFrom
            }
        }
        return defFrom
    }

    /**
     * Turns one assessment practice object into a Practice_Raw_Data and a Practice_Data. It
     * appends them, together with fresh empty view and holder lists, to the assessment lists.
     * Question, answer and option fields may each be a string or an array. Any exception is logged
     * and the practice is left out of every list, which keeps the indices aligned.
     */
    private fun putDataInModel(
        practice: JSONObject,
        practiseid: String,
        questiontitle: String,
        trainerNotes: String,
        teacherNotes: String,
        aim: String,
        taskType: String,
        answer_id: String
    ) {

        var practice_type = ""
        var questionArray: JSONArray? = JSONArray()
        var question = ""

        var questionArray2: JSONArray? = JSONArray()
        var question2 = ""

        var questionArray3: JSONArray? = JSONArray()
        var question3 = ""

        var userAnsArray: JSONArray? = JSONArray()
        var useranswer = ""
        var isArray = false

        var correctAnsArray: JSONArray? = JSONArray()
        var correctanswer = ""

        var questiontable = ""


        var audiofile = ""
        var hours = ""
        try {
            // An empty object adds nothing, so it is dropped just like one that fails to parse.
            if (practice.length() != 0) {
                // Fresh lists per practice, so entries of different practices never share these
                // lists.
                practice_raw_all_viewsAssessment = ArrayList()
                practiceRawDataArrayListAssessment = ArrayList()
                practiceRawViewListAssessment = ArrayList()
                // "type" and "hours" are read without a has check; a missing key throws, and the
                // catch drops the practice.
                practice_type = practice.getString("type")
                var practicerawDataList = JSONArray()
                var options = JSONArray()
                var isComplete = false

                var isHideSection = false

                var isRoleplay = false

                val marking_method: String
                val marks_gain: String
                val marks: String
                // A missing mark becomes "0", which checkGroupOrSingle adds to the total as zero.
                if (practice.has("mark")) {
                    marks = practice.getString("mark")
                } else {
                    marks = "0"
                }

                hours = practice.getString("hours")
                if (practice.has("is_complete")) {
                    isComplete = practice.getBoolean("is_complete")
                } else
                    isComplete = false

                // "is_roleplay" is the flag that gates the "##" splitting below.
                if (practice.has("hide_coursebook")) {
                    isHideSection = practice.getBoolean("hide_coursebook")
                } else
                    isHideSection = false

                if (practice.has("is_roleplay")) {
                    isRoleplay = practice.getBoolean("is_roleplay")
                } else
                    isRoleplay = false

                if (practice.has("is_dependent")) {
                    practice.getBoolean("is_dependent")
                }
                if (practice.has("dependingpractiseid")) {
                    practice.getString("dependingpractiseid")
                }
                if (practice.has("typeofdependingpractice")) {
                    practice.getString("typeofdependingpractice")
                }
                // markingmethod defaults to "manual" and marks_gained to an empty string, which
                // checkGroupOrSingle leaves out of the gained total.
                marking_method = if (practice.has("markingmethod")) {
                    practice.getString("markingmethod")
                } else {
                    "manual"
                }

                marks_gain = if (practice.has("marks_gained")) {
                    practice.getString("marks_gained")
                } else {
                    ""
                }


                // A question field may arrive as a string or an array. An array goes into
                // questionArray, and question stays "". A string goes into question, and
                // questionArray is empty. A missing key leaves both empty.
                questionArray = if (practice.has("question")) {
                    if ((practice["question"] is JSONArray)) {
                        practice.getJSONArray("question")
                    } else {
                        question = practice.getString("question")
                        JSONArray()
                    }
                } else {
                    question = ""
                    JSONArray()

                }


                // For roleplay practices the array's text, with any "{}" removed and trimmed, is
                // handed to getSplittedData with the "##" markers; the JSONArray as received
                // becomes questionArray2. "question_3" below is handled the same way.
                questionArray2 = if (practice.has("question_2")) {
                    if ((practice["question_2"] is JSONArray)) {
                        val jsonArrayData = practice.getJSONArray("question_2")
                        if (isRoleplay) {
                            if (jsonArrayData.toString().contains("{}")) {
                                getSplittedData(
                                    jsonArrayData.toString().replace("{}", "").trim { it <= ' ' }, "##",
                                    ",\\\"##\\\","
                                )
                            } else {
                                getSplittedData(
                                    jsonArrayData.toString().trim { it <= ' ' }, "##", ",\\\"##\\\","
                                )
                            }
                        }
                        jsonArrayData
                    } else {
                        question2 = practice.getString("question_2")
                        if (isRoleplay) {
                            getSplittedData(question2, "##", "##")
                        }
                        JSONArray()
                    }
                } else {
                    question2 = ""
                    JSONArray()
                }


                questionArray3 = if (practice.has("question_3")) {
                    if (practice["question_3"] is JSONArray) {
                        val jsonArrayData = practice.getJSONArray("question_3")
                        if (isRoleplay) {
                            if (jsonArrayData.toString().contains("{}")) {
                                getSplittedData(
                                    jsonArrayData.toString().replace("{}", "").trim { it <= ' ' }, "##",
                                    ",\\\"##\\\","
                                )
                            } else {
                                getSplittedData(
                                    jsonArrayData.toString().trim { it <= ' ' }, "##", ",\\\"##\\\","
                                )
                            }
                        }
                        jsonArrayData
                    } else {
                        question3 = practice.getString("question_3")
                        if (isRoleplay) {
                            getSplittedData(question3, "##", "##")
                        }
                        JSONArray()
                    }
                } else {
                    question3 = ""
                    JSONArray()
                }


                // When "user_answer" is absent, userAnsArray keeps the empty JSONArray it was
                // declared with. isArray stays false in that case.
                if (practice.has("user_answer")) {
                    // For roleplay answers the array text goes to getSplittedData with the quoted
                    // "##" pattern, while a string answer uses plain "##"; correct_answer below
                    // follows the same split.
                    userAnsArray = if (practice["user_answer"] is JSONArray) {
                        val jsonArrayData = practice.getJSONArray("user_answer")
                        if (isRoleplay) {
                            getSplittedData(
                                jsonArrayData.toString(), "##", ",\\\"##\\\","
                            )
                        }
                        // Copied into rawData.isUansIsArray, which getFromValue checks to choose
                        // between the array and string answer.
                        isArray = true
                        jsonArrayData
                    } else {
                        useranswer = practice.getString("user_answer")
                        if (isRoleplay) {
                            getSplittedData(useranswer, "##", "##")
                        }
                        JSONArray()
                    }
                } else {
                    useranswer = ""
                }


                correctAnsArray = if (practice.has("correct_answer")) {
                    if (practice["correct_answer"] is JSONArray) {
                        val jsonArrayData = practice.getJSONArray("correct_answer")
                        if (isRoleplay) {
                            getSplittedData(
                                jsonArrayData.toString(), "##",
                                ",\\\"##\\\","
                            )
                        }
                        jsonArrayData
                    } else {
                        correctanswer = practice.getString("correct_answer")
                        if (isRoleplay) {
                            getSplittedData(correctanswer, "##", "##")
                        }
                        JSONArray()
                    }
                } else {
                    correctanswer = ""
                    JSONArray()
                }


                questiontable = if (practice.has("question_table")) {
                    practice.getString("question_table")
                } else {
                    ""
                }
                // getJSONArray throws if "options" is present but not an array, which drops the
                // practice; when the key is absent the empty array declared above is kept.
                options = if (practice.has("options")) {
                    val jsonArrayData = practice.getJSONArray("options")
                    if (isRoleplay) {
                        getSplittedData(
                            jsonArrayData.toString().trim { it <= ' ' }, "##", ",\\[\\\"##\\\"\\],"
                        )
                    }
                    jsonArrayData
                } else {
                    options
                }


                audiofile = if (practice.has("audio_file")) {
                    practice.getString("audio_file")
                } else {
                    ""
                }
                // The sub-data carries only the audio file; its lists and its string start empty.
                val subQuestionSubData = Practice_SubData(
                    ArrayList(),
                    ArrayList(),
                    "",
                    ArrayList(),
                    audiofile
                )

                // practicerawDataList is the empty array declared above, since nothing in this
                // parser adds to it.
                var rawData: Practice_Raw_Data = Practice_Raw_Data(
                    question, questiontable, question2,
                    question3, questionArray, questionArray2, questionArray3, options, practicerawDataList, useranswer,
                    correctanswer, userAnsArray, correctAnsArray, subQuestionSubData, isComplete,
                    teacherNotes,
                    trainerNotes,
                    aim, answer_id
                )
                rawData.isUansIsArray = isArray

                // The list was made fresh above, so this Practice_Data's raw-data list holds
                // exactly this one entry.
                practiceRawDataArrayListAssessment!!.add(rawData)

                // isHideSection comes from "hide_coursebook"; the seventh argument is always false
                // here, and groupNames is passed for every practice.
                practice_dataArrayListAssessment!!.add(
                    Practice_Data(
                        practiseid, practice_type, questiontitle,
                        marks, hours, isComplete, false, isHideSection,
                        practiceRawDataArrayListAssessment!!, groupNames, "", answer_id,
                        marking_method, marks_gain
                    )
                )

                // Both lists start empty; checkGroupOrSingle fills index 0 of them when the task
                // is rendered.
                praciseViewListAssessment!!.add(practiceRawViewListAssessment)
                practice_all_viewsAssessment!!.add(practice_raw_all_viewsAssessment)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //Theory
    private fun putDataInModelTheory(
        practice: JSONObject,
        practiseid: String,
        questiontitle: String,
        trainerNotes: String,
        teacherNotes: String,
        aim: String,
        taskType: String
    ) {

        // Parses a theory practice exactly as putDataInModel does an assessment one, writing to
        // the theory lists instead. Exceptions are logged and the practice is left out of every
        // list.
        var practice_type = ""
        var questionArray: JSONArray? = JSONArray()
        var question = ""
        var questionArray2: JSONArray? = JSONArray()
        var question2 = ""
        var questionArray3: JSONArray? = JSONArray()
        var question3 = ""
        var userAnsArray: JSONArray? = JSONArray()
        var useranswer = ""
        var isArray = false
        var correctAnsArray: JSONArray? = JSONArray()
        var correctanswer = ""
        var questiontable = ""
        var audiofile = ""
        var hours = ""
        var marks_gain = ""
        try {
            if (practice.length() != 0) {

                // Fresh per practice, so every theory Practice_Data gets its own one-entry
                // raw-data list and empty view lists.
                practice_raw_all_viewsTheory = ArrayList()
                practiceRawDataArrayListTheory = ArrayList()
                practiceRawViewListTheory = ArrayList()
                practice_type = practice.getString("type")
                var practicerawDataList = JSONArray()
                var options = JSONArray()
                var isComplete = false
                var isHideSection = false
                var isRoleplay = false
                val answerId: String
                val marking_method: String
                val marks: String = if (practice.has("mark")) {
                    practice.getString("mark")
                } else {
                    "0"
                }
                // As in the assessment parser, a missing "type" or "hours" throws and the practice
                // is dropped.
                hours = practice.getString("hours")
                if (practice.has("is_complete")) {
                    isComplete = practice.getBoolean("is_complete")
                } else isComplete = false

                if (practice.has("hide_coursebook")) {
                    isHideSection = practice.getBoolean("hide_coursebook")
                } else isHideSection = false
                if (practice.has("is_roleplay")) {
                    isRoleplay = practice.getBoolean("is_roleplay")
                } else isRoleplay = false

                if (practice.has("is_dependent")) {
                    practice.getBoolean("is_dependent")
                }
                if (practice.has("dependingpractiseid")) {
                    practice.getString("dependingpractiseid")
                }
                if (practice.has("typeofdependingpractice")) {
                    practice.getString("typeofdependingpractice")
                }
                // Read here with an empty default, whereas the assessment parser receives
                // answer_id from setAssessment.
                answerId = if (practice.has("answer_id")) {
                    practice.getString("answer_id")
                } else {
                    ""
                }
                marking_method = if (practice.has("markingmethod")) {
                    practice.getString("markingmethod")
                } else {
                    "manual"
                }

                marks_gain = if (practice.has("marks_gained")) {
                    practice.getString("marks_gained")
                } else {
                    ""
                }

                // A question field may be a string or an array: the array goes into the JSONArray
                // variable and the string into the plain one, and a missing key leaves both empty.
                questionArray = if (practice.has("question")) {
                    if ((practice["question"] is JSONArray)) {
                        practice.getJSONArray("question")
                    } else {
                        question = practice.getString("question")
                        JSONArray()
                    }
                } else {
                    question = ""
                    JSONArray()
                }
                questionArray2 = if (practice.has("question_2")) {
                    if ((practice["question_2"] is JSONArray)) {
                        val jsonArrayData = practice.getJSONArray("question_2")
                        if (isRoleplay) {
                            if (jsonArrayData.toString().contains("{}")) {
                                getSplittedData(
                                    jsonArrayData.toString().replace("{}", "").trim { it <= ' ' }, "##",
                                    ",\\\"##\\\","
                                )
                            } else {
                                getSplittedData(
                                    jsonArrayData.toString().trim { it <= ' ' }, "##", ",\\\"##\\\","
                                )
                            }
                        }
                        jsonArrayData
                    } else {
                        question2 = practice.getString("question_2")
                        if (isRoleplay) {
                            getSplittedData(question2, "##", "##")
                        }
                        JSONArray()
                    }
                } else {
                    question2 = ""
                    JSONArray()
                }
                questionArray3 = if (practice.has("question_3")) {
                    if ((practice["question_3"] is JSONArray)) {
                        val jsonArrayData = practice.getJSONArray("question_3")
                        if (isRoleplay) {
                            if (jsonArrayData.toString().contains("{}")) {
                                getSplittedData(
                                    jsonArrayData.toString().replace("{}", "").trim { it <= ' ' }, "##",
                                    ",\\\"##\\\","
                                )
                            } else {
                                getSplittedData(
                                    jsonArrayData.toString().trim { it <= ' ' }, "##", ",\\\"##\\\","
                                )
                            }
                        }
                        jsonArrayData
                    } else {
                        question3 = practice.getString("question_3")
                        if (isRoleplay) {
                            getSplittedData(question3, "##", "##")
                        }
                        JSONArray()
                    }
                } else {
                    question3 = ""
                    JSONArray()
                }

                // When "user_answer" is absent, userAnsArray keeps its empty declared array and
                // isArray stays false, matching the assessment parser.
                if (practice.has("user_answer")) {
                    userAnsArray = if (practice["user_answer"] is JSONArray) {
                        val jsonArrayData = practice.getJSONArray("user_answer")
                        if (isRoleplay) {
                            getSplittedData(
                                jsonArrayData.toString(), "##",
                                ",\\\"##\\\","
                            )
                        }
                        isArray = true
                        jsonArrayData
                    } else {
                        useranswer = practice.getString("user_answer")
                        if (isRoleplay) {
                            getSplittedData(useranswer, "##", "##")
                        }
                        JSONArray()
                    }
                } else {
                    useranswer = ""
                }
                correctAnsArray = if (practice.has("correct_answer")) {
                    if (practice["correct_answer"] is JSONArray) {
                        val jsonArrayData = practice.getJSONArray("correct_answer")
                        if (isRoleplay) {
                            getSplittedData(
                                jsonArrayData.toString(), "##",
                                ",\\\"##\\\","
                            )
                        }
                        jsonArrayData
                    } else {
                        correctanswer = practice.getString("correct_answer")
                        if (isRoleplay) {
                            getSplittedData(correctanswer, "##", "##")
                        }
                        JSONArray()
                    }
                } else {
                    correctanswer = ""
                    JSONArray()
                }
                questiontable = if (practice.has("question_table")) {
                    practice.getString("question_table")
                } else {
                    ""
                }

                // A non-array "options" throws and drops the practice; an absent key keeps the
                // empty array.
                options = if (practice.has("options")) {
                    val jsonArrayData = practice.getJSONArray("options")
                    if (isRoleplay) {
                        getSplittedData(
                            jsonArrayData.toString().trim { it <= ' ' }, "##", ",\\[\\\"##\\\"\\],"
                        )
                    }
                    jsonArrayData
                } else {
                    options
                }
                audiofile = if (practice.has("audio_file")) {
                    practice.getString("audio_file")
                } else {
                    ""
                }
                val subQuestionSubData = Practice_SubData(
                    ArrayList(),
                    ArrayList(),
                    "",
                    ArrayList(),
                    audiofile
                )
                var rawData: Practice_Raw_Data = Practice_Raw_Data(
                    question, questiontable, question2,
                    question3, questionArray, questionArray2, questionArray3, options, practicerawDataList, useranswer,
                    correctanswer, userAnsArray, correctAnsArray, subQuestionSubData, isComplete,
                    teacherNotes,
                    trainerNotes,
                    aim, answerId
                )
                rawData.isUansIsArray = isArray

                practiceRawDataArrayListTheory!!.add(rawData)

                practice_dataArrayListTheory!!.add(
                    Practice_Data(
                        practiseid, practice_type, questiontitle,
                        marks, hours, isComplete, false, isHideSection,
                        practiceRawDataArrayListTheory!!, groupNames, "", answerId,
                        marking_method, marks_gain
                    )
                )
                praciseViewListTheory!!.add(practiceRawViewListTheory)
                practice_all_viewsTheory!!.add(practice_raw_all_viewsTheory)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only trainers reach this, since relSpinGroupName gets its listener in the trainer branch
     * that loads listGroupModel. Choosing a group switches to its first teacher and re-requests
     * progress and previews for the current sessionId.
     */
    private fun openGroupSelect() {
        val groupList = ArrayList<String>()
        for (i in listGroupModel!!.indices) {
            groupList.add(listGroupModel!![i].getmGroupName())
        }
        customDialog!!.openListDialog(
            "Select group",
            groupList,
            requireView().findViewById(R.id.tvGroupName),
            R.color.newtextcolor,
            object : Click_listener {
                override fun dialog_item_position(item_position: Int) {
                    groupID = listGroupModel!![item_position].id
                    // Like the first load, this needs the chosen group to have at least one
                    // teacher.
                    teacher_id = listGroupModel!![item_position].teacher[0].teacherId
                    requireView().findViewById<TextView>(R.id.tvTeacherName).text =
                        listGroupModel!![item_position].teacher[0].teacherName
                    // Kept so openTeacherSelect lists the teachers of the newly chosen group.
                    group_position = item_position
                    callService(teacher_id)
                    retriveData(sessionId)
                }
            })
    }

    /**
     * Builds the names and ids in parallel from the selected group's teachers, so one dialog
     * position indexes both lists. The dialog gets tvTeacherName to show the chosen name.
     * teacher_id is updated before the progress and preview requests that use it.
     */
    private fun openTeacherSelect() {
        val teacherList = ArrayList<String>()
        val teacherIdList = ArrayList<String>()
        for (i in listGroupModel!![group_position].teacher.indices) {
            teacherList.add(listGroupModel!![group_position].teacher[i].teacherName)
            teacherIdList.add(listGroupModel!![group_position].teacher[i].teacherId)
        }
        customDialog!!.openListDialog(
            "Select teacher",
            teacherList,
            requireView().findViewById(R.id.tvTeacherName),
            R.color.newtextcolor,
            object : Click_listener {
                override fun dialog_item_position(item_position: Int) {
                    teacher_id = teacherIdList[item_position]
                    callService(teacher_id)
                    retriveData(sessionId)
                }
            })
    }

    /**
     * Posts the note for the current session and teacher_id with assessment_type "homework" and
     * the stored token. The user id goes under a key whose name is itself read from the
     * "user_id_key" preference.
     */
    fun sendTrainerNote(note: String?) {
        val obj = JSONObject()
        try {
            obj.accumulate(preferences!!.getString("user_id_key"), preferences!!.getString("USER_ID"))
            obj.accumulate("session_id", sessionId)
            obj.accumulate("assessment_type", "homework")
            obj.accumulate("teacher_id", teacher_id)
            obj.accumulate("note", note)
            obj.accumulate("token_app_type", "tesol")
            obj.accumulate("token", preferences!!.getString("token_tesol"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Shown before the request is queued and hidden in both the success and the error
        // listener, so it closes whatever the outcome.
        progDialog!!.show()
        val jsObjRequest =
            Json(
                API.ADD_WORKRECORD_NOTE,
                obj,
                object : Response.Listener<JSONObject> {
                    override fun onResponse(response: JSONObject?) {
                        progDialog!!.hide()
                        try {
                            // A server-side failure still shows the server's message, through a
                            // plain Toast instead of Utils.ShowToast; a JSONException while
                            // reading is only logged.
                            if (response!!.getBoolean("success")) {
                                activity?.let {
                                    Utils.ShowToast(
                                        it,
                                        response.getString("message")
                                    )
                                }
                            } else {
                                Toast.makeText(
                                    activity,
                                    response.getString("message"),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                },
                object : Response.ErrorListener {
                    // Network or HTTP errors are logged and shown as a generic retry toast; the
                    // note text stays in the field.
                    override fun onErrorResponse(error: VolleyError) {
                        progDialog!!.hide()
                        Timber.d(error.toString())
                        Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show()
                    }
                })

        // The request is only sent once it is added to the shared queue.
        AppController.instance!!.addToRequestQueue(jsObjRequest)
    }

    private fun setListeners() {}
}
