/*
 * Opens the loaded PPT's slide images in a pager dialog, starting at the fragment's current page.
 * Picking an item moves the fragment's pager there. It needs pptResult to be set.
 */
package com.tordavia.tesol.fragment.home.ui

import android.view.View
import com.tordavia.tesol.interfaces.Click_listener

internal class SessionImagesClickListener(val homeFragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        homeFragment.customDialog!!.showImageViewPager(homeFragment.pptResult!!.pptFile, object : Click_listener {
            override fun dialog_item_position(item_position: Int) {
                homeFragment.viewPagerImages!!.setCurrentItem(item_position, true)
            }
        }, (homeFragment.viewPagerImages!!.getCurrentItem()))
    }
}
