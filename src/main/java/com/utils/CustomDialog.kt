/*
 * Builds and shows modal dialogs from the given Context: a titled pick-list, a full-screen image
 * pager, note and confirmation popups, a PDF certificate viewer and two pending-task lists. Most
 * methods inflate a layout, wire a button that reports to Click_listener.dialog_item_position and
 * dismisses, make the window background transparent, then show the dialog. The certificate path is
 * the only one that shares state: it stores the PDF view and progress bar in fields, then starts a
 * network load whose error and status callbacks hide that same progress bar.
 */
package com.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.home.ui.ImageAdapter
import com.tordavia.tesol.fragment.workrecord.data.Homework
import com.tordavia.tesol.fragment.workrecord.data.adapter.PendingTaskAdapter
import com.tordavia.tesol.fragment.workrecord.data.adapter.PendingTaskAdapterString
import com.tordavia.tesol.interfaces.Click_listener
import com.pdfviewer.PdfEngine
import com.pdfviewer.PdfQuality
import com.pdfviewer.PdfRendererView
import com.pdfviewer.PdfViewerActivity

class CustomDialog(var c: Context) {
    /**
     * Created once per CustomDialog and reused, so each openListDialog call overwrites the title
     * view and items set by the previous call before creating a new alert.
     */
    var builder : MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(c, R.style.DialogTheme)
    /**
     * Set only by showCertificate; onPdfError dereferences progressBar with !!, so the PDF
     * callbacks depend on showCertificate having assigned it first.
     */
    private var pdfViewCertificate: PdfRendererView? = null
    private lateinit var dialog: Dialog
    private var progressBar: ProgressBar? = null

    /**
     * Tapping item i copies items[i] into txt_view, reports i and dismisses; for items ["A","B"],
     * tapping the second row shows "B" and passes 1.
     */
    fun openListDialog(title:String?, items_array:ArrayList<String>, txt_view: TextView, title_text_color:Int, click_listener: Click_listener) {
        val items = items_array.toTypedArray<CharSequence>()
        val tv = TextView(c)
        tv.text = title
        tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
        tv.setPadding(0, 10, 0, 10)
        tv.textSize = 20f
        tv.gravity = Gravity.CENTER
        tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // getColor takes resource ids, so title_text_color must be a color resource id rather than
        // an already resolved ARGB value.
        tv.setBackgroundColor(c.resources.getColor(R.color.task_card_back_color))
        tv.setTextColor(c.resources.getColor(title_text_color))

        builder.setCancelable(true)
        builder.setCustomTitle(tv)

        builder.setItems(items) { dialogInterface, i ->
            txt_view.text = items[i]
            click_listener.dialog_item_position(i)
            dialogInterface.dismiss()
        }
        val alert = builder.create()

        alert.show()
    }
    /**
     * imagePosition only picks the first page shown; on close the page then on screen is reported,
     * so opening at 2 and swiping to 4 reports 4.
     */
    fun showImageViewPager(imagesList:ArrayList<String>?,listener: Click_listener,imagePosition:Int){

        val dialog =  Dialog(c, android.R.style.Theme_Black_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancellable, so back presses and outside taps are ignored and txtClose is the only
        // way the listener gets called.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_imageviewpager)
        val window = dialog.getWindow()
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val txtClose:TextView = dialog.findViewById(R.id.txtClose)
        val pager:ViewPager = dialog.findViewById(R.id.viewPagerImages)
        val adapter = ImageAdapter(c, imagesList)
        pager.adapter = adapter
        pager.currentItem = imagePosition
        txtClose.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                listener.dialog_item_position(pager.currentItem)
                dialog.dismiss()
            }
        })
        // Transparent so only the layout's own background is drawn, not the theme's black window.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show()
    }


    /**
     * isPositive hides the close icon and turns the title green; the okay button always reports 0,
     * whatever the mode.
     */
    fun showNotes(title:String?,comments:String?, listener: Click_listener,isPositive:Boolean) {

        val dialog = Dialog(c,android.R.style.Theme_Black_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_oops)

        val closeView:ImageView = dialog.findViewById(R.id.close)
        val titleView:TextView = dialog.findViewById(R.id.tvTitle)
        val okayButton:CardView = dialog.findViewById(R.id.btnOkay)
        val commentsView: TextView = dialog.findViewById(R.id.commentsTxt)
        if(isPositive){
            closeView.visibility = View.GONE
            titleView.setTextColor(c.resources.getColor(R.color.green_dialog_title))
        }

        okayButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                listener.dialog_item_position(0)
                dialog.dismiss()
    }
        })
        titleView.text = title
        // Back and outside taps are ignored, so the okay button is the only wired way out.
        dialog.setCancelable(false)
        commentsView.text = comments
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show()
    }


    /**
     * Only OK reports 0; Cancel, and the back button under the Dialog default of being
     * cancellable, dismiss without notifying the listener.
     */
    fun showConfirmationDialog(message:String?, listener: Click_listener){

        val dialog = Dialog(c,android.R.style.Theme_Black_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_confirmation)

        val txtMessage:TextView = dialog.findViewById(R.id.txtMessage)
        val okayButton:CardView = dialog.findViewById(R.id.btnOkay)
        val cancelButton:CardView = dialog.findViewById(R.id.btnCancel)

        okayButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                listener.dialog_item_position(0)
                dialog.dismiss()
            }
        })
        cancelButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })
        txtMessage.text = message
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show()
    }


    /**
     * The dialog stays open until OK, which reports 0; the PDF load starts before show, so
     * download callbacks may fire while the dialog is appearing.
     */
    fun showCertificate(title:String?, listener: Click_listener,certificatUrl:String) {

        val dialog = Dialog(c, android.R.style.Theme_Black_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_certificate_view)

        // These lookups must happen before loading because onPdfError reads the progressBar field
        // rather than the parameter passed down.
        pdfViewCertificate = dialog.findViewById(R.id.pdfViewCertificate)
        progressBar = dialog.findViewById(R.id.progressCertificate)
        val titleView:TextView = dialog.findViewById(R.id.tvTitle)
        val okayButton:CardView = dialog.findViewById(R.id.btnOkay)

        loadFileFromNetwork(certificatUrl,pdfViewCertificate!!,progressBar!!)

        okayButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                listener.dialog_item_position(0)
                dialog.dismiss()
            }
        })
        titleView.text = title
         dialog.setCancelable(false)
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show()
    }


    /**
     * Releases the renderer held by the earlier view before looking up the view in root; root must
     * be non-null on both branches.
     */
    private fun initTheoryPdfView(root: View?) {
        if (pdfViewCertificate != null) {
            pdfViewCertificate!!.closePdfRender()
            pdfViewCertificate = null
            pdfViewCertificate = root!!.findViewById(R.id.pdfViewCertificate)
        } else {
            pdfViewCertificate = root!!.findViewById(R.id.pdfViewCertificate)
        }
    }

    /**
     * Uses the engine held statically by PdfViewerActivity, so every certificate loads with
     * whatever engine that holds.
     */
    private fun loadFileFromNetwork(fileUrl: String, pdfRendererView: PdfRendererView, progressBar: ProgressBar) {
        initPdfViewer(fileUrl, PdfViewerActivity.engine, pdfRendererView, progressBar)
    }

    /**
     * An empty or null URL reports the error once and loads nothing; otherwise a failure to start
     * ends in the catch, and the status listener is attached either way.
     */
    private fun initPdfViewer(fileUrl: String?, engine: PdfEngine, pdfRendererView: PdfRendererView, progressBar: ProgressBar) {

        // TextUtils.isEmpty is true for both null and "", so either case takes this early return.
        if (TextUtils.isEmpty(fileUrl)) {
            onPdfError()
            return
        }
        try {
            // The !! cannot fail here because the empty check above already returned on null.
            pdfRendererView.initWithUrl(fileUrl!!, PdfQuality.NORMAL, engine)
        } catch (e: Exception) {
            onPdfError()
        }

        enableDownload(pdfRendererView, progressBar)
    }

    /**
     * Shows a fixed toast and hides the field progressBar; in the showCertificate path that is the
     * same view passed to enableDownload.
     */
    private fun onPdfError() {
        Toast.makeText(c, "Pdf has been corrupted", Toast.LENGTH_SHORT).show()
        showProgressBar(false)
    }

    private fun showProgressBar(visible: Boolean) {
        progressBar!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The progress bar is shown at download start and hidden on success, while errors go through
     * onPdfError; byte progress and page changes are received but ignored.
     */
    private fun enableDownload(pdfRendererView: PdfRendererView, progressBar: ProgressBar) {
        pdfRendererView.statusListener = object : PdfRendererView.StatusCallBack {
            override fun onDownloadStart() {
                progressBar.visibility = View.VISIBLE
            }

            override fun onDownloadProgress(progress: Int, downloadedBytes: Long, totalBytes: Long?) {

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
     * Cancellable list of Homework items; OK just dismisses and no listener is told, so the caller
     * gets no result from this dialog.
     */
    fun showPendingTaskList(mList: List<Homework>?){
        val dialog =  Dialog(c,android.R.style.Theme_Black_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_pending_task)
        val window = dialog.getWindow()
        // window!! relies on a Dialog having a window once constructed; soft input is kept hidden
        // while the list is shown.
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val okayButton:CardView = dialog.findViewById(R.id.btnOkay)
        val pendingTaskList: RecyclerView = dialog.findViewById(R.id.RVPendingTask)
        val mAdapter = PendingTaskAdapter(mList)
        // LinearLayoutManager defaults to a vertical list, one row per item.
        val manager: RecyclerView.LayoutManager = LinearLayoutManager(c)
        pendingTaskList.layoutManager = manager
        pendingTaskList.adapter = mAdapter
        okayButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show()
    }

    /**
     * Reuses the pending-task layout with a String adapter and replaces the title text, so both
     * lists share buttons and ids.
     */
    fun showPendingTaskListString(mList: List<String>?){
        val dialog =  Dialog(c,android.R.style.Theme_Black_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_pending_task)
        val window = dialog.getWindow()
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val okayButton:CardView = dialog.findViewById(R.id.btnOkay)
        val pendingTaskList: RecyclerView = dialog.findViewById(R.id.RVPendingTask)
        val mAdapter = PendingTaskAdapterString(mList)
        val title = dialog.findViewById<TextView>(R.id.tvTitle)
        // Sets the title from a string resource id, overriding whatever text the layout declares.
        title.setText(R.string.incorrect_task_title_msg)
        val manager: RecyclerView.LayoutManager = LinearLayoutManager(c)
        pendingTaskList.layoutManager = manager
        pendingTaskList.adapter = mAdapter
        okayButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show()
    }
}
