/*
 * Lets the parent intercept touches again and returns false, leaving the event to the view.
 */
package com.tordavia.tesol.fragment.home.ui

import android.view.MotionEvent
import android.view.View

internal object SessionSelectTouchListener : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(false)
        return false
    }
}
