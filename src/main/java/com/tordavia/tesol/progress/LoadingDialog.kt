/*
 * Wraps a non-cancelable AlertDialog around an inflated loading layout, built by the companion get
 * factory and then driven by chainable show and hide calls. The isShowing flag keeps repeated show
 * calls from reshowing the dialog or restarting the LoadingView.
 */
package com.tordavia.tesol.progress

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import com.tordavia.tesol.R

class LoadingDialog(internal var context: Context) {
    internal var alertDialog: AlertDialog? = null
    internal var isShowing = false
    internal var loadingView: LoadingView? = null


    companion object {

        /**
         * Builds the dialog eagerly; an instance made with the plain constructor keeps alertDialog
         * null, so its show does nothing.
         */
        operator fun get(context: Context): LoadingDialog {
            val loadingDialog = LoadingDialog(context)
            val builder = AlertDialog.Builder(loadingDialog.context)
            @SuppressLint("InflateParams") val view =
                LayoutInflater.from(loadingDialog.context).inflate(R.layout.loading_view, null)
            loadingDialog.loadingView = view.findViewById(R.id.loading_view)
            builder.setView(view)
            // Back presses and outside taps cannot close it, so hide is the only way out.
            builder.setCancelable(false)
            loadingDialog.alertDialog = builder.create()
            return loadingDialog
        }
    }

    fun show(): LoadingDialog {
        if (!isShowing && alertDialog != null) {
            isShowing = true
            try {
                // Any exception here, such as a null window, is swallowed and the dialog shows
                // with its default background.
                alertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            } catch (ignored: Exception) {
            }

            alertDialog!!.show()
            if (loadingView != null) {
                loadingView!!.start()
            }
        }
        return this
    }

    fun hide(): LoadingDialog {
        // The flag is cleared first, so a later show works again even if no dialog exists.
        isShowing = false
        if (loadingView != null) {
            loadingView!!.stop()
        }
        if (alertDialog != null) {
            alertDialog!!.dismiss()
        }
        return this
    }

}
