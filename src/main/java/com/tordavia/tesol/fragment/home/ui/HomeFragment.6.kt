package com.tordavia.tesol.fragment.home.ui

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.interfaces.Click_listener
import com.pdfviewer.PdfRendererView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.utils.Utils

/**
 * Every tap is routed through onClick by view id. The left tabs (PowerPoint, video, theory), the
 * right tabs (notes, trainer notes) and the teacher tabs each switch which panel is visible.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Holds "HOMEWORK", "ASSESSMENT" or "THEORY" once a teacher tab is chosen. It stays empty
     * until then.
     */
    var from: String = ""
    /**
     * Reading this before it is assigned throws. The learner journal tab sets it to "".
     */
    lateinit var homeworkid: String

    private var linTeacherAims: LinearLayout? = null
    private var edttrainerManualNote: EditText? = null
    private var edttrainerSelfNote: EditText? = null
    private var edtteacherSelfNote: EditText? = null
    lateinit var edtteacherLearnerJournal: EditText

    private var linTrainerNote: LinearLayout? = null
    private var linSelfNote: LinearLayout? = null
    private var linSelfNoteTeacher: LinearLayout? = null
    private var linPracticeTeacher: LinearLayout? = null
    lateinit var linPracticeTeacherAssessment: LinearLayout
    private var linbtnTeacherAims: LinearLayout? = null
    private var linbtnTeacherLJ: LinearLayout? = null
    private var linbtnTeacherAssessment: LinearLayout? = null
    private var linbtnTeacherTheory: LinearLayout? = null
    private var linbtnTeacherNotes: LinearLayout? = null
    private var linbtnTrainerNotes: LinearLayout? = null
    private var linbtnNotes: LinearLayout? = null
    private var linTheory: LinearLayout? = null
    private var btnSendTrainerManualNote: CardView? = null
    private var btnSaveNote: CardView? = null
    private var btnSaveNoteTeacher: CardView? = null

    private var linVideo: LinearLayout? = null
    private var linbtnVideo: LinearLayout? = null
    private var linvbtnTheory: LinearLayout? = null
    private var linPowerPoint: LinearLayout? = null
    private var linbtnPowerPoint: LinearLayout? = null
    private var myouTubePlayer: YouTubePlayer? = null

    private var pdfViewTheory: PdfRendererView? = null
    private var progressTheory: ProgressBar? = null

    /**
     * An empty value means the theory tab shows its panel but loads no PDF.
     */
    private var ppt_url: String = ""

    lateinit var txtLJQuestion: TextView

    private var btnAssessmentPracticeSubmit: CardView? = null
    private var btnAssessmentPracticeSave: CardView? = null
    lateinit var txtAssessmentSave: TextView

    lateinit var btnLJPracticeSubmit: CardView
    lateinit var btnLJPracticeSave: CardView
    lateinit var txtLJSave: TextView

    override fun onClick(view: View) {
        // Pause the video whenever any other control is used
        if (view.id != R.id.linbtnVideo && myouTubePlayer != null) {
            myouTubePlayer!!.pause()
        }
        when (view.id) {
            R.id.btnAssessmentPracticeSave -> {
                // The label decides the action. "Save" saves, "Reset" asks before resetting, and
                // any other label does nothing.
                if ((txtAssessmentSave.text as String).equals("Save")) {
                    // Save and Submit share submit_answer. The boolean is true for Save and false
                    // for Submit.
                    submit_answer(0, true)
                } else if ((txtAssessmentSave.text as String).equals("Reset")) {
                    customDialog!!.showConfirmationDialog(getString(R.string.reset_practice_confirmation),
                        object : Click_listener {
                            override fun dialog_item_position(item_position: Int) {
                                // `from` is read when the dialog is confirmed, not when the button
                                // was tapped. Assessment and theory share this panel, so the
                                // current tab picks what is reset.
                                reset_answerAssessmentTheory(from)
                            }
                        })
                }
            }
            R.id.btnAssessmentPracticeSubmit -> {
                submit_answer(0, false)
            }
            R.id.btnLJPracticeSave -> {
                if ((txtLJSave.text as String).equals("Save")) {
                    submit_answer(true)
                } else if ((txtLJSave.text as String).equals("Reset")) {
                    customDialog!!.showConfirmationDialog(getString(R.string.reset_practice_confirmation),
                        object : Click_listener {
                            override fun dialog_item_position(item_position: Int) {
                                // mAnswer_Id is also read at confirmation time.
                                reset_answer("homework", mAnswer_Id)
                            }
                        })
                }
            }
            R.id.btnLJPracticeSubmit -> {
                submit_answer(false)
            }
            R.id.btnSaveNote -> {
                // Trimming every char <= ' ' rejects a whitespace-only note. The untrimmed text is
                // what gets sent.
                val note = edttrainerSelfNote!!.text.toString().trim { it <= ' ' }
                if (!note.equals("")) {
                    // Without a network, the error dialog is shown and the note stays in the
                    // field.
                    if (connectionDetector!!.isNetworkAvailable()) {
                        sendTrainerManualNote(
                            "note",
                            edttrainerSelfNote!!.text.toString()
                        )
                    } else {
                        connectionDetector!!.error_Dialog()
                    }
                } else {
                    // The fragment may be detached, and then no toast is shown.
                    if (activity != null) {
                        Utils.ShowToast(activity!!, "Please add your note.")
                    }
                }
            }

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
                        // The type sent is "note_manual" here and "note" for the self notes.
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
                // The video is reloaded on every tap of its tab. This tab is also the only one
                // exempt from the pause above.
                loadvideo()
                linbtnVideo!!.setBackgroundResource(R.drawable.bg_white_top_right)
                linVideo!!.visibility = View.VISIBLE
            }
            R.id.linvbtnTheory -> {
                deselectLeft()
                linvbtnTheory!!.setBackgroundResource(R.drawable.bg_white_top_right)
                linTheory!!.visibility = View.VISIBLE
                // The comparison ignores case only, so this just tests for an empty URL. The PDF
                // view is set up again before each load.
                if (!ppt_url.equals("", true)) {
                    inidTheroryPdfView()
                    loadFileFromNetwork(ppt_url, pdfViewTheory!!, progressTheory!!)
                }
            }
            R.id.linbtnTeacherAims -> {
                deselectRightTeacher()

                linbtnTeacherAims!!.setBackgroundResource(R.drawable.bg_white_top_right)
                linTeacherAims!!.visibility = View.VISIBLE
                // Aims hides both practice panels so only one panel shows.
                linPracticeTeacher!!.visibility = View.GONE
                linPracticeTeacherAssessment.visibility = View.GONE
            }
            R.id.linbtnTeacherLJ -> {

                // The previous homework's id, question and journal text are cleared before setLJ
                // runs. This keeps stale content from showing.
                homeworkid = ""
                txtLJQuestion.text = ""
                edtteacherLearnerJournal.setText("")

                // The journal reset does not depend on this value, but the assessment/theory reset
                // does.
                from = "HOMEWORK"
                deselectRightTeacher()
                linbtnTeacherLJ!!.setBackgroundResource(R.drawable.bg_white_top_right)

                setLJ()
                linPracticeTeacher!!.visibility = View.VISIBLE

                linPracticeTeacherAssessment.visibility = View.GONE
            }

            R.id.linbtnTeacherAssessment -> {
                // `from` must be set before Set_Task and before any reset confirmation.
                from = "ASSESSMENT"

                deselectRightTeacher()
                linPracticeTeacherAssessment.visibility = View.VISIBLE
                linbtnTeacherAssessment!!.setBackgroundResource(R.drawable.bg_white_top_right)
                Set_Task(task_postion, "ASSESSMENT")

                linPracticeTeacher!!.visibility = View.GONE
            }

            R.id.linbtnTeacherTheory -> {
                from = "THEORY"
                deselectRightTeacher()
                linbtnTeacherTheory!!.setBackgroundResource(R.drawable.bg_white_top_right)
                // Theory always starts at task 0, while assessment resumes at task_postion.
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
            R.id.txtChangeSession -> {
                openSessionSelect()
            }
        }
    }

}
