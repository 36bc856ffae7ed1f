package com.tordavia.tesol.fragment.home.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.android.volley.Response
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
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
import timber.log.Timber
import java.io.File

/**
 * Home screen with a YouTube player and two PDF viewers, one for theory and one for trainer notes,
 * each with its own progress bar.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {

    private var youtube_player_view: YouTubePlayerView? = null
    private var linVideo: LinearLayout? = null
    private var root: View? = null
    var myouTubePlayer: YouTubePlayer? = null
    private var pdfViewTheory: PdfRendererView? = null
    private var pdfViewTrainerNotes: PdfRendererView? = null
    private var sessionId: String? = null
    private var videoID: String = ""
    private var progressTheory: ProgressBar? = null

    private var progressTrainerNotes: ProgressBar? = null

    private fun initYoutubePlayer() {
        lifecycle.addObserver(youtube_player_view!!)

        if (youtube_player_view != null) {
            youtube_player_view = null
            youtube_player_view = root!!.findViewById(R.id.youtube_player_view)
        }

        // onReady is the first point where a player exists, so myouTubePlayer stays null until
        // then and loadvideo is called from here.
        youtube_player_view!!.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                super.onReady(youTubePlayer)
                myouTubePlayer = youTubePlayer
                loadvideo()
            }
        })
    }

    private fun loadvideo() {
        // Nothing loads until videoID is non-empty. If the video container is not visible, the
        // video is paused right after loading so it does not play off-screen.
        if (!videoID.equals("", ignoreCase = true)) {
            myouTubePlayer!!.loadVideo(videoID, 0f)
            if (linVideo!!.visibility != View.VISIBLE)
                myouTubePlayer!!.pause()
        }
    }

    private var ppt_url: String = ""
    private fun setPDF(pdfuri: Uri){
        progressTheory!!.visibility = View.VISIBLE
    }
    private var trainerNoteUrl: String = ""

    private fun setPDFTrainerNote(pdfuri: Uri){
        progressTrainerNotes!!.visibility = View.VISIBLE
    }


    private fun makeDirs() {
        val folder = File(baseDir)
        if (!folder.exists()) {
            folder.mkdirs()
        }
    }
    var baseDir: String = ""
    fun checkPermission(): Boolean{
        if (activity != null) {
            return ActivityCompat.checkSelfPermission(
                activity as Context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
        return false
    }

    private fun requestPermission() {
        if (activity != null) {
            ActivityCompat.requestPermissions(
                activity as Activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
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
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Starts false, so an empty grantResults (a cancelled request) counts as denied. It
            // ends true only when every entry is granted, because the first denial breaks out of
            // the loop.
            var allPermission = false
            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    allPermission = true
                } else {
                    allPermission = false
                    break
                }
            }
            if (allPermission) {
                // The base directory is created first, then each PDF loads only when its URL is
                // non-empty. Its view is set up before the load reads it with !!.
                makeDirs()
                if (!ppt_url.equals("", ignoreCase = true)) {
                    inidTheroryPdfView()
                    loadFileFromNetwork(ppt_url,pdfViewTheory!!,progressTheory!!)
                }
                if (!trainerNoteUrl.equals("", ignoreCase = true)) {
                    inidTrainerNotePdfView()
                    loadFileFromNetworkTrainerNote(trainerNoteUrl,pdfViewTrainerNotes!!,progressTrainerNotes!!)
                }

            } else {
                // This rationale check returns false when the user has chosen not to be asked
                // again, which leads to the toast branch.
                if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(
                        activity as Activity,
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
                                // This request asks only for WRITE_EXTERNAL_STORAGE. It reuses
                                // STORAGE_PERMISSION_CODE, so its result comes back to this
                                // handler.
                                ActivityCompat.requestPermissions(
                                    activity as Activity,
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
    /**
     * File(null) throws, and that is caught here, so a null path yields false.
     */
    private fun isFileExist(filepath: String?): Boolean {
        try {
            return File(filepath).exists()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
    /**
     * Walks every nested child recursively, but vg itself is left unchanged.
     */
    private fun disableEnableControls(enable: Boolean, vg: ViewGroup) {
        for (i in 0 until vg.childCount) {
            val child: View = vg.getChildAt(i)
            child.setEnabled(enable)
            if (child is ViewGroup) {
                disableEnableControls(enable, child)
            }
        }
    }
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
        // This is the layout's shared R.id.progressBar, not one of the two per-viewer bars. view!!
        // throws if this runs after the fragment's view is gone.
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     *  set status listener to pdf renderer view
     */
    private fun enableDownload(pdfRendererView: PdfRendererView, progressBar: ProgressBar) {
        // Each viewer's own bar shows on download start and hides on success. Errors go to
        // onPdfError and do not touch this bar.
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

    override fun onDestroy() {
        super.onDestroy()

        // Either viewer may still be null if it was never set up, so each one is checked before
        // its renderer is closed.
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
        // Builds apiName?session_id=<sessionId>&<name>=<USER_ID>, where the parameter name comes
        // from the stored "user_id_key", and sessionGet is appended with no separator. For
        // example, "home" with session "abc", key "uid" and id "42" gives
        // "home?session_id=abc&uid=42" plus sessionGet. A null sessionId becomes the text "null".
        val url =
            apiName + "?session_id=" + sessionId + "&" + preferences!!.getString("user_id_key") + "=" + preferences!!.getString(
                "USER_ID"
            ) + preferences!!.sessionGet

        val jsonRequest = Json(url,
            Response.Listener { response ->
                Timber.tag("RESPONSE").e(response.toString())


                try {
                    // Session expiry is checked before "success". An expired session shows
                    // progDialog and logs out, and the rest of the response is ignored.
                    if (preferences!!.checkSessionExpire(response!!)) {
                        progDialog!!.show()
                        preferences!!.logout("json")
                    } else {
                        val success = response.getBoolean("success")
                        if (success) {
                            // On success only the homeWorkList response is kept, in responseLJ;
                            // other apiNames do nothing here.
                            when (apiName) {
                                API.homeWorkList -> {
                                    responseLJ = response

                                }

                            }
                        } else {
                            val msgOut = response.getString("message")

                            // A message starting with "{" is read as an object of field to error
                            // array, and only the first error of the first key is shown. An empty
                            // object makes iter.next() throw, which the catch below absorbs.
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
        // The request goes on the shared AppController queue. Both listeners run later, when the
        // response or error arrives.
        AppController.getInstance()!!.addToRequestQueue(jsonRequest)
    }

    companion object {
        var STORAGE_PERMISSION_CODE = 1111

    }

}
