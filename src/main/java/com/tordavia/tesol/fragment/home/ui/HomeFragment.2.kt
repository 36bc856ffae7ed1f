package com.tordavia.tesol.fragment.home.ui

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
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.fragment.home.data.SessionListResult
import com.tordavia.tesol.fragment.home.data.pptlist.PPTResult
import com.tordavia.tesol.fragment.home.data.trainernote.TrainerNoteResult
import com.tordavia.tesol.models.Practice_Data
import com.tordavia.tesol.models.Practice_Raw_Data
import com.tordavia.tesol.models.Task_Data
import com.tordavia.tesol.models.ViewType
import com.tordavia.tesol.models.teachernote.TeacherNoteResult
import com.pdfviewer.PdfRendererView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.utils.Practice_All_View
import org.json.JSONObject

/**
 * The fragment is its own View.OnClickListener, so every view that registers it sends its clicks
 * to the same onClick.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {

    var mContainer: ViewGroup? = null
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
    var pdfViewTheory: PdfRendererView? = null
    var pdfViewTrainerNotes: PdfRendererView? = null
    var myouTubePlayer: YouTubePlayer? = null
    private var linSelfNote: LinearLayout? = null
    private var linSelfNoteTeacher: LinearLayout? = null
    var edtteacherSelfNote: EditText? = null
    private var edttrainerSelfNote : EditText? = null
    private var edttrainerManualNote : EditText? = null
    private var btnSaveNote: CardView? = null
    private var btnSaveNoteTeacher: CardView? = null
    private  var btnSendTrainerManualNote: CardView? = null

    var baseDir: String = ""
    var ppt_url: String = ""
    var ppt_name: String = ""
    var ppt_id: String = ""
    var trainerNoteUrl: String = ""
    var trainernote_name: String = ""
    var videoID: String = ""
    var from: String = ""
    var mAnswer_Id: String = ""
    private  var frmlayout1: LinearLayout? = null
    private var vsdparams: RelativeLayout.LayoutParams? = null
    var linPracticeTeacher: LinearLayout? = null

    var mInflater: LayoutInflater? = null
    /**
     * viewList nests three levels deep. Each of its elements has the same type as praciseViewList
     * and curViewList, ArrayList<ArrayList<ViewType>>.
     */
    var viewList: ArrayList<ArrayList<ArrayList<ViewType>>>? = null
    private var praciseViewList: ArrayList<ArrayList<ViewType>>? = null
    private var curViewList: ArrayList<ArrayList<ViewType>>? = null
    private var depView: RelativeLayout? = null
    private var groupDepview: RelativeLayout? = null
    private var groupNames: ArrayList<String>? = null
    private var topic_list: ArrayList<String>? = null
    private var topic_list_array: ArrayList<String>? = null
    private var practice_dataArrayList: ArrayList<Practice_Data>? = null
    private var teacherNoteResult: List<TeacherNoteResult>? = null
    /**
     * Reading any lateinit property before it has been assigned throws
     * UninitializedPropertyAccessException. Unlike the nullable fields, there is no null value to
     * check first.
     */
    lateinit var responseLJ: JSONObject
    lateinit var btnLJPracticeSave: CardView
    lateinit var btnLJPracticeSubmit: CardView
    lateinit var edtteacherLearnerJournal: EditText
    lateinit var txtLJQuestion: TextView
    lateinit var txtLJSave: TextView
    lateinit var selectedLayout: LinearLayout
    lateinit var homeworkid: String
    private var LinLJSaveSubmit: LinearLayout? = null
    private lateinit var btnAssessmentPracticeSave: CardView
    private lateinit var btnAssessmentPracticeSubmit: CardView
    /**
     * This has the same element type as practice_all_views. It is a non-null lateinit rather than
     * a nullable var, so it must be assigned before first use.
     */
    lateinit var cur_practise_all_view: ArrayList<ArrayList<Practice_All_View>>
    lateinit var linPracticeTeacherAssessment: LinearLayout
    private var LinAssessmentSaveSubmit: LinearLayout? = null
    lateinit var txtAssessmentSave: TextView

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
    var LinMainLeft: LinearLayout? = null
    private var LLTeacherView: LinearLayout? = null
    private var LLTrainerView: LinearLayout? = null
    private var pptResult: PPTResult? = null
    private var trainerNoteResult: TrainerNoteResult? = null
    private var dependentLay: LinearLayout? = null
    private var simpleLay: LinearLayout? = null
    private var practise_container_simple: LinearLayout? = null
    private var practise_container_dependent: LinearLayout? = null
    private var dependent_practise_container: NestedScrollView? = null
    private var sessionId: String? = null
    private var imgFullView: ImageView? = null
    var ivExpandRight: ImageView? = null
    var ivExpandLeft: ImageView? = null
    var ivExpandTheory: ImageView? = null
    var ivExpandTrainer: ImageView? = null
    var ivExpandTrainerNote: ImageView? = null
    private var ivReset: ImageView? = null
    private var ivResetPrac: ImageView? = null

    var progressTheory: ProgressBar? = null
    var progressTrainerNotes: ProgressBar? = null

    /**
     * Values in the companion object belong to the class, not to one fragment. Because
     * STORAGE_PERMISSION_CODE is a var, reassigning it changes it for every HomeFragment instance.
     */
    companion object {
        var STORAGE_PERMISSION_CODE = 1111
    }
    /**
     * viewListTheory and viewListAssessment have the same three-level shape as viewList.
     * praciseViewListTheory and praciseViewListAssessment below are two levels, the same as one
     * element of these lists.
     */
    private var viewListTheory: ArrayList<ArrayList<ArrayList<ViewType>>>? = null

    /**
     * The raw lists are created eagerly and are never null, so they can be added to without a null
     * check. The nullable lists around them need one.
     */
    private var practiceRawViewListTheory=ArrayList<ViewType>()

    var viewListAssessment: ArrayList<ArrayList<ArrayList<ViewType>>>? = null

    private var practiceRawViewListAssessment=ArrayList<ViewType>()

    private var praciseViewListTheory : ArrayList<ArrayList<ViewType>>? = null
    private var praciseViewListAssessment : ArrayList<ArrayList<ViewType>>? = null

    private var practice_all_views : ArrayList<ArrayList<Practice_All_View>>? = null
    private var practice_all_viewsTheory : ArrayList<ArrayList<Practice_All_View>>? = null
    private var practice_all_viewsAssessment : ArrayList<ArrayList<Practice_All_View>>? = null

    private var task_dataArrayListTheory: ArrayList<Task_Data>? = null
    private var practice_dataArrayListTheory: ArrayList<Practice_Data>? = null
    private var practiceRawDataArrayListTheory: ArrayList<Practice_Raw_Data>? = null
    private var task_dataArrayListAssessment: ArrayList<Task_Data>? = null
    private var practice_dataArrayListAssessment: ArrayList<Practice_Data>? = null
    private var practiceRawDataArrayListAssessment: ArrayList<Practice_Raw_Data>? = null

    private var practice_lst: ArrayList<String>? = null

    /**
     * practice_raw_all_viewsTheory and practice_raw_all_viewsAssessment are flat lists, one level
     * below practice_all_viewsTheory and practice_all_viewsAssessment. Like the other raw lists,
     * they start empty and non-null.
     */
    private var practice_raw_all_viewsTheory = ArrayList<Practice_All_View>()
    private var practice_raw_all_viewsAssessment = ArrayList<Practice_All_View>()

    private var cur_practise_raw_all_view = ArrayList<Practice_All_View>()

    private var curRawViewList = ArrayList<ViewType>()

    /**
     * Each element of praticeAllviewListTheory and praticeAllviewListAssessment has the same type
     * as practice_all_viewsTheory and practice_all_viewsAssessment,
     * ArrayList<ArrayList<Practice_All_View>>. These lists add one more level of nesting.
     */
    private var praticeAllviewListTheory = ArrayList<ArrayList<ArrayList<Practice_All_View>>>()

    private var praticeAllviewListAssessment = ArrayList<ArrayList<ArrayList<Practice_All_View>>>()


}
