/*
 * Click_listener whose dialog_item_position callback ignores the position it receives.
 */
package com.tordavia.tesol.fragment.workrecord.ui

import com.tordavia.tesol.interfaces.Click_listener

class WorkRecordFragmentVerifierGroupClickListener : Click_listener {
    override fun dialog_item_position(item_position: Int) {
    }
}
