package com.tordavia.tesol.fragment.home.ui

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import com.google.gson.Gson
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.fragment.home.data.SessionListResponse
import com.tordavia.tesol.fragment.home.data.SessionListResult
import com.tordavia.tesol.models.Practice_Data
import com.tordavia.tesol.models.Practice_Raw_Data
import com.tordavia.tesol.models.Task_Data
import com.tordavia.tesol.models.ViewType
import com.utils.Practice_All_View
import org.json.JSONObject

class HomeFragment : BaseFragment(),View.OnClickListener{
    lateinit var responseLJ : JSONObject

    private var linTeacherAims : LinearLayout? =null
    private var linbtnPowerPoint : LinearLayout? =null
    private var webAims : WebView? =null

    private var tvSessionName : TextView? = null
    private var listResult: java.util.ArrayList<SessionListResult>? = null
    lateinit var cur_practise_all_view: ArrayList<ArrayList<Practice_All_View>>

    var practice_all_views: ArrayList<ArrayList<Practice_All_View>>? = null
    var practice_dataArrayList: java.util.ArrayList<Practice_Data>? = null
    var topic_list: java.util.ArrayList<String>? = null
    var practice_lst: ArrayList<String>? = null

    var practise_container_dependent: LinearLayout? = null
    var practise_container_simple: LinearLayout? = null

    var simpleLay: LinearLayout? = null
    var dependentLay: LinearLayout? = null

    var frmlayout1 : LinearLayout? = null

    var groupDepview : RelativeLayout? = null


    var dependent_practise_container : NestedScrollView? = null
    var ivReset : ImageView? = null
    var ivResetPrac : ImageView? = null

    var relAims: RelativeLayout? = null

    var LinLJSaveSubmit: LinearLayout? = null
    var LinAssessmentSaveSubmit: LinearLayout? = null

    private var sessionId : String? = null
    var topic_list_array : java.util.ArrayList<String>? = null
    private var baseDir : String =""

    var practiceRawViewListTheory : java.util.ArrayList<ViewType> = java.util.ArrayList<ViewType>()

    var practiceRawViewListAssessment : java.util.ArrayList<ViewType> = java.util.ArrayList<ViewType>()
    var practiceRawDataArrayListTheory: java.util.ArrayList<Practice_Raw_Data>? = null

    var practiceRawDataArrayListAssessment: java.util.ArrayList<Practice_Raw_Data>? = null
    var cur_practise_raw_all_view: java.util.ArrayList<Practice_All_View> = java.util.ArrayList<Practice_All_View>()

    var practice_raw_all_viewsTheory: java.util.ArrayList<Practice_All_View> = java.util.ArrayList<Practice_All_View>()

    var practice_raw_all_viewsAssessment: java.util.ArrayList<Practice_All_View> = java.util.ArrayList<Practice_All_View>()

    var curRawViewList : java.util.ArrayList<ViewType> = java.util.ArrayList<ViewType>()

    var btnAssessmentPracticeSave: CardView? = null
    var btnAssessmentPracticeSubmit: CardView? = null
    lateinit var linPracticeTeacherAssessment: LinearLayout
    var task_dataArrayListTheory: java.util.ArrayList<Task_Data>? = null

    var praticeAllviewListTheory: java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<Practice_All_View>>> = java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<Practice_All_View>>>()

    var practice_dataArrayListTheory: java.util.ArrayList<Practice_Data>? = null
    var praciseViewListTheory: java.util.ArrayList<java.util.ArrayList<ViewType>>? = null
    var practice_all_viewsTheory: java.util.ArrayList<java.util.ArrayList<Practice_All_View>>? = null


    var task_dataArrayListAssessment: java.util.ArrayList<Task_Data>? = null

    var praticeAllviewListAssessment: java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<Practice_All_View>>> = java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<Practice_All_View>>>()

    var practice_dataArrayListAssessment: java.util.ArrayList<Practice_Data>? = null
    var praciseViewListAssessment: java.util.ArrayList<java.util.ArrayList<ViewType>>? = null
    var practice_all_viewsAssessment: java.util.ArrayList<java.util.ArrayList<Practice_All_View>>? = null

    var vsdparams : RelativeLayout.LayoutParams? = null
    var depView  : RelativeLayout? = null
    var praciseViewList: java.util.ArrayList<java.util.ArrayList<ViewType>>? = null
    var viewListTheory: java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<ViewType>>>? = null
    var viewListAssessment: java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<ViewType>>>? = null
    var groupNames: java.util.ArrayList<String>? = null
    var curViewList: java.util.ArrayList<java.util.ArrayList<ViewType>>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listResult = java.util.ArrayList()
        // The path ends with a slash so file names can be appended to baseDir directly.
        baseDir = Environment.getExternalStorageDirectory().toString() + "/.IEUK/TESOL/ppt/"

        // The directories are only created when checkPermission() passes; otherwise this step is
        // skipped and nothing retries it here.
        if (checkPermission()) {
            makeDirs();
        }
    }

    // Shows the first session of the response: name, power point, aims page.
    private fun setOverView(o: Any?) {
        // A null argument or any type other than JSONObject throws here, before any view is
        // touched.
        val obj = o as org.json.JSONObject
        // The JSON is turned back into text so Gson can map it onto SessionListResponse.
        val meta = Gson().fromJson<SessionListResponse>(obj.toString(), SessionListResponse::class.java!!)
        // The cast needs meta.result to be a java.util.ArrayList; any other value throws.
        listResult = meta.result as java.util.ArrayList<SessionListResult>
        // An empty result leaves the name, aims page and sessionId unchanged. Only the first entry
        // is ever shown.
        if (listResult!!.size > 0) {

            tvSessionName!!.text = listResult!![0].name
            // sessionId must be set before getPPTSession, which is called with it below.
            sessionId=listResult!![0].id

            // performClick runs each view's registered click handler as if it had been tapped. The
            // aims button is clicked last.
            linbtnPowerPoint!!.performClick()
            linTeacherAims!!.performClick()

            getPPTSession(sessionId)

            webAims!!.isVerticalScrollBarEnabled = false
            webAims!!.isHorizontalScrollBarEnabled = false
            val webSettings = webAims!!.settings
            webSettings.builtInZoomControls = false
            webSettings.displayZoomControls = false
            // JavaScript is on, so scripts inside the aim HTML will run.
            webSettings.javaScriptEnabled = true
            // Unlike loadData, loadDataWithBaseURL takes the HTML as it is, without
            // percent-encoding. The base URL and history URL are both left empty.
            webAims!!.loadDataWithBaseURL("", listResult!!.get(0).aim, "text/html", "utf-8", "");

        }
    }

}
