/*
 * Button handler for the block popup opened in findIds: it asks helper.updateStatus to update
 * block_popup, and setupdateStatus clears that preference on success.
 */
package com.tordavia.tesol.fragment.home.ui

import com.tordavia.tesol.interfaces.Click_listener
import com.tordavia.tesol.interfaces.ResultReceiver

internal class BlockPopupListener(val homeFragment: HomeFragment) : Click_listener {
    override fun dialog_item_position(item_position: Int) {
        homeFragment.helper!!.updateStatus(object : ResultReceiver {
            override fun response(t: Any) {
                homeFragment.setupdateStatus(t, "block_popup")
            }
        }, "block_popup")
    }
}
