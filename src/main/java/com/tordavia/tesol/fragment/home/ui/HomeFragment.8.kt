package com.tordavia.tesol.fragment.home.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.fragment.home.data.pptlist.PPTListResponse
import com.tordavia.tesol.fragment.home.data.pptlist.PPTResult
import com.tordavia.tesol.fragment.home.data.trainernote.TrainerNoteResponse
import com.tordavia.tesol.fragment.home.data.trainernote.TrainerNoteResult
import com.tordavia.tesol.interfaces.Click_listener
import com.tordavia.tesol.models.Practice_Data
import com.tordavia.tesol.models.Task_Data
import com.tordavia.tesol.models.ViewType
import com.tordavia.tesol.models.teachernote.TeacherNoteResponse
import com.tordavia.tesol.models.teachernote.TeacherNoteResult
import com.pdfviewer.PdfRendererView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.utils.Practice_All_View
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen for one session: slide images, theory PDF, video, trainer and teacher notes, and
 * assessment tasks. All UI fields are nullable and are dereferenced with !!, so the loaders below
 * must run only after the views are bound.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {

    private var sessionId: String? = null
    private var root: View? = null
    private var pptResult: PPTResult? = null
    private var trainerNoteResult: TrainerNoteResult? = null
    private var teacherNoteResult: List<TeacherNoteResult>? = null
    private var ppt_url = ""
    private var ppt_name = ""
    private var trainerNoteUrl = ""
    private var trainernote_name = ""
    private var videoID = ""
    private var myouTubePlayer: YouTubePlayer? = null
    private var ppt_id = ""
    private var edtteacherSelfNote: EditText? = null
    private var edttrainerSelfNote: EditText? = null
    private var edttrainerManualNote: EditText? = null
    private var pdfViewTheory: PdfRendererView? = null
    private var pdfViewTrainerNotes: PdfRendererView? = null
    private var progressTheory: ProgressBar? = null
    private var progressTrainerNotes: ProgressBar? = null
    private var rvImageList: RecyclerView? = null
    private var viewPagerImages: ViewPager? = null
    private var imgFullView: ImageView? = null
    private var task_dataArrayListAssessment: ArrayList<Task_Data>? = null
    private var viewListAssessment: ArrayList<ArrayList<ArrayList<ViewType>>>? = null
    private var praticeAllviewListAssessment: ArrayList<ArrayList<ArrayList<Practice_All_View>>>? = ArrayList()
    private var praciseViewListAssessment: ArrayList<ArrayList<ViewType>>? = null
    private var practice_all_viewsAssessment: ArrayList<ArrayList<Practice_All_View>>? = null
    private var practice_dataArrayListAssessment: ArrayList<Practice_Data>? = null


    @Throws(JSONException::class)
    private fun setAssessment(asse: Any?, isRefresh: Boolean) {
        val fields = asse as JSONObject
        val rows = fields.getJSONArray("result")
        // All assessment lists are replaced on each call, so repeated responses do not append to
        // earlier ones.
        task_dataArrayListAssessment = ArrayList()
        viewListAssessment = ArrayList()
        praticeAllviewListAssessment = ArrayList()
        practice_dataArrayListAssessment = ArrayList()
        praciseViewListAssessment = ArrayList()
        practice_all_viewsAssessment = ArrayList()
        val data = fields.getString("status")
        // Overwritten on every row, so the single Task_Data built below carries the flags of the
        // last row; with no rows both stay false.
        var isSave = false
        var iSubmit = false
        for (i in 0 until rows.length()) {

            val record = rows.getJSONObject(i)
            val id = record.getString("id")
            // An empty string means false; any other value goes through getBoolean, which accepts
            // a JSON boolean or the strings "true"/"false" and throws otherwise.
            iSubmit = if (record.get("is_submit") == "")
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
                var objects: JSONObject
                var pATITLEIDArry: JSONArray
                objects = JSONObject()
                pATITLEIDArry = JSONArray()
                val practise = record.getJSONObject("practise")
                // The row's user_answer is copied into the practise object so putDataInModel sees
                // it with the practise. get throws JSONException when the key is absent.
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
        // Every practise of the response ends up in one task at index 0, which is the index
        // Set_Task is given below.
        viewListAssessment!!.add(praciseViewListAssessment!!)
        praticeAllviewListAssessment!!.add(practice_all_viewsAssessment!!)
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
                iSubmit,
                data
            )
        )
        // Without a refresh the models are rebuilt but the task view is not redrawn.
        if (isRefresh)
            Set_Task(0, "ASSESSMENT")
    }

    private fun setTeacherNoteData(o: Any?) {
        val obj = o as JSONObject
        val model = Gson().fromJson(obj.toString(), TeacherNoteResponse::class.java)
        teacherNoteResult = (model.result)
        if (teacherNoteResult != null) {
            // Cleared first so a previous session's note is not left in the field when no entry
            // matches sessionId.
            edtteacherSelfNote!!.setText("")
            // Only the first note of the current session is shown
            for (teacherNoteResult in teacherNoteResult!!) {
                if (teacherNoteResult.sessionId == sessionId) {
                    edtteacherSelfNote!!.setText(teacherNoteResult.teacherNotes[0].teacherNote)
                    break
                }
            }
        }
    }

    private fun setSessionData(o: Any?) {
        val obj = o as JSONObject
        val model = Gson().fromJson(obj.toString(), PPTListResponse::class.java)
        // Only the first result of the list response is used.
        pptResult = model.getResult()[0] as PPTResult
        if (pptResult != null) {
            ppt_url = pptResult!!.theoryPdf
            val pptUrl = pptResult!!.theoryPdf.split("/".toRegex()).toTypedArray()
            // The file name is the last path segment, e.g. "docs/unit1/theory.pdf" gives
            // "theory.pdf".
            ppt_name = pptUrl[pptUrl.size - 1]
            ppt_id = pptResult!!.id
            // The video id is the last path segment of the video URL
            videoID = pptResult!!.pptVideo.split("/".toRegex()).toTypedArray()[pptResult!!.pptVideo.split("/".toRegex())
                .toTypedArray().size - 1]

            // The video is loaded here only when the player already exists.
            if (myouTubePlayer != null) {
                loadvideo()
            }
            // Without the permission the PDF is not loaded in this call; only the request is made.
            if (checkPermission()) {
                if (!ppt_url.equals("", ignoreCase = true)) {
                    // Closes any renderer still open from an earlier load before the new file is
                    // rendered.
                    inidTheroryPdfView()
                    loadFileFromNetwork(ppt_url, pdfViewTheory!!, progressTheory!!)
                }
            } else {
                requestPermission()
            }

            activity?.let {
                Glide.with(it).load(pptResult!!.pptFile[0]).into(imgFullView!!)
            }


            rvImageList!!.layoutManager = LinearLayoutManager(activity)
            rvImageList!!.adapter = activity?.let {
                PPTImageAdapter(it, pptResult!!.pptFile, object : Click_listener {
                    override fun dialog_item_position(item_position: Int) {
                        // A tap in the thumbnail list moves the pager; onPageSelected below moves
                        // the list highlight back, keeping both in step.
                        getViewPagerImages()!!.setCurrentItem(item_position, true)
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

            view!!.findViewById<ImageView>(R.id.ivExpandImages)
                .setOnClickListener {
                    // Toggle the full-size slide pager
                    val pager = viewPagerImages!!
                    pager.visibility = if (pager.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }

        }
    }


    private fun inidTheroryPdfView() {
        /*
        Points:1 If class variable pdfViewTheory have value close it after it init again
        Points:2 utilised for initialize class variable pdfViewTheory
         */
        if (pdfViewTheory != null) {
            pdfViewTheory!!.closePdfRender()
            pdfViewTheory = null
            pdfViewTheory = root!!.findViewById(R.id.pdfViewTheory)
        } else {
            pdfViewTheory = root!!.findViewById(R.id.pdfViewTheory)
        }
    }

    /**
     * Same close-then-rebind rule as inidTheroryPdfView, for the trainer notes viewer.
     */
    private fun inidTrainerNotePdfView() {
        if (pdfViewTrainerNotes != null) {
            pdfViewTrainerNotes!!.closePdfRender()
            pdfViewTrainerNotes = null
            pdfViewTrainerNotes = root!!.findViewById(R.id.pdfViewTrainerNotes)

        } else {
            pdfViewTrainerNotes = root!!.findViewById(R.id.pdfViewTrainerNotes)
        }
    }

    private fun setTrainerNoteData(o: Any?) {
        val obj = o as JSONObject
        val model = Gson().fromJson(obj.toString(), TrainerNoteResponse::class.java)
        trainerNoteResult = model.getResult() as TrainerNoteResult?

        if (trainerNoteResult != null) {
            // A null or empty note list clears the field so text from an earlier response does not
            // remain; otherwise only the first note is shown.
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
            // Only the first trainer manual PDF is used; its last path segment becomes
            // trainernote_name.
            trainerNoteUrl = trainerNoteResult!!.trainerManualPdf[0]

            val pptUrl = trainerNoteUrl.split("/".toRegex()).toTypedArray()
            trainernote_name = pptUrl[pptUrl.size - 1]
            // The trainer notes PDF follows the same permission rule as the theory PDF.
            if (checkPermission()) {

                if (!trainerNoteUrl.equals("", ignoreCase = true)) {
                    inidTrainerNotePdfView()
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
}
