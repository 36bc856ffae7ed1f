/*
 * Runs one session screen for trainers and teachers from network data. onCreateView binds the
 * views, starts the YouTube player and fetches the session list. setOverView and openSessionSelect
 * then call getPPTSession, which requests slides, PDFs, video and notes, and for teachers also the
 * learner journal, assessment and theory practices. Those responses fill parallel task, practice
 * and view lists; Set_Task makes one of them current and checkGroupOrSingle renders it into the
 * practice container. Save, submit and reset post one request per practice item, and the listener
 * classes in this package call back into getData, getAssessmentData, getTheoryData and
 * setupdateStatus to refresh what they change.
 */
package com.tordavia.tesol.fragment.home.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.volley.Response
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.fragment.home.data.SessionListResponse
import com.tordavia.tesol.fragment.home.data.SessionListResult
import com.tordavia.tesol.fragment.home.data.lernerjournal.LearnerJournalResponse
import com.tordavia.tesol.fragment.home.data.pptlist.PPTListResponse
import com.tordavia.tesol.fragment.home.data.pptlist.PPTResult
import com.tordavia.tesol.fragment.home.data.trainernote.TrainerNoteResponse
import com.tordavia.tesol.fragment.home.data.trainernote.TrainerNoteResult
import com.tordavia.tesol.interfaces.Click_listener
import com.tordavia.tesol.interfaces.OnChangeListener
import com.tordavia.tesol.interfaces.ResultReceiver
import com.tordavia.tesol.models.Practice_Data
import com.tordavia.tesol.models.Practice_Raw_Data
import com.tordavia.tesol.models.Practice_SubData
import com.tordavia.tesol.models.Task_Data
import com.tordavia.tesol.models.ViewType
import com.tordavia.tesol.models.teachernote.TeacherNoteResponse
import com.tordavia.tesol.models.teachernote.TeacherNoteResult
import com.tordavia.tesol.webservice.API
import com.tordavia.tesol.webservice.AppController
import com.tordavia.tesol.webservice.Json
import com.pdfviewer.PdfEngine
import com.pdfviewer.PdfQuality
import com.pdfviewer.PdfRendererView
import com.pdfviewer.PdfViewerActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.utils.Practice_All_View
import com.utils.Utils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * Home screen for one session: slide images, theory PDF, video, trainer and teacher notes, and
 * assessment tasks. It shows the trainer or teacher layout according to the stored USER_TYPE.
 * It has a YouTube player and two PDF viewers, one for theory and one for trainer notes, each
 * with its own progress bar.
 *
 * Two side-by-side panels, linMainLeft and selectedLayout, which the expand icons collapse to one
 * full-width panel or restore to equal halves.
 *
 * The fragment is its own View.OnClickListener, so every view that registers it sends its clicks
 * to the same onClick, which routes them by view id. The left tabs (PowerPoint, video, theory),
 * the right tabs (notes, trainer notes) and the teacher tabs each switch which panel is visible.
 *
 * All UI fields are nullable and are dereferenced with !!, so the loaders below must run only
 * after the views are bound.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {

    var mContainer: ViewGroup? = null
    /**
     * Inflated layout kept across onCreateView calls. initTheoryPdfView and initTrainerNotePdfView
     * look the PDF views up in it, so they need it set.
     */
    var root: View? = null
    private var linTheory: LinearLayout? = null
    var relTrainer: RelativeLayout? = null
    var relSpinSession: RelativeLayout? = null
    private var linPowerPoint: LinearLayout? = null
    private var linTeacherAims: LinearLayout? = null
    private var relAims: RelativeLayout? = null
    private var linVideo: LinearLayout? = null
    var tvSessionName: TextView? = null
    var youtube_player_view: YouTubePlayerView? = null
    private var linTrainerNote: LinearLayout? = null
    var webAims: WebView? = null
    /**
     * Bound just before each load by initTheoryPdfView; onDestroy closes it only if it was ever
     * bound.
     */
    var pdfViewTheory: PdfRendererView? = null
    /**
     * Bound just before each load by initTrainerNotePdfView, with the same close-on-destroy rule
     * as the theory viewer.
     */
    var pdfViewTrainerNotes: PdfRendererView? = null
    /**
     * Set only in onReady. It stays null until the player is ready, and onClick and setSessionData
     * check for that before using it.
     */
    var myouTubePlayer: YouTubePlayer? = null
    private var linSelfNote: LinearLayout? = null
    private var linSelfNoteTeacher: LinearLayout? = null
    var edtteacherSelfNote: EditText? = null
    private var edttrainerSelfNote : EditText? = null
    private var edttrainerManualNote : EditText? = null
    private var btnSaveNote: CardView? = null
    private var btnSaveNoteTeacher: CardView? = null
    private  var btnSendTrainerManualNote: CardView? = null

    /**
     * Folder under external storage that makeDirs creates once storage permission is granted,
     * either in onCreate or after the permission result.
     */
    var baseDir: String = ""
    /**
     * Theory PDF URL from the first PPT result. While it is empty, the theory tab and the
     * permission result both skip the PDF load. The expand icon still opens the viewer with
     * whatever value the field holds at that moment.
     */
    var ppt_url: String = ""
    var ppt_name: String = ""
    /**
     * Id of the current PPT result, sent with every note posted by sendTrainerManualNote.
     */
    var ppt_id: String = ""
    /**
     * First trainer manual PDF URL from setTrainerNoteData. The trainer note loader and the
     * trainer note expand icon both read it.
     */
    var trainerNoteUrl: String = ""
    var trainernote_name: String = ""
    /**
     * Last path segment of the PPT video URL. loadvideo does nothing while it is empty. That
     * covers both the case where no session has loaded and a URL ending in a slash, since the
     * Kotlin split keeps the trailing empty segment.
     */
    var videoID: String = ""
    /**
     * Records which teacher practice tab was opened last: HOMEWORK, ASSESSMENT or THEORY, set in
     * onClick. submit_answer(Int, Boolean) turns it into the request type and id key, and the
     * reset paths pass it on as the type. SubmitAnswerTaskListener uses it to pick which list to
     * reload, and Set_Task branches on it. It is empty until one of those tabs is clicked.
     */
    var from: String = ""
    /**
     * Answer id of the first homework result. getData sets it, and setLJ overwrites it when its
     * own value is non-empty. The learner journal reset deletes this answer.
     */
    var mAnswer_Id: String = ""
    private  var frmlayout1: LinearLayout? = null
    private var vsdparams: RelativeLayout.LayoutParams? = null
    var linPracticeTeacher: LinearLayout? = null

    var mInflater: LayoutInflater? = null
    var viewList: ArrayList<ArrayList<ArrayList<ViewType>>>? = null
    private var praciseViewList: ArrayList<ArrayList<ViewType>>? = null
    /**
     * View lists of the task that Set_Task made current, one inner list per practice item.
     * checkGroupOrSingle reads the entry at pracice_pos.
     */
    private var curViewList: ArrayList<ArrayList<ViewType>>? = null
    private var depView: RelativeLayout? = null
    private var groupDepview: RelativeLayout? = null
    private var groupNames: ArrayList<String>? = null
    private var topic_list: ArrayList<String>? = null
    private var topic_list_array: ArrayList<String>? = null
    private var practice_dataArrayList: ArrayList<Practice_Data>? = null
    private var teacherNoteResult: List<TeacherNoteResult>? = null
    /**
     * Last successful homework list response, set only by getData for API.HomeWorkList. setLJ
     * parses it, so opening the learner journal tab before that response arrives throws
     * UninitializedPropertyAccessException.
     */
    lateinit var responseLJ: JSONObject
    lateinit var btnLJPracticeSave: CardView
    lateinit var btnLJPracticeSubmit: CardView
    //Learner journal Layout//
    lateinit var edtteacherLearnerJournal: EditText
    lateinit var txtLJQuestion: TextView
    lateinit var txtLJSave: TextView
    //end//
    lateinit var selectedLayout: LinearLayout
    /**
     * Id of the first homework result. The learner journal tab clears it and setLJ sets it again;
     * submit_answer(Boolean) sends it as homework_id.
     */
    lateinit var homeworkid: String
    private var LinLJSaveSubmit: LinearLayout? = null
    private var btnAssessmentPracticeSave: CardView? = null
    private var btnAssessmentPracticeSubmit: CardView? = null
    /**
     * Practice_All_View lists of the current task. Set_Task takes them from the assessment or
     * theory list at the same index as curViewList.
     */
    lateinit var cur_practise_all_view: ArrayList<ArrayList<Practice_All_View>>
    /**
     * One container shared by the assessment and theory tabs. Which data it shows depends on the
     * last Set_Task call.
     */
    lateinit var linPracticeTeacherAssessment: LinearLayout
    private var LinAssessmentSaveSubmit: LinearLayout? = null
    /**
     * Label of the assessment save button. Its text, Save or Reset, chooses what that button does
     * in onClick.
     */
    lateinit var txtAssessmentSave: TextView

    /**
     * Sessions from the session list response, in server order. openSessionSelect lists their
     * names in the same order, so a picked position indexes this list directly.
     */
    var listResult: ArrayList<SessionListResult>? = null

    var viewPagerImages: ViewPager? = null
    private var rvImageList: RecyclerView? = null
    var linbtnVideo: LinearLayout? = null
    var linbtnPowerPoint: LinearLayout? = null
    var linbtnTrainerNotes: LinearLayout? = null
    private var linbtnTeacherAims: LinearLayout? = null
    var linbtnNotes: LinearLayout? = null
    private var linbtnTeacherNotes: LinearLayout? = null
    private var linbtnTeacherTheory: LinearLayout? = null
    var linvbtnTheory: LinearLayout? = null
    private var linbtnTeacherLJ: LinearLayout? = null
    private var linbtnTeacherAssessment: LinearLayout? = null
    var linMainLeft: LinearLayout? = null
    private var LLTeacherView: LinearLayout? = null
    private var LLTrainerView: LinearLayout? = null
    /**
     * First PPT result of the current session. SessionImagesClickListener reads its pptFile list,
     * so the image tap needs a session to have loaded.
     */
    var pptResult: PPTResult? = null
    private var trainerNoteResult: TrainerNoteResult? = null
    private var dependentLay: LinearLayout? = null
    private var simpleLay: LinearLayout? = null
    private var practise_container_simple: LinearLayout? = null
    private var practise_container_dependent: LinearLayout? = null
    private var dependent_practise_container: NestedScrollView? = null
    /**
     * Current session id. The loaders read it with !! and the request builders concatenate it into
     * URLs, so setOverView or the session picker must set it first.
     */
    private var sessionId: String? = null
    private var imgFullView: ImageView? = null
    var ivExpandRight: ImageView? = null
    var ivExpandLeft: ImageView? = null
    var ivExpandTheory: ImageView? = null
    var ivExpandTrainer: ImageView? = null
    var ivExpandTrainerNote: ImageView? = null
    var ivReset: ImageView? = null
    private var ivResetPrac: ImageView? = null

    /**
     * Shown by the PDF status listener while the theory PDF downloads and hidden on success.
     */
    var progressTheory: ProgressBar? = null
    var progressTrainerNotes: ProgressBar? = null

    companion object {
        // Storage Permissions variables
        /**
         * Mutable and shared by every instance of this fragment. It starts at 1111.
         */
        var STORAGE_PERMISSION_CODE = 1111
    }
    /**
     * Theory view lists, one entry per task. setTheory adds exactly one entry, at the same index
     * as task_dataArrayListTheory and praticeAllviewListTheory, so Set_Task can read all three
     * with one position.
     */
    private var viewListTheory: ArrayList<ArrayList<ArrayList<ViewType>>>? = null

    private var practiceRawViewListTheory=ArrayList<ViewType>()

    /**
     * Assessment counterpart of viewListTheory. setAssessment fills it with one entry parallel to
     * task_dataArrayListAssessment and praticeAllviewListAssessment.
     */
    var viewListAssessment: ArrayList<ArrayList<ArrayList<ViewType>>>? = null

    private var practiceRawViewListAssessment=ArrayList<ViewType>()

    /**
     * One view list per theory practice item, appended by putDataInModelTheory in the same order
     * as practice_dataArrayListTheory. Each inner list starts empty.
     */
    private var praciseViewListTheory : ArrayList<ArrayList<ViewType>>? = null
    private var praciseViewListAssessment : ArrayList<ArrayList<ViewType>>? = null

    private var practice_all_views : ArrayList<ArrayList<Practice_All_View>>? = null
    private var practice_all_viewsTheory : ArrayList<ArrayList<Practice_All_View>>? = null
    private var practice_all_viewsAssessment : ArrayList<ArrayList<Practice_All_View>>? = null

    /**
     * Holds the single theory Task_Data built by setTheory. Its practice list spans every practice
     * of every result.
     */
    private var task_dataArrayListTheory: ArrayList<Task_Data>? = null
    private var practice_dataArrayListTheory: ArrayList<Practice_Data>? = null
    private var practiceRawDataArrayListTheory: ArrayList<Practice_Raw_Data>? = null
    /**
     * Holds the single assessment Task_Data built by setAssessment, with one practice per result
     * row.
     */
    private var task_dataArrayListAssessment: ArrayList<Task_Data>? = null
    private var practice_dataArrayListAssessment: ArrayList<Practice_Data>? = null
    private var practiceRawDataArrayListAssessment: ArrayList<Practice_Raw_Data>? = null

    /**
     * One letter from alphabets per practice item of the current task, rebuilt by every Set_Task
     * call. Set_Task indexes alphabets by item position, so alphabets needs at least as many
     * letters as the task has items.
     */
    private var practice_lst: ArrayList<String>? = null

    private var practice_raw_all_viewsTheory = ArrayList<Practice_All_View>()
    private var practice_raw_all_viewsAssessment = ArrayList<Practice_All_View>()

    /**
     * Practice_All_View list at pracice_pos of the current task. checkGroupOrSingle replaces its
     * index 0 once per practice item.
     */
    private var cur_practise_raw_all_view = ArrayList<Practice_All_View>()

    /**
     * View list at pracice_pos of the current task, handled by checkGroupOrSingle the same way as
     * cur_practise_raw_all_view.
     */
    private var curRawViewList = ArrayList<ViewType>()

    /**
     * Per-task lists of Practice_All_View lists for theory, parallel to viewListTheory.
     */
    private var praticeAllviewListTheory = ArrayList<ArrayList<ArrayList<Practice_All_View>>>()

    private var praticeAllviewListAssessment = ArrayList<ArrayList<ArrayList<Practice_All_View>>>()

    /**
     * Runs before the view exists. The storage folder is made here only when write permission is
     * already granted; otherwise onRequestPermissionsResult makes it after a grant.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listResult = ArrayList()
        baseDir = Environment.getExternalStorageDirectory().toString() + "/.IEUK/TESOL/ppt/"

        if (checkPermission()) {
            makeDirs();
        }
    }

    // Shows the first session of the response: name, power point, aims page.
    private fun setOverView(response: Any?) {
        // The helper callback hands over an untyped value. The cast needs a JSONObject and throws
        // otherwise.
        val responseJson = response as JSONObject
        val model = Gson().fromJson<SessionListResponse>(responseJson.toString(), SessionListResponse::class.java)
        // The cast needs model.result to be a java.util.ArrayList; any other value throws.
        listResult = model.result as java.util.ArrayList<SessionListResult>
        // An empty session list leaves the name, the aims and all loaders untouched, so the screen
        // stays blank.
        if (listResult!!.size > 0) {

            tvSessionName!!.text = listResult!![0].name
            // sessionId is set before getPPTSession because the loaders read the field with !!.
            sessionId=listResult!![0].id

            // These clicks go through onClick to select the power point panel and the aims panel
            // and to hide the practice panels, before any session data arrive. Both run for
            // trainers and teachers alike, since both tab sets exist in the layout. Each click
            // also pauses the player when it exists.
            linbtnPowerPoint!!.performClick()
            linbtnTeacherAims!!.performClick()

            getPPTSession(sessionId)

            webAims!!.isVerticalScrollBarEnabled = false
            webAims!!.isHorizontalScrollBarEnabled = false
            val webSettings = webAims!!.settings
            webSettings.builtInZoomControls = false
            webSettings.displayZoomControls = false
            webSettings.javaScriptEnabled = true
            // The aim text is HTML and is rendered with JavaScript on and without scrollbars or
            // zoom controls. The session picker later reloads it the same way.
            webAims!!.loadDataWithBaseURL("", listResult!!.get(0).aim, "text/html", "utf-8", "");

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept and reused on later calls
        if (root != null) {
            return root
        }

        // findIds must run before initYoutubePlayer and setListeners, which dereference the views
        // it binds. The session list request is asynchronous, so setOverView runs only after the
        // views are ready.
        root = inflater.inflate(R.layout.fragment_home, container, false)
        mInflater = inflater
        mContainer = container

        findIds(root!!)
        initYoutubePlayer()

        // Offline, only the error dialog is shown; no session is loaded and nothing here retries.
        if (connectionDetector!!.isNetworkAvailable) {
            helper!!.get_session_list(object : ResultReceiver {
                override fun response(t: Any) {
                    setOverView(t)
                }
            })
        } else {
            connectionDetector!!.error_Dialog()
        }


        setListeners()
        return root
    }

    private fun setListeners() {

        // Collapses the selected panel so the left panel takes the full width, or restores both halves
        ivExpandLeft!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (selectedLayout.visibility == View.VISIBLE) {
                    // The 180 degree rotation marks the icon as collapsed. The restore branch
                    // resets all three expand icons to 0 so they agree.
                    ivExpandLeft!!.rotation = 180f
                    selectedLayout.visibility = View.GONE
                    // Weight 3f on the only visible panel fills the row. Restoring gives both
                    // panels 1.5f, which makes equal halves, with marginPx as the gap on their
                    // inner edges.
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        3f
                    )
                    linMainLeft!!.layoutParams = params
                } else {
                    ivExpandLeft!!.rotation = 0f
                    ivExpandRight!!.rotation = 0f
                    ivExpandTrainer!!.rotation = 0f

                    selectedLayout.visibility = View.VISIBLE
                    linMainLeft!!.visibility = View.VISIBLE

                    // marginPx multiplies the dimension by the display density and rounds by
                    // adding 0.5 before truncating. For example, a dimension of 3.0 at density 2.0
                    // gives (6.0 + 0.5).toInt() = 6.
                    val marginPx =
                        (resources.getDimension(R.dimen._2sdp) * resources.displayMetrics.density + 0.5f).toInt()

                    var params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.5f
                    )
                    params.setMargins(0, 0, marginPx, 0)
                    linMainLeft!!.layoutParams = params

                    params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.5f
                    )
                    params.setMargins(marginPx, 0, 0, 0)
                    selectedLayout.layoutParams = params

                    selectedLayout.requestLayout()
                    linMainLeft!!.requestLayout()


                }
            }
        })

        ivExpandTrainer!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Forwarding the click makes ivExpandTrainer share the toggle and rotation state
                // of ivExpandRight.
                ivExpandRight!!.performClick()
            }
        })
        // Hides the left panel so the selected panel takes the full width, or restores both halves
        ivExpandRight!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The visibility of linMainLeft is the state being toggled. Visible means both
                // panels are showing, so this click collapses the row to the selected panel.
                if (linMainLeft!!.visibility == View.VISIBLE) {
                    ivExpandLeft!!.rotation = 0f
                    ivExpandRight!!.rotation = 180f
                    ivExpandTrainer!!.rotation = 180f
                    linMainLeft!!.visibility = View.GONE
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        3f
                    )
                    selectedLayout.layoutParams = params
                } else {
                    ivExpandLeft!!.rotation = 0f
                    ivExpandRight!!.rotation = 0f
                    ivExpandTrainer!!.rotation = 0f
                    linMainLeft!!.visibility = View.VISIBLE
                    val marginPx =
                        (resources.getDimension(R.dimen._2sdp) * resources.displayMetrics.density + 0.5f).toInt()
                    selectedLayout.visibility = View.VISIBLE
                    var params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.5f
                    )

                    params.setMargins(0, 0, marginPx, 0)
                    linMainLeft!!.layoutParams = params

                    params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.5f
                    )
                    params.setMargins(marginPx, 0, 0, 0)
                    selectedLayout.layoutParams = params
                }
            }
        })

    }


    override fun onResume() {
        super.onResume()

    }

    // Binds the views, sets the click listeners and shows the layout and popups for the user type.
    private fun findIds(root: View?) {
        // root!! throws if there is no root, and every lookup below relies on the root being
        // bound.
        linbtnVideo = root!!.findViewById(R.id.linbtnVideo)
        linvbtnTheory = root.findViewById(R.id.linvbtnTheory)
        linbtnPowerPoint = root.findViewById(R.id.linbtnPowerPoint)
        linbtnTrainerNotes = root.findViewById(R.id.linbtnTrainerNotes)
        linbtnNotes = root.findViewById(R.id.linbtnNotes)
        linSelfNote = root.findViewById(R.id.linSelfNote)
        linTrainerNote = root.findViewById(R.id.linTrainerNote)
        tvSessionName = root.findViewById(R.id.tvSessionName)
        relSpinSession = root.findViewById(R.id.relSpinSession)
        rvImageList = root.findViewById(R.id.rvImageList)
        imgFullView = root.findViewById(R.id.imgFullView)
        txtLJSave = root.findViewById(R.id.txtLJSave)
        txtAssessmentSave = root.findViewById(R.id.txtAssessmentSave)
        progressTheory = root.findViewById(R.id.progressTheory)
        youtube_player_view = root.findViewById(R.id.youtube_player_view)
        progressTrainerNotes = root.findViewById(R.id.progressTrainerNotes)
        relTrainer = root.findViewById(R.id.relTrainer)
        btnSendTrainerManualNote = root.findViewById(R.id.btnSendTrainerManualNote)
        edttrainerManualNote = root.findViewById(R.id.edttrainerManualNote);
        edttrainerSelfNote = root.findViewById(R.id.edttrainerSelfNote);
        btnSaveNote = root.findViewById(R.id.btnSaveNote)
        btnSaveNoteTeacher = root.findViewById(R.id.btnSaveNoteTeacher)
        edtteacherSelfNote = root.findViewById(R.id.edtteacherSelfNote);
        linPracticeTeacherAssessment = root.findViewById(R.id.linPracticeTeacherAssessment);
        linVideo = root.findViewById(R.id.linVideo)
        linTheory = root.findViewById(R.id.linTheory)
        linPowerPoint = root.findViewById(R.id.linPowerPoint)
        LLTrainerView = root.findViewById(R.id.LLTrainerView)
        LLTeacherView = root.findViewById(R.id.LLTeacherView)
        linbtnTeacherAims = root.findViewById(R.id.linbtnTeacherAims)
        linbtnTeacherNotes = root.findViewById(R.id.linbtnTeacherNotes)
        linbtnTeacherLJ = root.findViewById(R.id.linbtnTeacherLJ)
        linbtnTeacherTheory = root.findViewById(R.id.linbtnTeacherTheory)
        linbtnTeacherAssessment = root.findViewById(R.id.linbtnTeacherAssessment)
        linTeacherAims = root.findViewById(R.id.linTeacherAims);
        linSelfNoteTeacher = root.findViewById(R.id.linSelfNoteTeacher);
        ivExpandRight = root.findViewById(R.id.ivExpandRight)
        ivExpandTrainer = root.findViewById(R.id.ivExpandTrainer)
        ivExpandLeft = root.findViewById(R.id.ivExpandLeft)
        linMainLeft = root.findViewById(R.id.LinMainLeft)
        ivExpandTrainerNote = root.findViewById(R.id.ivExpandTrainerNote)
        txtLJQuestion = root.findViewById(R.id.txtLJQuestion)
        edtteacherLearnerJournal = root.findViewById(R.id.edtteacherLearnerJournal);
        btnLJPracticeSubmit = root.findViewById(R.id.btnLJPracticeSubmit)
        btnLJPracticeSave = root.findViewById(R.id.btnLJPracticeSave)
        relAims = root.findViewById(R.id.relAims);
        LinLJSaveSubmit = root.findViewById(R.id.LinLJSaveSubmit);
        LinAssessmentSaveSubmit = root.findViewById(R.id.LinAssessmentSaveSubmit);

        // Each of these registers the fragment itself, so the clicks reach onClick and are told
        // apart by view id.
        linbtnVideo!!.setOnClickListener(this)
        linvbtnTheory!!.setOnClickListener(this)
        linbtnPowerPoint!!.setOnClickListener(this)
        linbtnTrainerNotes!!.setOnClickListener(this)
        linbtnNotes!!.setOnClickListener(this)
        relSpinSession!!.setOnClickListener(this)
        btnSendTrainerManualNote!!.setOnClickListener(this)
        linbtnTeacherAims!!.setOnClickListener(this)
        linbtnTeacherNotes!!.setOnClickListener(this)
        linbtnTeacherLJ!!.setOnClickListener(this)
        linbtnTeacherTheory!!.setOnClickListener(this)
        linbtnTeacherAssessment!!.setOnClickListener(this)
        btnSaveNoteTeacher!!.setOnClickListener(this)
        btnLJPracticeSubmit.setOnClickListener(this)
        btnLJPracticeSave.setOnClickListener(this)

        linPracticeTeacher = root.findViewById(R.id.linPracticeTeacher)

        btnSaveNote!!.setOnClickListener(this)

        viewPagerImages = root.findViewById(R.id.viewPagerImages);


        // selectedLayout is lateinit and is assigned only in the trainer and teacher branches
        // below, and both expand listeners read it. The type is compared ignoring case.
        if (AppController.mApppreferences!!.getString("USER_TYPE").equals("trainer", true)) {
            selectedLayout = LLTrainerView!!
            LLTrainerView!!.visibility = View.VISIBLE
            LLTeacherView!!.visibility = View.GONE
        } else {
            if (AppController.mApppreferences!!.getString("USER_TYPE")
                    .equals("teacher", true)
            ) {
                LLTrainerView!!.visibility = View.GONE
                LLTeacherView!!.visibility = View.VISIBLE
                selectedLayout = LLTeacherView!!
                // The three popup flags are checked one after another, so a teacher with several
                // flags set gets several dialogs opened in sequence. Each dialog's listener calls
                // updateStatus, and setupdateStatus clears that flag on success so the popup is
                // not shown on the next bind.
                if (preferences!!.getBoolean("fail_popup_status")) {
                    customDialog!!.showNotes(getString(R.string.oops),getString(
                        R.string.fail_popup_message),FailPopupListener(this),false)
                }
                if (preferences!!.getBoolean("popup_status")){
                    // The certificate string from preferences is required here; a null value
                    // throws on !!.
                    customDialog!!.showCertificate(getString(R.string.pass_training_title),PassListener(this)
                        ,preferences!!.getString("certificate")!!)
                }

                if (preferences!!.getBoolean("block_popup")) {
                    customDialog!!.showNotes(getString(R.string.oops),getString(
                        R.string.block_popup_message),BlockPopupListener(this),false)
                }
            }
        }


        webAims = root.findViewById(R.id.webAims);



        // The learner journal panel stays hidden until its tab is clicked.
        linPracticeTeacher!!.visibility = View.GONE
        ivExpandTheory = root.findViewById(R.id.ivExpandTheory)
        // The full screen viewer gets ppt_url as it is at click time, so before setSessionData
        // runs it receives an empty URL.
        ivExpandTheory!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    PdfViewerActivity.launchPdfFromUrl(
                        activity,
                        ppt_url,
                        "Title",
                        "dir",
                        true
                    )
                )
            }
        })
        ivExpandTrainerNote!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    PdfViewerActivity.launchPdfFromUrl(
                        activity,
                        trainerNoteUrl,
                        "Title",
                        "dir",
                        true
                    )
                )
            }
        })
        practise_container_dependent = root.findViewById(R.id.container);
        dependent_practise_container = root.findViewById(R.id.dependent_practise_container);
        practise_container_simple = root.findViewById(R.id.practise_container);
        frmlayout1 = root.findViewById(R.id.frmlayout1)
        simpleLay = root.findViewById(R.id.simpleLay)
        dependentLay = root.findViewById(R.id.dependentLay)
        btnAssessmentPracticeSave = root.findViewById(R.id.btnAssessmentPracticeSave);
        btnAssessmentPracticeSubmit = root.findViewById(R.id.btnAssessmentPracticeSubmit);

        btnAssessmentPracticeSubmit!!.setOnClickListener(this)
        btnAssessmentPracticeSave!!.setOnClickListener(this)

        ivResetPrac = root.findViewById(R.id.ivResetPrac);
        ivReset = root.findViewById(R.id.ivReset);

        // Resets and the slide tap go through listener classes in this package that keep a
        // reference to this fragment and call back into it.
        ivResetPrac!!.setOnClickListener(ResetAssessmentTheoryClickListener(this))
        ivReset!!.setOnClickListener(ResetHomeworkClickListener(this))
        imgFullView!!.setOnClickListener(SessionImagesClickListener(this))



    }

    override fun onClick(view: View) {
        // Pause the video whenever any other control is used
        if (view.id != R.id.linbtnVideo && myouTubePlayer != null) {
            myouTubePlayer!!.pause()
        }
        // Every view registered in findIds lands here. An id with no branch gets only the pause
        // above.
        when (view.id) {
            R.id.btnAssessmentPracticeSave -> {
                // The label decides the action. Save stores every item of the current task as a
                // draft through submit_answer(0, true). Reset asks for confirmation and then
                // deletes the answers for the type in from. Any other text does nothing. The cast
                // expects the label to hold a plain String.
                if ((txtAssessmentSave.text as String).equals("Save")) {
                    submit_answer(0, true)
                } else if ((txtAssessmentSave.text as String).equals("Reset")) {
                    customDialog!!.showConfirmationDialog(getString(R.string.reset_practice_confirmation),
                        object : Click_listener {
                            override fun dialog_item_position(item_position: Int) {
                                reset_answerAssessmentTheory(from)
                            }
                        })
                }
            }
            R.id.btnAssessmentPracticeSubmit -> {
                // Submit uses subType 0, so getSubmitObject builds each item's answer and the item
                // is sent with is_submit true.
                submit_answer(0, false)
            }
            R.id.btnLJPracticeSave -> {
                // The learner journal follows the same label rule. Save posts a draft, and Reset
                // deletes the answer held in mAnswer_Id after confirmation.
                if ((txtLJSave.text as String).equals("Save")) {
                    submit_answer(true)
                } else if ((txtLJSave.text as String).equals("Reset")) {
                    customDialog!!.showConfirmationDialog(getString(R.string.reset_practice_confirmation),
                        object : Click_listener {
                            override fun dialog_item_position(item_position: Int) {
                                reset_answer("homework", mAnswer_Id)
                            }
                        })
                }
            }
            R.id.btnLJPracticeSubmit -> {
                // Final learner journal submission. SubmitAnswerResponseListener then hides the
                // save button and shows the reset icon.
                submit_answer(false)
            }
            R.id.btnSaveNote -> {
                // The blank check trims characters up to the space code, but the note sent is the
                // untrimmed text.
                val note = edttrainerSelfNote!!.text.toString().trim { it <= ' ' }
                if (!note.equals("")) {
                    if (connectionDetector!!.isNetworkAvailable()) {
                        sendTrainerManualNote(
                            "note",
                            edttrainerSelfNote!!.text.toString()
                        )
                    } else {
                        connectionDetector!!.error_Dialog()
                    }
                } else {
                    if (activity != null) {
                        Utils.ShowToast(activity!!, "Please add your note.")
                    }
                }
            }

            // Teacher self notes use the same note type as the trainer self note; only the source
            // field differs.
            R.id.btnSaveNoteTeacher -> {
                val note = edtteacherSelfNote!!.text.toString().trim { it <= ' ' }
                if (!note.equals("")) {
                    if (connectionDetector!!.isNetworkAvailable()) {
                        sendTrainerManualNote(
                            "note",
                            edtteacherSelfNote!!.text.toString()
                        )
                    } else {
                        connectionDetector!!.error_Dialog()
                    }
                } else {
                    if (activity != null) {
                        Utils.ShowToast(activity!!, "Please add your note.")
                    }
                }
            }

            R.id.btnSendTrainerManualNote -> {
                val note = edttrainerManualNote!!.text.toString().trim { it <= ' ' }
                if (!note.equals("")) {
                    if (connectionDetector!!.isNetworkAvailable()) {
                        // Manual trainer notes use the note_manual type; otherwise the request is
                        // the same as for self notes.
                        sendTrainerManualNote("note_manual", edttrainerManualNote!!.text.toString())
                    } else {
                        connectionDetector!!.error_Dialog()
                    }
                } else {
                    if (activity != null) {
                        Utils.ShowToast(activity!!, "Please add your note.")
                    }
                }
            }

            R.id.linbtnNotes -> {
                // Trainer right tabs follow the same pattern as the left ones: hide every panel,
                // clear every tab background, then highlight and show one.
                deselectRight()
                linbtnNotes!!.setBackgroundResource(R.drawable.bg_white_top_right)
                linSelfNote!!.visibility = View.VISIBLE
            }

            R.id.linbtnPowerPoint -> {
                deselectLeft()
                linbtnPowerPoint!!.setBackgroundResource(R.drawable.bg_white_top_right)
                linPowerPoint!!.visibility = View.VISIBLE
            }
            R.id.linbtnVideo -> {
                deselectLeft()
                linbtnVideo!!.setBackgroundResource(R.drawable.bg_white_top_right)
                linVideo!!.visibility = View.VISIBLE
                // The video is reloaded on every tap of its tab. linVideo is shown first, so
                // loadvideo plays it rather than pausing it.
                loadvideo()
            }
            R.id.linvbtnTheory -> {
                deselectLeft()
                linvbtnTheory!!.setBackgroundResource(R.drawable.bg_white_top_right)
                linTheory!!.visibility = View.VISIBLE
                // Each tap on the theory tab reloads the PDF when a URL is known.
                // initTheoryPdfView closes the previous render before the new load.
                if (!ppt_url.equals("", true)) {
                    initTheoryPdfView()
                    loadFileFromNetwork(ppt_url, pdfViewTheory!!, progressTheory!!)
                }
            }
            R.id.linbtnTeacherAims -> {
                deselectRightTeacher()

                linbtnTeacherAims!!.setBackgroundResource(R.drawable.bg_white_top_right)
                // deselectRightTeacher does not touch the two practice containers, so each teacher
                // tab hides or shows them itself.
                linTeacherAims!!.visibility = View.VISIBLE
                linPracticeTeacher!!.visibility = View.GONE
                linPracticeTeacherAssessment.visibility = View.GONE
            }
            R.id.linbtnTeacherLJ -> {

                // The old journal text and ids are cleared first. A result without a saved answer
                // then shows an empty field, since setLJ fills it only when an answer exists.
                // setLJ also needs responseLJ from getData.
                homeworkid = ""
                txtLJQuestion.text = ""
                edtteacherLearnerJournal.setText("")

                from = "HOMEWORK"
                deselectRightTeacher()
                linbtnTeacherLJ!!.setBackgroundResource(R.drawable.bg_white_top_right)

                setLJ()
                linPracticeTeacher!!.visibility = View.VISIBLE

                linPracticeTeacherAssessment.visibility = View.GONE
            }

            R.id.linbtnTeacherAssessment -> {
                from = "ASSESSMENT"

                deselectRightTeacher()
                linPracticeTeacherAssessment.visibility = View.VISIBLE
                linbtnTeacherAssessment!!.setBackgroundResource(R.drawable.bg_white_top_right)
                // Set_Task indexes the assessment lists with task_postion, while setAssessment
                // fills them with a single entry at index 0. The lists are null until the first
                // assessment response arrives, and Set_Task reads them with !!.
                Set_Task(task_postion, "ASSESSMENT")

                linPracticeTeacher!!.visibility = View.GONE
            }

            R.id.linbtnTeacherTheory -> {
                from = "THEORY"
                deselectRightTeacher()
                linbtnTeacherTheory!!.setBackgroundResource(R.drawable.bg_white_top_right)
                // Theory always uses task 0. It shares the assessment container, so from is what
                // tells the save, submit and reset buttons which list they act on.
                Set_Task(0, "THEORY")
                linPracticeTeacherAssessment.visibility = View.VISIBLE

                linPracticeTeacher!!.visibility = View.GONE

            }

            R.id.linbtnTrainerNotes -> {
                deselectRight()
                linbtnTrainerNotes!!.setBackgroundResource(R.drawable.bg_white_top_right)
                linTrainerNote!!.visibility = View.VISIBLE
            }
            R.id.linbtnTeacherNotes -> {
                deselectRightTeacher()
                linbtnTeacherNotes!!.setBackgroundResource(R.drawable.bg_white_top_right)
                linSelfNoteTeacher!!.visibility = View.VISIBLE
                linPracticeTeacher!!.visibility = View.GONE
                linPracticeTeacherAssessment.visibility = View.GONE
            }
            R.id.relSpinSession -> {
                openSessionSelect()
            }
        }
    }

    /**
     * Posts one note for the current session and PPT to API.ADD_PPT_NOTE, with the user id under
     * the key stored as user_id_key. A JSONException while building only prints its stack trace,
     * and the request is still sent with the fields added so far. The progress dialog is shown
     * before queuing and hidden by whichever listener runs.
     */
    fun sendTrainerManualNote(
        noteType: String,
        note: String
    ) {

        val params = JSONObject()
        try {
            params.accumulate(preferences!!.getString("user_id_key"), preferences!!.getString("USER_ID"))
            params.accumulate("session_id", sessionId)
            params.accumulate("ppt_id", ppt_id)
            params.accumulate("note_type", noteType)
            params.accumulate("teacher_note", note)
            params.accumulate(
            "token_app_type",
            "tesol"
            )
            params.accumulate("token", preferences!!.getString("token_tesol"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        progDialog!!.show()
        // When success is true, the server message is shown through Utils.ShowToast, only while
        // the fragment is attached. When success is false, it is shown with a plain Toast.
        val json = Json(API.ADD_PPT_NOTE, params, Response.Listener { response ->
            progDialog!!.hide()
            try {
                if (response!!.getBoolean("success")) {
                    activity?.let { Utils.ShowToast(it, response.getString("message")) }
                } else {
                    Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT)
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
        AppController.instance!!.addToRequestQueue(json)
    }

    /**
     * Clears every left tab background (resource 0 removes it) and hides all three left panels;
     * callers then highlight and show one.
     */
    private fun deselectLeft() {
        linbtnVideo!!.setBackgroundResource(0)
        linvbtnTheory!!.setBackgroundResource(0)
        linbtnPowerPoint!!.setBackgroundResource(0)
        linVideo!!.visibility = View.GONE
        linTheory!!.visibility = View.GONE
        linPowerPoint!!.visibility = View.GONE
    }

    /**
     * Right side trainer counterpart of deselectLeft, for the notes and trainer notes tabs.
     */
    private fun deselectRight() {
        linbtnTrainerNotes!!.setBackgroundResource(0)
        linbtnNotes!!.setBackgroundResource(0)
        linTrainerNote!!.visibility = View.GONE
        linSelfNote!!.visibility = View.GONE
    }

    /**
     * Clears the five teacher tab backgrounds but hides only the aims and notes panels. The
     * practice containers are left to the caller.
     */
    private fun deselectRightTeacher() {
        linbtnTeacherAims!!.setBackgroundResource(0)
        linbtnTeacherNotes!!.setBackgroundResource(0)
        linbtnTeacherLJ!!.setBackgroundResource(0)
        linbtnTeacherTheory!!.setBackgroundResource(0)
        linbtnTeacherAssessment!!.setBackgroundResource(0)

        linTeacherAims!!.visibility = View.GONE
        linSelfNoteTeacher!!.visibility = View.GONE
    }

    /**
     * Names are added in listResult order, so the position the dialog returns indexes listResult
     * directly.
     */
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

                    // The tab clicks run first, so the panels are reset and the player is paused
                    // before the new session's data start arriving. sessionId is updated before
                    // getPPTSession reads it.
                    linbtnTeacherAims!!.performClick()
                    linbtnPowerPoint!!.performClick()
                    sessionId = listResult!![item_position].id
                    getPPTSession(sessionId)
                    webAims!!.loadDataWithBaseURL("", listResult!![item_position].aim, "text/html", "utf-8", "")
                    // After a pick, the aims view is disabled and made non-focusable and
                    // non-clickable, which the first load in setOverView does not do.
                    webAims!!.isEnabled = false
                    webAims!!.isFocusable = false
                    webAims!!.isClickable = false
                    // Swallow touches so the aims view stays read-only
                    webAims!!.setOnTouchListener { _, _ -> true }
                }
            })
    }

    /**
     * Starts independent requests for the current session, and their callbacks may finish in any
     * order. The PPT list and trainer note are requested for every user. For a teacher it also
     * requests the teacher note, homework list, assessment and theory. Together the nested checks
     * mean USER_TYPE equals teacher, ignoring case. isRefresh false rebuilds the practice lists
     * without redrawing them.
     */
    private fun getPPTSession(itemId: String?) {
        if (connectionDetector!!.isNetworkAvailable) {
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

            if(!preferences!!.getString("USER_TYPE").equals("trainer", ignoreCase = true)){
                if(preferences!!.getString("USER_TYPE").equals("teacher", ignoreCase = true)){
                    helper!!.getTeacherNote(object : ResultReceiver {
                        override fun response(t: Any) {
                            setTeacherNoteData(t)
                        }
                    })
                    getData(API.HomeWorkList)
                    getAssessmentData(false)
                    getTheoryData(false)
                }
            }

        } else {
            connectionDetector!!.error_Dialog()
        }
    }

    /**
     * isRefresh true makes setAssessment call Set_Task(0, ASSESSMENT) once the response is parsed,
     * which redraws the panel. false only rebuilds the lists, as in getPPTSession.
     */
    internal fun getAssessmentData(isRefresh: Boolean) {
        helper!!.getTeacherAssessment(object : ResultReceiver {
            override fun response(t: Any) {
                setAssessment(t, isRefresh)
            }
        }, sessionId!!)
    }

    /**
     * Theory counterpart of getAssessmentData, with the same meaning of isRefresh.
     */
    internal fun getTheoryData(isRefresh: Boolean) {

        helper!!.getTeacherTheory(object : ResultReceiver {
            override fun response(t: Any) {
                setTheory(t, isRefresh)
            }
        }, sessionId!!)
    }

    /**
     * Rebuilds every theory list from scratch and wraps all practices of all results into one
     * Task_Data, so index 0 is the only task. The response must hold a result array and a status
     * string; getJSONArray and getString throw otherwise.
     */
    private fun setTheory(response: Any, isRefresh: Boolean) {
        val responseJson = response as JSONObject
        val results = responseJson.getJSONArray("result")

        var dialogBtnText = ""
        var tskID = ""
        var taskTitle = ""

        task_dataArrayListTheory = ArrayList()
        viewListTheory = ArrayList()
        praticeAllviewListTheory = ArrayList()

        practice_dataArrayListTheory = ArrayList()
        praciseViewListTheory = ArrayList()

        practice_all_viewsTheory = ArrayList()

        var isNA = 0

        val status = responseJson.getString("status")

        var isSubmit = false
        var isSave = false
        var taskUrl = ""

        // Each result may carry a practise array. Each element becomes one practice item that
        // carries the result's name, notes and aim.
        for (i in 0 until results.length()) {
            val item = results.getJSONObject(i)

            val id = item.getString("id")

            var aimTitle = ""
            if (item.has("name")) {
                aimTitle = item.getString("name")
            }
            var teacher_notes = ""
            if (item.has("teacher_notes")) {
                teacher_notes = item.getString("teacher_notes")

            }
            var trainerNotes = ""
            if (item.has("trainer_notes")) {
                trainerNotes = item.getString("trainer_notes")

            }
            var aim = ""
            if (item.has("aim")) {
                aim = item.getString("aim")
            }


            if (item.has("practise")) {
                val practiseArray = item.getJSONArray("practise")
                for (j in 0 until practiseArray.length()) {
                    val element = practiseArray.getJSONObject(j)


                    var questionID = element.getString("id")
                    // An element's trainer_notes replaces the variable and stays there for later
                    // elements of the same result. For example, result notes A with a first
                    // element holding B and a second element holding none give B to both elements.
                    if (element.has("trainer_notes")) {
                        trainerNotes = element.getString("trainer_notes")
                    }

                    putDataInModelTheory(element, questionID, aimTitle, trainerNotes, teacher_notes, aim, "THEORY")
                    // An empty string counts as false, and a missing key throws out of setTheory.
                    // The flags are overwritten per element, so the task gets the values of the
                    // last practice. For example, three practices where only the last is submitted
                    // mark the task submitted.
                    isSubmit = if (element.get("is_submit").equals("")) false else element.getBoolean("is_submit")
                    isSave = if (element.get("is_save").equals("")) false else element.getBoolean("is_save")
                }
            }
        }

        // The view lists are added after the loop. This gives each theory list one entry, at index
        // 0, in step with the single Task_Data.
        viewListTheory!!.add(praciseViewListTheory!!)
        praticeAllviewListTheory.add(practice_all_viewsTheory!!)

        // Apart from the practice list, the save and submit flags and the status, every field here
        // is an empty string, zero or false.
        task_dataArrayListTheory!!.add(Task_Data(tskID, taskTitle, dialogBtnText, "",
            "", "", "", "", "", "",
            taskUrl,
            practice_dataArrayListTheory,
            isNA,
            false,
            0,
            isSave, isSubmit,
            status))

        // Only refresh calls redraw; the initial load waits for the theory tab.
        if (isRefresh) {
            Set_Task(0, "THEORY")
        }
    }

    @Throws(JSONException::class)
    private fun setAssessment(response: Any?, isRefresh: Boolean) {
        // Assessment counterpart of setTheory. Every row becomes one practice item, with the row
        // id as its practice id and the row's answer_id kept for resets.
        val responseJson = response as JSONObject
        val rows = responseJson.getJSONArray("result")
        task_dataArrayListAssessment = ArrayList()
        viewListAssessment = ArrayList()
        praticeAllviewListAssessment = ArrayList()
        practice_dataArrayListAssessment = ArrayList()
        praciseViewListAssessment = ArrayList()
        practice_all_viewsAssessment = ArrayList()
        val status = responseJson.getString("status")
        var isSave = false
        var isSubmit = false
        for (i in 0 until rows.length()) {

            val record = rows.getJSONObject(i)
            val id = record.getString("id")
            // is_submit and is_save are required keys. An empty string counts as false, and the
            // values of the last row become the task flags.
            isSubmit = if (record.get("is_submit") == "")
                false
            else
                record.getBoolean("is_submit")
            isSave = if (record.get("is_save") == "")
                false
            else
                record.getBoolean("is_save")
            var answerId = ""
            if (record.has("answer_id"))
                answerId = record.getString("answer_id")
            var questiontitle = ""
            if (record.has("name"))
                questiontitle = record.getString("name")
            var teacherNotes = ""
            if (record.has("teacher_notes"))
                teacherNotes = record.getString("teacher_notes")
            var trainerNotes = ""
            if (record.has("trainer_notes"))
                trainerNotes = record.getString("trainer_notes")
            var aim = ""
            if (record.has("aim"))
                aim = record.getString("aim")
            if (record.has("practise")) {
                val practise = record.getJSONObject("practise")
                // The row's user_answer is copied into the practise object so putDataInModel reads
                // it together with the question. A row without user_answer throws here, and a row
                // without practise contributes only its flags.
                practise.put("user_answer", record.get("user_answer"))
                putDataInModel(
                    practise,
                    id,
                    questiontitle,
                    trainerNotes,
                    teacherNotes,
                    aim,
                    "ASSESSMENT",
                    answerId
                )

            }
        }
        // Adds one entry per assessment list, at index 0, in step with the single Task_Data added
        // next.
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
                isSubmit,
                status
            )
        )
        if (isRefresh)
            Set_Task(0, "ASSESSMENT")
    }

    private fun setTeacherNoteData(response: Any?) {
        val responseJson = response as JSONObject
        val model = Gson().fromJson(responseJson.toString(), TeacherNoteResponse::class.java)
        teacherNoteResult = model.result
        if (teacherNoteResult != null) {
            // The field is cleared first, so a session with no entry in the result shows an empty
            // note. The matching entry must have at least one teacher note, since index 0 is read.
            edtteacherSelfNote!!.setText("")
            // Only the first note of the current session is shown
            for (note in teacherNoteResult!!) {
                if (note.sessionId == sessionId) {
                    edtteacherSelfNote!!.setText(note.teacherNotes[0].teacherNote)
                    break
                }
            }
        }
    }

    private fun setSessionData(response: Any?) {
        val responseJson = response as JSONObject
        // Only the first PPT result is used, and the result list must be non-empty for the [0]
        // read.
        val model = Gson().fromJson(responseJson.toString(), PPTListResponse::class.java)
        pptResult = model.getResult()[0] as PPTResult
        if (pptResult != null) {
            ppt_url = pptResult!!.theoryPdf
            // The file name is the last path segment: a URL ending in slides/week1.pdf gives
            // week1.pdf.
            val urlParts = pptResult!!.theoryPdf.split("/".toRegex()).toTypedArray()
            ppt_name = urlParts[urlParts.size - 1]
            ppt_id = pptResult!!.id
            // The video id is the last path segment of the video URL
            videoID = pptResult!!.pptVideo.split("/".toRegex()).toTypedArray()[pptResult!!.pptVideo.split("/".toRegex())
                .toTypedArray().size - 1]

            // If the player is not ready yet, its onReady callback calls loadvideo with the
            // videoID stored above. Either order of the two arrivals therefore plays the same
            // video.
            if (myouTubePlayer != null) {
                loadvideo()
            }
            // Without storage permission the PDF load is deferred: requestPermission asks, and
            // onRequestPermissionsResult loads ppt_url after a grant.
            if (checkPermission()) {
                if (!ppt_url.equals("", ignoreCase = true)) {
                    initTheoryPdfView()
                    loadFileFromNetwork(ppt_url, pdfViewTheory!!, progressTheory!!)
                }
            } else {
                requestPermission()
            }

            activity?.let {
                // The first slide fills imgFullView, so pptFile must hold at least one entry.
                Glide.with(it).load(pptResult!!.pptFile[0]).into(imgFullView!!)
            }


            // The thumbnail list and the pager are linked both ways. A thumbnail click moves the
            // pager, and a page change highlights that thumbnail through the adapter cast below.
            rvImageList!!.layoutManager = LinearLayoutManager(activity)
            rvImageList!!.adapter = activity?.let {
                PPTImageAdapter(it, pptResult!!.pptFile, object : Click_listener {
                    override fun dialog_item_position(item_position: Int) {
                        viewPagerImages!!.setCurrentItem(item_position, true)
                    }
                })
            }

            viewPagerImages!!.adapter = ImageAdapter(activity, pptResult!!.pptFile)
            viewPagerImages!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    (rvImageList!!.adapter as PPTImageAdapter).setselected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })

            // view!! needs the fragment view to exist when this response arrives.
            view!!.findViewById<ImageView>(R.id.ivExpandImages)
                .setOnClickListener {
                    // Toggle the full-size slide pager
                    val pager = viewPagerImages!!
                    pager.visibility = if (pager.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }

        }
    }


    private fun initTheoryPdfView() {
        /*
        Points:1 If class variable pdfViewTheory have value close it after it init again
        Points:2 utilised for initialize class variable pdfViewTheory
         */
        if (pdfViewTheory != null) {
            pdfViewTheory!!.closePdfRender()
            pdfViewTheory = root!!.findViewById(R.id.pdfViewTheory)
        } else {
            pdfViewTheory = root!!.findViewById(R.id.pdfViewTheory)
        }
    }

    /**
     * Same close-then-rebind rule as initTheoryPdfView, for the trainer notes viewer.
     */
    private fun initTrainerNotePdfView() {
        if (pdfViewTrainerNotes != null) {
            pdfViewTrainerNotes!!.closePdfRender()
            pdfViewTrainerNotes = root!!.findViewById(R.id.pdfViewTrainerNotes)

        } else {
            pdfViewTrainerNotes = root!!.findViewById(R.id.pdfViewTrainerNotes)
        }
    }

    private fun setTrainerNoteData(response: Any?) {
        val responseJson = response as JSONObject
        val model = Gson().fromJson(responseJson.toString(), TrainerNoteResponse::class.java)
        trainerNoteResult = model.getResult()

        // Each note field shows the first entry of its list, or is cleared when the list is null
        // or empty, so a previous session's note does not remain.
        if (trainerNoteResult != null) {
            if (trainerNoteResult!!.trainerManualNote != null) {
                if (trainerNoteResult!!.trainerManualNote.size > 0) {
                    edttrainerManualNote!!.setText(trainerNoteResult!!.trainerManualNote[0].teacherNote)
                } else {
                    edttrainerManualNote!!.setText("")
                }
            } else {
                edttrainerManualNote!!.setText("")
            }

            if (trainerNoteResult!!.trainerNote != null) {
                if (trainerNoteResult!!.trainerNote.size > 0) {
                    edttrainerSelfNote!!.setText(trainerNoteResult!!.trainerNote[0].teacherNote)
                } else {
                    edttrainerSelfNote!!.setText("")
                }
            } else {
                edttrainerSelfNote!!.setText("")
            }
            // The first trainer manual PDF URL is required, and its last path segment becomes
            // trainernote_name.
            trainerNoteUrl = trainerNoteResult!!.trainerManualPdf[0]

            val urlParts = trainerNoteUrl.split("/".toRegex()).toTypedArray()
            trainernote_name = urlParts[urlParts.size - 1]
            // Same permission rule as the theory PDF: load now if granted, otherwise request and
            // let the permission result load it.
            if (checkPermission()) {

                if (!trainerNoteUrl.equals("", ignoreCase = true)) {
                    initTrainerNotePdfView()
                    loadFileFromNetworkTrainerNote(
                        trainerNoteUrl,
                        pdfViewTrainerNotes!!,
                        progressTrainerNotes!!
                    )
                }
            } else {
                requestPermission()
            }
        }
    }

    private fun initYoutubePlayer() {
        // The view is registered as a lifecycle observer so the player follows the fragment's
        // lifecycle.
        lifecycle.addObserver(youtube_player_view!!)

        if (youtube_player_view != null) {
            youtube_player_view = root!!.findViewById(R.id.youtube_player_view)
        }

        // Until onReady runs, myouTubePlayer is null, so onClick skips pausing and setSessionData
        // leaves loading to this callback.
        youtube_player_view!!.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                super.onReady(youTubePlayer)
                myouTubePlayer = youTubePlayer
                loadvideo()
            }
        })
    }

    /**
     * Loads the video from 0 seconds and pauses it right away when the video panel is hidden, so a
     * session change in the background does not start playback. A non-empty videoID requires
     * myouTubePlayer to be set.
     */
    private fun loadvideo() {
        if (!videoID.equals("", ignoreCase = true)) {
            myouTubePlayer!!.loadVideo(videoID, 0f)
            if (linVideo!!.visibility != View.VISIBLE)
                myouTubePlayer!!.pause()
        }
    }

    private fun setPDF(pdfuri: Uri){
        progressTheory!!.visibility = View.VISIBLE
    }

    private fun setPDFTrainerNote(pdfuri: Uri){
        progressTrainerNotes!!.visibility = View.VISIBLE
    }


    private fun makeDirs() {
        // mkdirs also creates missing parent folders; an existing folder is left alone.
        val folder = File(baseDir)
        if (!folder.exists()) {
            folder.mkdirs()
        }
    }
    /**
     * Checks only WRITE_EXTERNAL_STORAGE, and reports false while no activity is attached.
     */
    fun checkPermission(): Boolean{
        if (activity != null) {
            return ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
        return false
    }

    /**
     * Asks for read and write storage together. The answer comes back to
     * onRequestPermissionsResult under STORAGE_PERMISSION_CODE, and nothing is asked while
     * detached.
     */
    private fun requestPermission() {
        if (activity != null) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION_CODE
            )
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes only go to the superclass.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // allPermission ends true only if every result is granted. For example, [GRANTED,
            // DENIED] gives false at the break, and an empty array, as when the request is
            // interrupted, leaves it false.
            var allPermission = false
            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    allPermission = true
                } else {
                    allPermission = false
                    break
                }
            }
            // After a grant, both PDFs whose URLs have already arrived are loaded. This covers the
            // loads deferred in setSessionData and setTrainerNoteData.
            if (allPermission) {
                makeDirs()
                if (!ppt_url.equals("", ignoreCase = true)) {
                    initTheoryPdfView()
                    loadFileFromNetwork(ppt_url,pdfViewTheory!!,progressTheory!!)
                }
                if (!trainerNoteUrl.equals("", ignoreCase = true)) {
                    initTrainerNotePdfView()
                    loadFileFromNetworkTrainerNote(trainerNoteUrl,pdfViewTrainerNotes!!,progressTrainerNotes!!)
                }

            } else {
                // On denial, the rationale dialog offers to ask again, for write permission only.
                // When the system advises no rationale, only a toast is shown.
                if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
                    alertBuilder.setTitle("Need Storage Permission")
                    alertBuilder.setMessage("This app needs Storage permission.")
                    alertBuilder.setPositiveButton("Grant",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.cancel()
                            if (activity != null) {
                                requestPermissions(
                                    arrayOf(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ),
                                    STORAGE_PERMISSION_CODE
                                )
                            }
                        })
                    alertBuilder.setNegativeButton(
                        "Cancel"
                    ) { dialog, which -> dialog.cancel() }
                    alertBuilder.show()
                } else {
                    Toast.makeText(activity
                    ,"Unable to get Permission",Toast.LENGTH_LONG).show()
                }
            }
            return
        }
    }
    private fun isFileExist(filepath: String?): Boolean {
        try {
            return File(filepath).exists()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
    private fun disableEnableControls(enable: Boolean, vg: ViewGroup) {
        for (i in 0 until vg.childCount) {
            val child: View = vg.getChildAt(i)
            child.setEnabled(enable)
            if (child is ViewGroup) {
                disableEnableControls(enable, child)
            }
        }
    }
    /**
     * Both viewers use the engine held by PdfViewerActivity.engine, the same one the full screen
     * viewer class exposes.
     */
    private fun loadFileFromNetwork(
        fileUrl: String,
        pdfRendererView: PdfRendererView,
        progressBar: ProgressBar
    ) {

        // loads pdf from given url in pdf renderer view
        initPdfViewer(fileUrl,PdfViewerActivity.engine,pdfRendererView,progressBar)

    }

    private fun loadFileFromNetworkTrainerNote(
        fileUrl: String,
        pdfRendererView: PdfRendererView,
        progressBar: ProgressBar
    ) {

        // loads the trainer note pdf into its own renderer view
        initPdfViewer(trainerNoteUrl,PdfViewerActivity.engine,pdfViewTrainerNotes!!,progressTrainerNotes!!)

    }
    /**
     * Starts the URL load in the given renderer, then attaches the status listener that drives the
     * given progress bar. Failures go to onPdfError, whether thrown by initWithUrl or reported by
     * the listener.
     */
    private fun initPdfViewer(
        fileUrl: String?,
        engine: PdfEngine,
        pdfRendererView: PdfRendererView,
        progressBar: ProgressBar
    ) {
        // loads pdf from given url in pdf renderer view
        if (TextUtils.isEmpty(fileUrl)) { // checks if url is empty or not
            onPdfError()
        }
        try {
            pdfRendererView.initWithUrl(fileUrl!!, PdfQuality.NORMAL, engine)
        } catch (exception: Exception) {
            onPdfError()
        }
        enableDownload(pdfRendererView,progressBar)
    }

    /**
     * pdf error handler
     */
    private fun onPdfError() {
        // Shows a toast and makes the layout's shared progressBar visible, not the per-PDF bars.
        Toast.makeText(
           activity, "Pdf has been corrupted", Toast.LENGTH_SHORT
        ).show()
        showProgressBar(true)
    }

    /**
     * progress bar view handler
     * @param visible
     */
    private fun showProgressBar(visible: Boolean) {
        // view!! needs the fragment view to exist.
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     *  set status listener to pdf renderer view
     */
    private fun enableDownload(pdfRendererView: PdfRendererView, progressBar: ProgressBar) {
        // The progress bar shows on download start and hides on success. On error it keeps its
        // state and onPdfError runs. Progress and page changes are ignored.
        pdfRendererView.statusListener = object : PdfRendererView.StatusCallBack {

            override fun onDownloadStart() {
                progressBar.visibility = View.VISIBLE
            }

            override fun onDownloadProgress(
                progress: Int,
                downloadedBytes: Long,
                totalBytes: Long?
            ) {

            }

            override fun onDownloadSuccess() {
                progressBar.visibility = View.GONE
            }

            override fun onError(error: Throwable) {
                onPdfError()
            }

            override fun onPageChanged(currentPage: Int, totalPage: Int) {

            }
        }
    }

    /**
     * Closes each renderer that was bound, releasing its open PDF; a viewer that was never bound
     * is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (pdfViewTheory != null) {
            pdfViewTheory!!.closePdfRender()
        }

        if (pdfViewTrainerNotes != null) {
            pdfViewTrainerNotes!!.closePdfRender()
        }
    }

    /**
     * This  API call to get Home Data from server by using API
     *
     * @param apiName represent Home API
     */
    internal fun getData(apiName: String) {
        // the session query part is left out of the log
        Timber.tag("URL")
            .e(
                apiName + "?session_id=" + sessionId + "&" + preferences!!.getString("user_id_key") + "="
                        + preferences!!.getString("USER_ID")
            )
        // The query is built by concatenation: session_id, then the user id under the key stored
        // as user_id_key, then preferences.sessionGet appended directly. The values are not
        // URL-encoded.
        val url =
            apiName + "?session_id=" + sessionId + "&" + preferences!!.getString("user_id_key") + "=" + preferences!!.getString(
                "USER_ID"
            ) + preferences!!.sessionGet

        val jsonRequest = Json(url,
            Response.Listener { response ->
                Timber.tag("RESPONSE").e(response.toString())


                try {
                    // An expired session logs out and shows the progress dialog instead of
                    // handling the data.
                    if (preferences!!.checkSessionExpire(response!!)) {
                        progDialog!!.show()
                        preferences!!.logout("json")
                    } else {
                        val success = response.getBoolean("success")
                        if (success) {
                            // On success only the homeWorkList response is kept, in responseLJ,
                            // with its answer id for a reset; other apiNames do nothing here.
                            when (apiName) {
                                API.HomeWorkList -> {
                                    responseLJ = response
                                    // answer_id comes from the first result. An empty result array
                                    // throws a JSONException, which is caught below after
                                    // responseLJ has already been replaced.
                                    mAnswer_Id = response.getJSONArray("result").getJSONObject(0).getString("answer_id")

                                }

                            }
                        } else {
                            val msgOut = response.getString("message")

                            // A message that starts with { is an object mapping field names to
                            // message arrays, and the first key's first message is shown. For
                            // example, {"note":["Required"]} shows Required.
                            if (msgOut.startsWith("{")) {
                                val messageObject = response.getJSONObject("message")
                                val iter: Iterator<String> = messageObject.keys()
                                val errorArray = messageObject.getJSONArray(iter.next())
                                Toast.makeText(
                                    activity,
                                    errorArray.getString(0), Toast.LENGTH_SHORT
                                )
                                    .show()
                            } else {
                                Toast.makeText(
                                    activity,
                                    response.getString("message"), Toast.LENGTH_SHORT
                                ).show()
                            }

                        }
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                Timber.d(error.toString())
                Toast.makeText(
                    activity,
                    "Please try again...",
                    Toast.LENGTH_SHORT
                ).show()
            })
        AppController.instance!!.addToRequestQueue(jsonRequest)
    }

    // Parses one practice JSON object and adds its raw data, practice data and view lists
    // to the fragment's collections.
    private fun putDataInModel(practice: JSONObject, practiseid: String, questiontitle: String, trainer_notes: String, teacher_notes: String, aim: String, practiceType: String, answer_id: String) {
        try {
            // An empty practice object adds nothing, so none of the parallel lists grows for it.
            if (practice.length() != 0) {
                // Fresh raw lists on each call give each practice item its own one-element raw
                // data list and its own empty view lists.
                practice_raw_all_viewsAssessment = ArrayList<Practice_All_View>()
                practiceRawDataArrayListAssessment = ArrayList<Practice_Raw_Data>()
                practiceRawViewListAssessment = ArrayList<ViewType>()

                // questioncategory and hours are required. A missing key throws a JSONException,
                // the catch at the end prints it, and the item is skipped before anything is
                // added.
                val questioncategory = practice.getString("questioncategory")

                var question: String = ""
                val question_table: String
                var question_2: String = ""
                var question_3: String = ""
                var questionsList = JSONArray()
                var questionsList_2 = JSONArray()
                var questionsList_3 = JSONArray()
                val user_answer: String
                var correct_answer = ""
                var userAnswerIsArray: Boolean = false
                var optionsListarray = JSONArray()
                var user_answerArray = JSONArray()
                var correct_answerArray = JSONArray()

                // Defaults when keys are missing: mark 0, markingmethod manual, and every boolean
                // flag false.
                var mark: String
                if (practice.has("mark")) {
                    mark = practice.getString("mark")
                } else {
                    mark = "0"
                }
                val hours = practice.getString("hours")
                var is_complete: Boolean
                if (practice.has("is_complete"))
                    is_complete = practice.getBoolean("is_complete")
                else
                    is_complete = false

                val hidecoursebook = if (practice.has("hide_coursebook")) practice.getBoolean("hide_coursebook") else false
                val is_roleplay = if (practice.has("is_roleplay")) practice.getBoolean("is_roleplay") else false
                val is_dependent = if (practice.has("is_dependent")) practice.getBoolean("is_dependent") else false
                val dependingpractiseid = if (practice.has("dependingpractiseid")) practice.getString("dependingpractiseid") else ""
                val typeofdependingpractice = if (practice.has("typeofdependingpractice")) practice.getString("typeofdependingpractice") else ""

                val markingmethod = if (practice.has("markingmethod")) practice.getString("markingmethod") else "manual"

                // question, question_2 and question_3 may each be an array or a string. The form
                // not used stays an empty array or an empty string.
                if (practice.has("question")) {
                    if (practice.get("question") is JSONArray) {
                        questionsList = practice.getJSONArray("question")
                    } else {
                        question = practice.getString("question")
                    }
                }

                if (practice.has("question_2")) {
                    if (practice.get("question_2") is JSONArray) {
                        questionsList_2 = practice.getJSONArray("question_2")
                        // For roleplay practices, the text of each field is also passed to
                        // getSplittedData with a separator pattern. For question_2 and question_3,
                        // any {} is first removed from the array text.
                        if (is_roleplay) {
                            val optionsStr2 = questionsList_2.toString()

                            if (optionsStr2.contains("{}")) {
                                val optionslistdata2 = questionsList_2.toString().replace("{}", "")
                                getSplittedData(optionslistdata2.trim { it <= ' ' }, "##", ",\\\"##\\\",")
                            } else {
                                val optionslistdata2 = optionsStr2.trim { it <= ' ' }
                                getSplittedData(optionslistdata2, "##", ",\\\"##\\\",")
                            }
                        }
                    } else {
                        question_2 = practice.getString("question_2")
                        if (is_roleplay) {
                            getSplittedData(question_2, "##", "##")
                        }
                    }
                }

                if (practice.has("question_3")) {
                    if (practice.get("question_3") is JSONArray) {
                        questionsList_3 = practice.getJSONArray("question_3")
                        if (is_roleplay) {
                            val optionsStr3 = questionsList_3.toString()

                            if (optionsStr3.contains("{}")) {
                                val optionslistdata3 = questionsList_3.toString().replace("{}", "")
                                getSplittedData(optionslistdata3.trim { it <= ' ' }, "##", ",\\\"##\\\",")
                            } else {
                                val optionslistdata3 = optionsStr3.trim { it <= ' ' }
                                getSplittedData(optionslistdata3, "##", ",\\\"##\\\",")
                            }
                        }
                    } else {
                        question_3 = practice.getString("question_3")
                        if (is_roleplay) {
                            getSplittedData(question_3, "##", "##")
                        }
                    }
                }

                // An array user_answer sets the array flag and leaves the string empty, a string
                // does the reverse, and a missing key leaves both empty. getFromValue later reads
                // whichever form the flag names.
                if (practice.has("user_answer")) {
                    if (practice.get("user_answer") is JSONArray) {
                        user_answerArray = practice.getJSONArray("user_answer")
                        userAnswerIsArray = true
                        if (is_roleplay) {
                            val optionslistdata = user_answerArray.toString()
                            getSplittedData(optionslistdata, "##", ",\\\"##\\\",")
                        }
                        user_answer = ""
                    } else {
                        userAnswerIsArray = false
                        user_answer = practice.getString("user_answer")
                        if (is_roleplay) {
                            getSplittedData(user_answer, "##", "##")
                        }
                    }
                } else {
                    user_answer = ""
                }

                if (practice.has("correct_answer")) {
                    if (practice.get("correct_answer") is JSONArray) {
                        correct_answerArray = practice.getJSONArray("correct_answer")
                        if (is_roleplay) {
                            val optionslistdata = correct_answerArray.toString()
                            getSplittedData(optionslistdata, "##", ",\\\"##\\\",")
                        }
                        correct_answer = ""
                    } else {
                        correct_answer = practice.getString("correct_answer")
                        if (is_roleplay) {
                            getSplittedData(correct_answer, "##", "##")
                        }
                    }
                }
                question_table = if (practice.has("question_table")) practice.getString("question_table") else ""

                if (practice.has("options")) {
                    optionsListarray = practice.getJSONArray("options")
                    if (is_roleplay) {
                        getSplittedData(optionsListarray.toString().trim { it <= ' ' }, "##", ",\\[\\\"##\\\"\\],")
                    }
                }

                val audioFile = if (practice.has("audio_file")) practice.getString("audio_file") else ""

                val firstViewBlankHeading = ""
                val signsList2 = JSONArray()
                val optionsList = ArrayList<String>()
                val optionsList2 = ArrayList<String>()
                val optionsListArray = ArrayList<JSONArray>()
                val practice_sub_data = Practice_SubData(optionsList, optionsList2, firstViewBlankHeading, optionsListArray, audioFile)

                // The raw data holds both the string and array forms of every field, and
                // isUansIsArray is set after construction.
                val practice_raw_data = Practice_Raw_Data(question, question_table, question_2, question_3, questionsList, questionsList_2, questionsList_3, optionsListarray, signsList2, user_answer, correct_answer, user_answerArray, correct_answerArray, practice_sub_data, is_complete, teacher_notes, trainer_notes, aim, answer_id)
                practice_raw_data.isUansIsArray = userAnswerIsArray
                practiceRawDataArrayListAssessment!!.add(practice_raw_data)
                // The practice gets the row id, category, title, mark, hours and answer id. Its
                // raw list holds only the item built above.
                practice_dataArrayListAssessment!!.add(Practice_Data(practiseid, questioncategory, questiontitle, mark, hours, is_complete,false,hidecoursebook, practiceRawDataArrayListAssessment!!, groupNames, "", answer_id, markingmethod, ""))
                // Adding the view lists in the same call keeps them index-aligned with
                // practice_dataArrayListAssessment.
                praciseViewListAssessment!!.add(practiceRawViewListAssessment)
                practice_all_viewsAssessment!!.add(practice_raw_all_viewsAssessment)
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * Theory counterpart of putDataInModel. It has the same defaults, required keys,
     * string-or-array handling, roleplay splitting and index alignment, but fills the theory lists
     * instead.
     */
    private fun putDataInModelTheory(jsonObjectHwHeader: JSONObject, practiseid: String, question_title: String, trainerNotes: String, teacher_notes: String, aim: String, practiceType: String?) {

        try {
            if (jsonObjectHwHeader.length() != 0) {

                practice_raw_all_viewsTheory = ArrayList()
                practiceRawDataArrayListTheory = ArrayList()
                practiceRawViewListTheory = ArrayList()

                val questioncategory = jsonObjectHwHeader.getString("questioncategory")
                var jQuestion = JSONArray()
                var jQuestion2 = JSONArray()
                var jQuestion3 = JSONArray()
                var jOptions = JSONArray()
                var jUserAnswer = JSONArray()
                var jCorrectAns = JSONArray()

                var mark = "0"
                if (jsonObjectHwHeader.has("mark")) {
                    mark = jsonObjectHwHeader.getString("mark")
                }
                val hours = jsonObjectHwHeader.getString("hours")

                var is_complete = false
                if (jsonObjectHwHeader.has("is_complete")) {
                    is_complete = jsonObjectHwHeader.getBoolean("is_complete")
                }

                var hide_coursebook = false
                if (jsonObjectHwHeader.has("hide_coursebook")) {
                    hide_coursebook = jsonObjectHwHeader.getBoolean("hide_coursebook")
                }

                var is_roleplay = false
                if (jsonObjectHwHeader.has("is_roleplay")) {
                    is_roleplay = jsonObjectHwHeader.getBoolean("is_roleplay")
                }

                var is_dependent = false
                if (jsonObjectHwHeader.has("is_dependent")) {
                    is_dependent = jsonObjectHwHeader.getBoolean("is_dependent")
                }

                var dependingpractiseid = ""
                if (jsonObjectHwHeader.has("dependingpractiseid")) {
                    dependingpractiseid = jsonObjectHwHeader.getString("dependingpractiseid")
                }

                var typeofdependingpractice = ""
                if (jsonObjectHwHeader.has("typeofdependingpractice")) {
                    typeofdependingpractice = jsonObjectHwHeader.getString("typeofdependingpractice")
                }

                // answer_id is read from the practice element itself, whereas putDataInModel
                // receives it from the assessment row.
                var answer_id = ""
                if (jsonObjectHwHeader.has("answer_id")) {
                    answer_id = jsonObjectHwHeader.getString("answer_id")
                }

                var markingmethod = "manual"
                if (jsonObjectHwHeader.has("markingmethod")) {
                    markingmethod = jsonObjectHwHeader.getString("markingmethod")
                }

                var question = ""
                var question2 = ""
                var question3 = ""

                if (jsonObjectHwHeader.has("question")) {
                    val questionObj = jsonObjectHwHeader.get("question")
                    if (questionObj is JSONArray) {
                        question = ""
                        jQuestion = jsonObjectHwHeader.getJSONArray("question")
                    } else {
                        question = jsonObjectHwHeader.getString("question")
                    }
                }

                if (jsonObjectHwHeader.has("question_2")) {
                    val question2Obj = jsonObjectHwHeader.get("question_2")
                    if (question2Obj is JSONArray) {
                        question2 = ""
                        jQuestion2 = jsonObjectHwHeader.getJSONArray("question_2")
                        if (is_roleplay) {
                            getSplittedData(if (jQuestion2.toString().contains("{}")) {
                                jQuestion2.toString().replace("{}", "")
                            } else {
                                jQuestion2.toString()
                            }.trim(), "##", ",\\\"##\\\",")
                        }
                    } else {
                        question2 = jsonObjectHwHeader.getString("question_2")
                        if (is_roleplay) {
                            getSplittedData(question2, "##", "##")
                        }
                    }
                }

                if (jsonObjectHwHeader.has("question_3")) {
                    val question3Obj = jsonObjectHwHeader.get("question_3")
                    if (question3Obj is JSONArray) {
                        question3 = ""
                        jQuestion3 = jsonObjectHwHeader.getJSONArray("question_3")
                        if (is_roleplay) {
                            getSplittedData(if (jQuestion3.toString().contains("{}")) {
                                jQuestion3.toString().replace("{}", "")
                            } else {
                                jQuestion3.toString()
                            }.trim(), "##", ",\\\"##\\\",")
                        }
                    } else {
                        question3 = jsonObjectHwHeader.getString("question_3")
                        if (is_roleplay) {
                            getSplittedData(question3, "##", "##")
                        }
                    }
                }

                // Same array-or-string rule as putDataInModel: an array sets uansIsArray and
                // leaves useranswer empty.
                var uansIsArray = false
                var useranswer = ""
                if (jsonObjectHwHeader.has("user_answer")) {
                    val userAnsObj = jsonObjectHwHeader.get("user_answer")
                    if (userAnsObj is JSONArray) {
                        useranswer = ""
                        uansIsArray = true
                        jUserAnswer = jsonObjectHwHeader.getJSONArray("user_answer")
                        if (is_roleplay) {
                            getSplittedData(jUserAnswer.toString(), "##", ",\\\"##\\\",")
                        }
                    } else {
                        uansIsArray = false
                        useranswer = jsonObjectHwHeader.getString("user_answer")
                        if (is_roleplay) {
                            getSplittedData(useranswer, "##", "##")
                        }
                    }
                }

                var correctanswer = ""
                if (jsonObjectHwHeader.has("correct_answer")) {
                    val correctAnsObj = jsonObjectHwHeader.get("correct_answer")
                    if (correctAnsObj is JSONArray) {
                        correctanswer = ""
                        jCorrectAns = jsonObjectHwHeader.getJSONArray("correct_answer")
                        if (is_roleplay) {
                            getSplittedData(jCorrectAns.toString(), "##", ",\\\"##\\\",")
                        }
                    } else {
                        correctanswer = jsonObjectHwHeader.getString("correct_answer")
                        if (is_roleplay) {
                            getSplittedData(correctanswer, "##", "##")
                        }
                    }
                }

                var question_table = ""
                if (jsonObjectHwHeader.has("question_table")) {
                    question_table = jsonObjectHwHeader.getString("question_table")
                }

                if (jsonObjectHwHeader.has("options")) {
                    jOptions = jsonObjectHwHeader.getJSONArray("options")
                    if (is_roleplay) {
                        getSplittedData(jOptions.toString().trim(), "##", ",\\[\\\"##\\\"\\],")
                    }
                }

                var audioFile = ""
                if (jsonObjectHwHeader.has("audio_file")) {
                    audioFile = jsonObjectHwHeader.getString("audio_file")
                }

                val matchTheFollowing = JSONArray()

                val subData = Practice_SubData(ArrayList<String>(), ArrayList<String>(), "", ArrayList<JSONArray>(), audioFile)


                val practiceRawData = Practice_Raw_Data(question, question_table, question2, question3, jQuestion, jQuestion2, jQuestion3,
                        jOptions, matchTheFollowing, useranswer, correctanswer, jUserAnswer, jCorrectAns, subData, is_complete, teacher_notes, trainerNotes, aim, answer_id)
                practiceRawData.isUansIsArray = uansIsArray
                practiceRawDataArrayListTheory!!.add(practiceRawData)
                practice_dataArrayListTheory!!.add(Practice_Data(practiseid, questioncategory, question_title, mark, hours,
                        is_complete, false, hide_coursebook, practiceRawDataArrayListTheory!!, groupNames, "", answer_id, markingmethod, ""))

                praciseViewListTheory!!.add(practiceRawViewListTheory)
                practice_all_viewsTheory!!.add(practice_raw_all_viewsTheory)

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Posts the learner journal answer for homeworkid to API.TESOL_PRACTISE_SUBMIT. homeworkid is
     * lateinit and set by setLJ, so the journal tab must have been opened first.
     */
    fun submit_answer(isSave: Boolean) {

        try {
            val jsonData = JSONObject()
            jsonData.accumulate("teacher_id", preferences!!.getString("USER_ID"))
            jsonData.accumulate("session_id", sessionId)
            jsonData.accumulate("homework_id", homeworkid)
            jsonData.accumulate("type", "homework")

            val userAnswerArray = JSONArray()
            val userAnswerArrayChild = JSONArray()
            // user_answer is a nested array holding the trimmed text; for example, My reflection
            // becomes [["My reflection"]].
            userAnswerArray.put(userAnswerArrayChild.put(edtteacherLearnerJournal.text.toString().trim()))
            jsonData.put("user_answer", userAnswerArray)

            // Exactly one of is_save and is_submit is true. The other is sent as an empty string,
            // the same form the parsers here treat as false.
            if (isSave)
                jsonData.put("is_save", isSave).put("is_submit", "")
            else
                jsonData.put("is_save", "").put("is_submit", true)

            // The dialog is hidden by the error listener here. On success, hiding is left to
            // SubmitAnswerResponseListener.
            progDialog!!.show()

            // The body is passed through preferences.getSessionPost, and the reply goes to
            // SubmitAnswerResponseListener together with isSave.
            val jsonRequest = Json(API.TESOL_PRACTISE_SUBMIT, preferences!!.getSessionPost(jsonData),
                    SubmitAnswerResponseListener(this, isSave),
                    Response.ErrorListener { error ->
                        progDialog!!.hide()
                        Timber.d(error.toString())
                        Toast.makeText(activity, "Please try again...", Toast.LENGTH_SHORT).show()
                    })
            AppController.instance!!.addToRequestQueue(jsonRequest)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

    }

    /**
     * Deletes a single saved answer. On success, only the "homework" type resets the learner
     * journal field and save controls, and reloads the journal list.
     */
    fun reset_answer(type: String, answer_id: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.accumulate("teacher_id", preferences!!.getString("USER_ID"))
            jsonObject.accumulate("session_id", sessionId)
            jsonObject.accumulate("answer_id", answer_id)

            progDialog!!.show()

            // The delete goes as a query: session_id, the user id under user_id_key, answer_id,
            // then sessionGet appended directly.
            val getUrl = API.TESOL_PRACTICE_DELETE + "?session_id=" + sessionId +
                    "&" + preferences!!.getString("user_id_key") +
                    "=" + preferences!!.getString("USER_ID") +
                    "&answer_id=" + answer_id + preferences!!.sessionGet

            val jsonRequest = Json(getUrl, Response.Listener<JSONObject> { response ->
                progDialog!!.hide()
                // An empty response only hides the dialog.
                if (response!!.length() != 0) {
                    try {
                        if (response.getBoolean("success")) {
                            when (type) {
                               "homework" -> {
                                    Toast.makeText(
                                        activity,
                                        response.getString("message"),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                   // After a homework reset the journal returns to an editable
                                   // draft state. getData then reloads the list, which updates
                                   // responseLJ and mAnswer_Id.
                                   txtLJSave.setText(R.string.save)
                                   edtteacherLearnerJournal.setText("")
                                   btnLJPracticeSave.visibility = View.VISIBLE
                                   ivReset!!.visibility = View.GONE
                                   getData(API.HomeWorkList)
                                }
                            }
                        } else {
                            val msg: String = response.getString("message")
                            if (msg.startsWith("{")) {
                                val messageObject = response.getJSONObject("message")
                                val keys = messageObject.keys()
                                Toast.makeText(
                                    activity,
                                    messageObject.getJSONArray(keys.next()).getString(0),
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
                        e.printStackTrace()
                    }


                }
            }, Response.ErrorListener { error ->
                progDialog!!.hide()
                Timber.d(error.toString())
                Toast.makeText(activity, "Please try again...", Toast.LENGTH_SHORT).show()
            })
            // Adding request to volley request queue
            AppController.instance!!.addToRequestQueue(jsonRequest)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    fun reset_answerAssessmentTheory(type: String) {
        try {
              // Sends one delete request per practice item of the current task, each with that
              // item's answerId; an empty task sends none and shows no dialog. The dialog is shown
              // once. It is hidden by the last item's success, by any failure or by any error.
              for (i in 0 .. current_task_data!!.practice_dataArrayList.size - 1) {

                val jsonObject = JSONObject()
                jsonObject.accumulate("teacher_id", preferences!!.getString("USER_ID"))
                jsonObject.accumulate("session_id", sessionId)
                 jsonObject.accumulate(
                    "answer_id",
                    current_task_data!!.practice_dataArrayList[i].answerId
                )

                if (progDialog != null) {
                    if (!progDialog!!.isShowing) {
                        progDialog!!.show()
                    }

                }

                val getUrl = API.TESOL_PRACTICE_DELETE + "?session_id=" + sessionId +
                        "&" + preferences!!.getString("user_id_key") +
                        "=" + preferences!!.getString("USER_ID") +
                        "&answer_id=" + current_task_data!!.practice_dataArrayList[i].answerId + preferences!!.sessionGet

                // Each listener captures its own i, which the last-item check below compares with
                // the list size at response time.
                val jsonRequest = Json(getUrl, Response.Listener<JSONObject> { response ->
                    if (response!!.length() != 0) {
                        try {
                            if (response.getBoolean("success")) {
                                // Only the response for the last answer refreshes the task
                                if (i== current_task_data!!.practice_dataArrayList.size-1) {
                                    progDialog!!.hide()
                                    when (type) {
                                        "THEORY" -> {
                                            // THEORY and ASSESSMENT reload their lists with
                                            // isRefresh true, which redraws the panel once the
                                            // data return. Any other type reloads nothing.
                                            getTheoryData(true)
                                        }

                                        "ASSESSMENT" -> {
                                            getAssessmentData(true)
                                        }

                                    }

                                    // The panel goes back to the draft state and is redrawn from
                                    // the current lists right away, before the reload arrives.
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
                                progDialog!!.hide()
                                val msg: String = response.getString("message")
                                if (msg.startsWith("{")) {
                                    val messageObject = response.getJSONObject("message")
                                    val keys = messageObject.keys()
                                    Toast.makeText(
                                        activity,
                                        messageObject.getJSONArray(keys.next()).getString(0),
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
                AppController.instance!!.addToRequestQueue(jsonRequest)

            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Set_selected_task
     */
    private fun Set_Task(pos: Int, type: String) {
        // Selects the task at pos and the view lists at the same index. ASSESSMENT uses the
        // assessment lists, and any other type uses the theory lists. The selected lists must
        // already exist, since they are read with !!.
        if (type == "ASSESSMENT") {
            groupPos = 0
            current_task_data = task_dataArrayListAssessment!![pos]
            curViewList = viewListAssessment!![pos]
            cur_practise_all_view = praticeAllviewListAssessment[pos]
            // The practice position comes from the task, and the previous practice selection and
            // letters are dropped.
            pracice_pos = current_task_data!!.practise_pos
            current_practice_data = null
            practice_lst = java.util.ArrayList()
        } else {
            groupPos = 0
            current_task_data = task_dataArrayListTheory!![pos]
            curViewList = viewListTheory!![pos]
            cur_practise_all_view = praticeAllviewListTheory[pos]
            pracice_pos = current_task_data!!.practise_pos
            current_practice_data = null
            practice_lst = java.util.ArrayList()
        }
        // A submitted task hides the save button and shows the reset icon; otherwise the label is
        // reset to Save. This is checked again below once the current practice is known.
        if (current_task_data!!.isSubmited) {
            btnAssessmentPracticeSave!!.visibility = View.GONE
            ivResetPrac!!.visibility = View.VISIBLE

        }else{
            txtAssessmentSave.setText(R.string.save)
            btnAssessmentPracticeSave!!.visibility = View.VISIBLE
            ivResetPrac!!.visibility = View.GONE


        }


        // Check is DropDown visble or not
        if (from.equals("ASSESSMENT",true)
            || from.equals("HOMEWORK",true)
        ) {
            // Sets left 20, top 0, right 20 and bottom 0 through Utils.getPixelFromDp; the other
            // branch applies the same margins.
            val params: LinearLayout.LayoutParams =
                frmlayout1!!.getLayoutParams() as LinearLayout.LayoutParams
            val leftMargin =
                Utils.getPixelFromDp(requireActivity().applicationContext, 20)
            val topMargin =
                Utils.getPixelFromDp(requireActivity().applicationContext, 0)
            val rightMargin =
                Utils.getPixelFromDp(requireActivity().applicationContext, 20)
            params.setMargins(leftMargin, topMargin, rightMargin, 0)
            frmlayout1!!.setLayoutParams(params)

            // For ASSESSMENT or HOMEWORK, an empty practice list hides frmlayout1. Otherwise each
            // item gets a letter from alphabets, and the item at pracice_pos becomes current
            // before checkGroupOrSingle draws them.
            if (current_task_data!!.practice_dataArrayList.size != 0) {
                for (i in
                0..(current_task_data!!.practice_dataArrayList.size - 1)
                ) {
                    practice_lst!!.add(alphabets[i])
                }

                current_practice_data =
                    current_task_data!!.practice_dataArrayList[pracice_pos]



                checkGroupOrSingle()

                frmlayout1!!.visibility = View.VISIBLE
            } else frmlayout1!!.visibility = View.GONE
        }
        else {
            val params: LinearLayout.LayoutParams =
                frmlayout1!!.getLayoutParams() as LinearLayout.LayoutParams
            val leftMargin =
                Utils.getPixelFromDp(requireActivity().applicationContext, 20)
            val topMargin =
                Utils.getPixelFromDp(requireActivity().applicationContext, 0)
            val rightMargin =
                Utils.getPixelFromDp(requireActivity().applicationContext, 20)
            params.setMargins(leftMargin, topMargin, rightMargin, 0)
            frmlayout1!!.setLayoutParams(params)

            // Other types draw the same way but never hide frmlayout1. An empty list leaves
            // current_practice_data null, and the reading check below reads it with !!.
            Timber.tag("ARRAY_SIZE").e(current_task_data!!.practice_dataArrayList.size.toString() +"   *****  ")
            if (current_task_data!!.practice_dataArrayList.size != 0) {
                for (i in
                0..(current_task_data!!.practice_dataArrayList.size - 1)
                ) {
                    practice_lst!!.add(alphabets[i])
                }
                current_practice_data =
                    current_task_data!!.practice_dataArrayList[pracice_pos]
                Timber.tag("Current_Practice_Size").e(current_practice_data!!.practice_raw_dataList.size.toString() +"  *****  ")
                checkGroupOrSingle()

            }
        }


        ///Set Save Resume button visibility
        if (current_practice_data!!.questiontype.lowercase(Locale.getDefault()) == "reading") {
            // A reading practice never shows the save button, whatever the submitted state.
            btnAssessmentPracticeSave!!.visibility = View.GONE

        } else {

            if (current_task_data!!.isSubmited) {
                btnAssessmentPracticeSave!!.visibility = View.GONE
                ivResetPrac!!.visibility = View.VISIBLE
            }
            else{
                txtAssessmentSave.setText(R.string.save)
                btnAssessmentPracticeSave!!.visibility = View.VISIBLE
                ivResetPrac!!.visibility = View.GONE
            }
        }


        //Check Status
        //  if checking and submit mode or not

        if (current_task_data!!.statusdata.equals("pending",true))
            // Only a pending status shows the save and submit row. Any other status goes to
            // hideSaveSubmit(2), which also hides the reset icon.
            LinAssessmentSaveSubmit!!.visibility = View.VISIBLE
        else
            hideSaveSubmit(2)



    }

    private fun checkGroupOrSingle() {
        // Redraws the current task's practice items into the simple container. The dependent
        // containers are emptied and the dependent layout is hidden.
        groupPos = 0
        underlinecolor = ""

        groupQtype = current_practice_data!!.questiontype.lowercase(Locale.getDefault())
        vsdparams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // requireActivity throws if the fragment is detached when a response triggers a redraw.
        requireActivity().runOnUiThread {
            //HERE IN SIMPLE  // CHECK ANY TASK IS ALREADY ADDED OR NOT
            if (depView != null) {
                depView!!.removeAllViewsInLayout()
                depView = null
            }

            if (groupDepview != null) {
                groupDepview!!.removeAllViewsInLayout()
                groupDepview = null
            }

            // ADDING TO SIMPLE SIMPLE CONTAINER
            dependentFlag = -1

            simpleLay!!.visibility = View.VISIBLE
            dependentLay!!.visibility = View.GONE
            practise_container_simple!!.removeAllViewsInLayout()
            dependent_practise_container!!.removeAllViewsInLayout()
            dependent_practise_container!!.requestLayout()
            dependent_practise_container!!.visibility = View.VISIBLE
            practise_container_dependent!!.removeAllViewsInLayout()
            practise_container_simple!!.removeAllViews()


            // Both working lists are the entries at pracice_pos of the current task's lists.
            curRawViewList = curViewList!![pracice_pos]
            cur_practise_raw_all_view = cur_practise_all_view[pracice_pos]
            // Each item is drawn with groupPos 0, so index 0 of the working lists is replaced on
            // every pass. Starting empty, item 0 adds v0, then item 1 removes it and adds v1, so
            // after the loop index 0 holds the last item's view. Every view is still added to the
            // container.
            for (i in
            0..(current_task_data!!.practice_dataArrayList.size - 1)
            ) {
                current_practice_data = current_task_data!!.practice_dataArrayList[i]
                groupPos = 0
                groupQtype = current_practice_data!!
                    .questiontype.lowercase(Locale.getDefault())
                current_practise_raw_data =
                    current_practice_data!!.practice_raw_dataList[groupPos]
                if (curRawViewList.size > 0) curRawViewList.removeAt(groupPos)
                if (cur_practise_raw_all_view.size > 0) cur_practise_raw_all_view.removeAt(groupPos)
                // getFromValue picks testing or testing_checking depending on whether the item
                // already holds an answer.
                curRawViewList.add(
                    groupPos, getView(
                        getFromValue("testing", current_practise_raw_data),
                        0,
                        current_practice_data,
                        current_practise_raw_data, current_task_data,
                        groupQtype,
                        // changes in these practice views are not handled here
                        CheckGroupOrSingleListener,
                        "practise"
                    )
                )
                // practice_all_view is read after getView returns and must be non-null then.
                cur_practise_raw_all_view.add(groupPos, practice_all_view!!)

                practise_container_simple!!.addView(
                    curRawViewList[groupPos]
                        .getView()
                )

            }

        }
    }

    //Returns "testing_checking" when the raw data holds a non-blank answer, otherwise defFrom
    fun getFromValue(defFrom: String, rawData: Practice_Raw_Data?): String {
        var defFrom: String = defFrom
        if (rawData != null) {
            // For array answers, [] or ["  "] keep defFrom, while ["a"], a single non-string
            // element or two or more elements give testing_checking. A string answer counts when
            // it is non-blank after trimming.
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

    fun submit_answer(subType: Int, isSave: Boolean) {
        // clearData runs once before the loop, and then one request is sent per practice item of
        // the current task.
        clearData()
        for (j in 0 until current_task_data!!.practice_dataArrayList.size) {
            try {
                current_practice_data = current_task_data!!.practice_dataArrayList.get(j)
                groupQtype = current_practice_data!!.questiontype.lowercase(Locale.getDefault())
                // practice_all_view is given each item in turn before that item's answer is read.
                practice_all_view!!.setCureentPracticeData(current_practice_data)
                practice_all_view!!.setCureentPracticeRawData(current_practise_raw_data)
                var jsonObject = JSONObject()
                jsonObject.accumulate("teacher_id", preferences!!.getString("USER_ID"))
                jsonObject.accumulate("session_id", sessionId)
                // type is from in lower case, and the id goes under assessment_id, theory_id or
                // homework_id to match. Any other from value sends no id.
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
                if (isSave) {
                    jsonObject.put("is_save", isSave)
                    jsonObject.put("is_submit", "")
                } else {
                    jsonObject.put("is_save", "")
                    jsonObject.put("is_submit", true)
                }
                // subType 0 asks getSubmitObject for the item's answers. A null result returns
                // from the whole method, so items already queued stay sent and later ones are not.
                // Any other subType sends an empty roleplay submission.
                if (subType == 0) {
                    jsonObject = getSubmitObject(
                        jsonObject,
                        current_practice_data!!.practice_raw_dataList[0],
                        current_practice_data!!,
                        groupQtype!!,
                        0
                    ) ?: return

                } else {
                    jsonObject.put("user_answer", "")
                    jsonObject.put("is_roleplay", true)
                    jsonObject.put("is_roleplay_submit", true)
                }

                // The dialog is shown once for the batch. SubmitAnswerTaskListener hides it on the
                // last item's response, and any error hides it too.
                if (progDialog != null) {
                    if (!progDialog!!.isShowing) {
                        progDialog!!.show()
                    }
                }
                // Each request gets a SubmitAnswerTaskListener with its index j, which is how the
                // last response is recognised.
                val jsonObjReq = Json(
                    API.TESOL_PRACTISE_SUBMIT,
                    preferences!!.getSessionPost(jsonObject),
                    SubmitAnswerTaskListener(this, j),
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
                AppController.instance!!.addToRequestQueue(jsonObjReq)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    @Throws(JSONException::class)
    internal fun setupdateStatus(t: Any?, status: String) {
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

    private fun setLJ() {
        // Reads the first homework result of responseLJ into the journal panel. responseLJ must be
        // set, and its result must have at least one entry.
        val gson: Gson = GsonBuilder().create()
        val model: LearnerJournalResponse = gson.fromJson<LearnerJournalResponse>(
            responseLJ.toString(),
            LearnerJournalResponse::class.java
        )
        homeworkid = model.result.get(0).id
        var question: String = model.result.get(0).practise.question
        // Windows line breaks become HTML breaks before rendering; for example, Line1\r\nLine2
        // becomes Line1 <br> Line2.
        question = question.replace("\r\n", " <br> ")
        txtLJQuestion.text = (Utils.getHtmlText(question))
        // When user_answer is an array, it is read again as a list of string lists, replacing what
        // the model parsed.
        if (responseLJ.getJSONArray("result").getJSONObject(0).get("user_answer") is JSONArray) {
            val type = object : TypeToken<List<List<String>>>() {
            }.type
            val result = Gson().fromJson<List<List<String>>>(
                responseLJ.getJSONArray("result").getJSONObject(0).getJSONArray("user_answer")
                    .toString(), type
            )
            model.result.get(0).userAnswer = result
        }
        try {
            // The saved answer is the first string of the first list. Missing lists throw and are
            // ignored, leaving the field as the tab cleared it.
            if (model.result.get(0).userAnswer.get(0)[0] != null) {
                val savedAnswer = model.result.get(0).userAnswer.get(0)[0]
                edtteacherLearnerJournal.setText(savedAnswer)
            }
        } catch (e: Exception) {

        }

        // A non-empty answer id overrides the one getData stored.
        if (!model.result.get(0).answerId.isEmpty()) {
            mAnswer_Id = model.result.get(0).answerId
        }

        // A submitted journal hides the save button and shows the reset icon; otherwise the label
        // returns to Save and the reset icon is hidden.
        if (!model.result.get(0).isSubmit.equals("")
            && model.result.get(0).isSubmit == true
        ) {
            btnLJPracticeSave.setVisibility(View.GONE)
            ivReset!!.setVisibility(View.VISIBLE)
        } else {
            txtLJSave.setText(R.string.save)
            ivReset!!.setVisibility(View.GONE)
        }

        // Only a pending status shows the save and submit row; otherwise hideSaveSubmit(1) hides
        // it together with the reset icon.
        if (model.status.equals("pending")) {
            LinLJSaveSubmit!!.setVisibility(View.VISIBLE)
        } else {
            hideSaveSubmit(1)
        }
    }

    //A common function to hide save and submit button both
    private fun hideSaveSubmit(panel: Int) {
        // A panel value other than 1 or 2 changes nothing.
        if (panel == 1) {
            //Learner journal
            LinLJSaveSubmit!!.setVisibility(View.GONE)
            ivReset!!.setVisibility(View.GONE)
        } else if (panel == 2) {
            //Assessment
            LinAssessmentSaveSubmit!!.setVisibility(View.GONE)
            ivResetPrac!!.setVisibility(View.GONE)
        }
    }
}
