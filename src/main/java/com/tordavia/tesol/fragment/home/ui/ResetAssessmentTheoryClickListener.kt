/*
 * Click handler for the practice reset icon. After confirmation it calls
 * reset_answerAssessmentTheory with the fragment's from value as read at that moment, deleting
 * every answer of the current task.
 */
package com.tordavia.tesol.fragment.home.ui

import android.view.View
import com.tordavia.tesol.R
import com.tordavia.tesol.interfaces.Click_listener

internal class ResetAssessmentTheoryClickListener(val homeFragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        homeFragment.customDialog!!.showConfirmationDialog(homeFragment.getString(R.string.reset_practice_confirmation), object : Click_listener {
            override fun dialog_item_position(item_position: Int) {
                homeFragment.reset_answerAssessmentTheory(homeFragment.from)
            }
        })
    }
}
