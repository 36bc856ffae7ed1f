package com.tordavia.tesol.fragment.workrecord.ui

import com.tordavia.tesol.interfaces.OnChangeListener

/**
 * Ignores every change, for places that need an OnChangeListener but have nothing to do on change.
 */
internal object WorkRecordFragmentVerifierGroupOrSingleListener : OnChangeListener {
    override fun change(index: Int, string: String, tag: Int) {
    }
}
