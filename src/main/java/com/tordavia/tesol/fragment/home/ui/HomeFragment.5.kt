package com.tordavia.tesol.fragment.home.ui

import android.view.View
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
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.webservice.AppController
import com.pdfviewer.PdfViewerActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * Shows the trainer or teacher layout according to the stored USER_TYPE and routes most taps to
 * its own onClick.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {

    private var practise_container_dependent: LinearLayout? = null
    private var dependent_practise_container: NestedScrollView? = null

    private var linPracticeTeacher: LinearLayout? = null
    /**
     * Assigned only when USER_TYPE is "trainer" or "teacher", ignoring case. For any other value
     * it stays unset, and reading it throws UninitializedPropertyAccessException.
     */
    lateinit var selectedLayout: LinearLayout

    private var linbtnVideo: LinearLayout? = null
    private var linvbtnTheory: LinearLayout? = null
    private var linbtnPowerPoint: LinearLayout? = null
    private var linbtnTrainerNotes: LinearLayout? = null
    private var linbtnNotes: LinearLayout? = null

    private var linVideo: LinearLayout? = null
    private var linTheory: LinearLayout? = null
    private var linPowerPoint: LinearLayout? = null

    private var linbtnTeacherAims: LinearLayout? = null
    private var linbtnTeacherNotes: LinearLayout? = null
    private var linbtnTeacherLJ: LinearLayout? = null
    private var LLTrainerView: LinearLayout? = null
    private var LLTeacherView: LinearLayout? = null
    private var linbtnTeacherTheory: LinearLayout? = null
    private var linbtnTeacherAssessment: LinearLayout? = null

    private var relTrainer: RelativeLayout? = null
    private var linSelfNote: LinearLayout? = null
    private var linTeacherAims: LinearLayout? = null
    private var linSelfNoteTeacher: LinearLayout? = null
    private var linTrainerNote: LinearLayout? = null
    private var LinLJSaveSubmit: LinearLayout? = null
    private var LinAssessmentSaveSubmit: LinearLayout? = null
    private var ivExpandRight: ImageView? = null
    private var tvSessionName: TextView? = null
    private var relSpinSession: RelativeLayout? = null
    private var rvImageList: RecyclerView? = null
    private var ivExpandTrainer: ImageView? = null
    private var ivExpandLeft: ImageView? = null
    private var ivExpandTheory: ImageView? = null
    private var LinMainLeft: LinearLayout? = null
    private var relAims: RelativeLayout? = null
    lateinit var txtLJQuestion: TextView
    private var ivExpandTrainerNote: ImageView? = null

    lateinit var edtteacherLearnerJournal: EditText
    private var edtteacherSelfNote: EditText? = null
    private var btnSaveNoteTeacher: CardView? = null

    private var edttrainerManualNote: EditText? = null;
    private var edttrainerSelfNote: EditText? = null

    private var btnSendTrainerManualNote: CardView? = null

    lateinit var btnLJPracticeSave: CardView
    lateinit var btnLJPracticeSubmit: CardView

    lateinit var txtLJSave: TextView
    lateinit var txtAssessmentSave: TextView
    private var btnSaveNote: CardView? = null


    private var progressTheory: ProgressBar? = null
    lateinit var linPracticeTeacherAssessment: LinearLayout


    private var imgFullView: ImageView? = null

    private var practise_container_simple: LinearLayout? = null

    private var frmlayout1: LinearLayout? = null
    private var simpleLay: LinearLayout? = null
    private var dependentLay: LinearLayout? = null

    private var progressTrainerNotes: ProgressBar? = null
    private var youtube_player_view: YouTubePlayerView? = null
    private var webAims: WebView? = null
    private var viewPagerImages: ViewPager? = null
    private var btnAssessmentPracticeSubmit: CardView? = null
    private var btnAssessmentPracticeSave: CardView? = null


    private var  ivResetPrac: ImageView? = null
    private var  ivReset: ImageView? = null

    companion object {
        /**
         * Mutable and shared by every instance of this fragment. It starts at 0.
         */
        var STORAGE_PERMISSION_CODE: Int = 0
    }

    // Binds the views, sets the click listeners and shows the layout and popups for the user type.
    private fun findIds(root: View?) {
        // A null root throws here before any view is bound. Every later lookup relies on this one
        // check.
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
        LinMainLeft = root.findViewById(R.id.LinMainLeft)
        ivExpandTrainerNote = root.findViewById(R.id.ivExpandTrainerNote)
        txtLJQuestion = root.findViewById(R.id.txtLJQuestion)
        edtteacherLearnerJournal = root.findViewById(R.id.edtteacherLearnerJournal);
        btnLJPracticeSubmit = root.findViewById(R.id.btnLJPracticeSubmit)
        btnLJPracticeSave = root.findViewById(R.id.btnLJPracticeSave)
        relAims = root.findViewById(R.id.relAims);
        LinLJSaveSubmit = root.findViewById(R.id.LinLJSaveSubmit);
        LinAssessmentSaveSubmit = root.findViewById(R.id.LinAssessmentSaveSubmit);

        // Each !! throws NullPointerException if the inflated layout lacks that id. Every view
        // bound here must therefore exist whatever the user type.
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
        // These lateinit properties were assigned just above, so they need no null check.
        btnLJPracticeSubmit.setOnClickListener(this)
        btnLJPracticeSave.setOnClickListener(this)

        linPracticeTeacher = root.findViewById(R.id.linPracticeTeacher)

        btnSaveNote!!.setOnClickListener(this)

        viewPagerImages = root.findViewById(R.id.viewPagerImages);


        if (AppController.mApppreferences!!.getString("USER_TYPE").equals("trainer", true)) {
            selectedLayout = LLTrainerView!!
            LLTrainerView!!.visibility = View.VISIBLE
            LLTeacherView!!.visibility = View.GONE
        } else {
            // A USER_TYPE that is neither "trainer" nor "teacher" falls through both branches.
            // Neither view's visibility is changed, no popup is requested and selectedLayout is
            // left unset.
            if (AppController.mApppreferences!!.getString("USER_TYPE")
                    .equals("teacher", true)
            ) {
                LLTrainerView!!.visibility = View.GONE
                LLTeacherView!!.visibility = View.VISIBLE
                selectedLayout = LLTeacherView!!
                // These three flag checks are independent, so one call can request more than one
                // dialog, in the order fail, certificate, block.
                if (preferences!!.getBoolean("fail_popup_status")) {
                    customDialog!!.showNotes(getString(R.string.oops),getString(
                        R.string.fail_popup_message),FailPopupListener(this),false)
                }
                if (preferences!!.getBoolean("popup_status")){
                    // The !! on "certificate" means a true popup_status with no stored certificate
                    // throws here.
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



        // Hidden for every user type. The user-type branch above never changes it.
        linPracticeTeacher!!.visibility = View.GONE
        ivExpandTheory = root.findViewById(R.id.ivExpandTheory)
        ivExpandTheory!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ppt_url is read when the icon is tapped, not when the listener is set, so the
                // value current at that moment is passed to the viewer.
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
        // ivExpandTrainerNote was bound earlier in this method. trainerNoteUrl, like ppt_url, is
        // read at tap time.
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

        // Like the buttons above, these taps all reach this fragment's onClick, which can only
        // tell them apart by the view passed in.
        btnAssessmentPracticeSubmit!!.setOnClickListener(this)
        btnAssessmentPracticeSave!!.setOnClickListener(this)

        ivResetPrac = root.findViewById(R.id.ivResetPrac);
        ivReset = root.findViewById(R.id.ivReset);

        // The reset icons get their own listener objects instead of this fragment's onClick.
        ivResetPrac!!.setOnClickListener(ResetPracListener(this))
        ivReset!!.setOnClickListener(ResetListener(this))



    }


}
