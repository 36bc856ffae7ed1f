package com.tordavia.tesol.progress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/**
 * The spinner inside LoadingDialog: shown by start(), hidden by stop().
 */
class LoadingView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    fun start() {
        visibility = View.VISIBLE
    }

    fun stop() {
        visibility = View.GONE
    }
}
