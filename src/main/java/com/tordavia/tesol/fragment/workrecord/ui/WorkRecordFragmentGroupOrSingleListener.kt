/*
 * OnChangeListener whose change callback ignores every argument and does nothing.
 */
package com.tordavia.tesol.fragment.workrecord.ui

import com.tordavia.tesol.interfaces.OnChangeListener

internal object WorkRecordFragmentGroupOrSingleListener : OnChangeListener {
    override fun change(position: Int, text: String, parentPosition: Int) {
    }
}
