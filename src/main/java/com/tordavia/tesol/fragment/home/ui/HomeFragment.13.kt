package com.tordavia.tesol.fragment.home.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.interfaces.OnChangeListener
import com.tordavia.tesol.models.Task_Data
import com.tordavia.tesol.models.ViewType
import com.utils.Practice_All_View
import com.utils.Utils
import timber.log.Timber
import java.util.Locale

// This file shows one part of the class HomeFragment. This part sets the current task and
// practice from the assessment or theory lists and lays out the practice views on screen.
// Members used here, declared in other parts of the class:
//   var curViewList: ArrayList<ArrayList<ViewType>>
//   var cur_practise_all_view: ArrayList<ArrayList<Practice_All_View>>
//   var cur_practise_raw_all_view: ArrayList<Practice_All_View>
//   var curRawViewList: ArrayList<ViewType>
//   var depView: RelativeLayout?
//   var groupDepview: RelativeLayout?
//   var simpleLay: LinearLayout?
//   var dependentLay: LinearLayout?
//   var practise_container_simple: LinearLayout?
//   var practise_container_dependent: LinearLayout?
//   var dependent_practise_container: NestedScrollView?
//   fun getFromValue(defFrom: String, rawData: Practice_Raw_Data?): String?
//   fun hideSaveSubmit(pos: Int)
class HomeFragment : BaseFragment(), View.OnClickListener {

    private var from: String = ""
    private var frmlayout1: LinearLayout? = null
    private var task_dataArrayListAssessment: java.util.ArrayList<Task_Data>? = null
    private var practice_lst: java.util.ArrayList<String>? = null

    private val praticeAllviewListTheory =
        java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<Practice_All_View>>>()
    private val praticeAllviewListAssessment =
        java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<Practice_All_View>>>()
    private var task_dataArrayListTheory: java.util.ArrayList<Task_Data>? = null
    private var viewListTheory: java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<ViewType>>>? = null
    private var viewListAssessment: java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<ViewType>>>? = null

    private var btnAssessmentPracticeSave: CardView? = null
    private var LinAssessmentSaveSubmit: LinearLayout? = null
    lateinit var txtAssessmentSave: TextView
    private lateinit var vsdparams: RelativeLayout.LayoutParams
    private var ivResetPrac: ImageView? = null
    /**
     * Set_selected_task
     */
    private fun Set_Task(pos: Int, str: String) {
        // This compare is case-sensitive, unlike the checks on from; any other value selects the
        // theory lists.
        if (str == "ASSESSMENT") {
            groupPos = 0
            // pos must be a valid index in the task, view and all-view lists of the chosen kind,
            // which are read as parallel lists.
            current_task_data = task_dataArrayListAssessment!![pos]
            curViewList = viewListAssessment!![pos]
            cur_practise_all_view = praticeAllviewListAssessment[pos]
            pracice_pos = current_task_data!!.practise_pos
            // Cleared here and set again only when the task has practices.
            current_practice_data = null
            practice_lst = java.util.ArrayList()
        } else {
            groupPos = 0
            current_task_data = task_dataArrayListTheory!![pos]
            curViewList = viewListTheory!![pos]
            cur_practise_all_view = praticeAllviewListTheory[pos]
            pracice_pos = current_task_data!!.practise_pos
            current_practice_data = null
            practice_lst = java.util.ArrayList()
        }
        if (current_task_data!!.isSubmited) {
            btnAssessmentPracticeSave!!.visibility = View.GONE
            ivResetPrac!!.visibility = View.VISIBLE

        }else{
            txtAssessmentSave.setText(R.string.save)
            btnAssessmentPracticeSave!!.visibility = View.VISIBLE
            ivResetPrac!!.visibility = View.GONE


        }


        // Check is DropDown visble or not
        if (from.equals("ASSESSMENT",true)
            || from.equals("HOMEWORK",true)
        ) {
            // Sets left 20, top 0, right 20 and bottom 0 through Utils.getDpfromPixel; the other
            // branch applies the same margins.
            val params: LinearLayout.LayoutParams =
                frmlayout1!!.getLayoutParams() as LinearLayout.LayoutParams
            val dpfromPixel =
                Utils.getDpfromPixel(requireActivity().applicationContext, 20)
            val dpfromPixel1 =
                Utils.getDpfromPixel(requireActivity().applicationContext, 0)
            val dpfromPixel2 =
                Utils.getDpfromPixel(requireActivity().applicationContext, 20)
            params.setMargins(dpfromPixel, dpfromPixel1, dpfromPixel2, 0)
            frmlayout1!!.setLayoutParams(params)

            if (current_task_data!!.practice_dataArrayList.size != 0) {
                for (i in
                0..(current_task_data!!.practice_dataArrayList.size - 1)
                ) {
                    // One label per practice, so alphabets must hold at least as many entries as
                    // the task has practices.
                    practice_lst!!.add(alphabets[i])
                }

                current_practice_data =
                    current_task_data!!.practice_dataArrayList[pracice_pos]



                checkGroupOrSingle()

                // Only in this branch is frmlayout1 shown or hidden by practice count; the other
                // branch leaves its visibility unchanged.
                frmlayout1!!.visibility = View.VISIBLE
            } else frmlayout1!!.visibility = View.GONE
        }
        else {
            val params: LinearLayout.LayoutParams =
                frmlayout1!!.getLayoutParams() as LinearLayout.LayoutParams
            val dpfromPixel =
                Utils.getDpfromPixel(requireActivity().applicationContext, 20)
            val dpfromPixel1 =
                Utils.getDpfromPixel(requireActivity().applicationContext, 0)
            val dpfromPixel2 =
                Utils.getDpfromPixel(requireActivity().applicationContext, 20)
            params.setMargins(dpfromPixel, dpfromPixel1, dpfromPixel2, 0)
            frmlayout1!!.setLayoutParams(params)

            Timber.tag("ARRAY_SIZE").e(current_task_data!!.practice_dataArrayList.size.toString() +"   *****  ")
            if (current_task_data!!.practice_dataArrayList.size != 0) {
                for (i in
                0..(current_task_data!!.practice_dataArrayList.size - 1)
                ) {
                    practice_lst!!.add(alphabets[i])
                }
                current_practice_data =
                    current_task_data!!.practice_dataArrayList[pracice_pos]
                Timber.tag("Current_Practice_Size").e(current_practice_data!!.practice_raw_dataList.size.toString() +"  *****  ")
                checkGroupOrSingle()

            }
        }


        ///Set Save Resume button visibility
        if (current_practice_data!!.questiontype.lowercase(Locale.getDefault()) == "reading") {
            // Only the save button is hidden for reading; the reset icon keeps the state set above
            // from isSubmited.
            btnAssessmentPracticeSave!!.visibility = View.GONE

        } else {

            if (current_task_data!!.isSubmited) {
                btnAssessmentPracticeSave!!.visibility = View.GONE
                ivResetPrac!!.visibility = View.VISIBLE
            }
            else{
                txtAssessmentSave.setText(R.string.save)
                btnAssessmentPracticeSave!!.visibility = View.VISIBLE
                ivResetPrac!!.visibility = View.GONE
            }
        }


        //Check Status
        //  if checking and submit mode or not

        if (current_task_data!!.statusdata.equals("pending",true))
            // Compared ignoring case, so "Pending" also shows the save/submit row; any other
            // status goes to hideSaveSubmit(2).
            LinAssessmentSaveSubmit!!.visibility = View.VISIBLE
        else
            hideSaveSubmit(2)



    }

    /**
     * Rebuilds the simple practice container for the current task and leaves the dependent layout
     * empty.
     */
    private fun checkGroupOrSingle() {
        groupPos = 0
        underlinecolor = ""

        groupQtype = current_practice_data!!.questiontype.lowercase(Locale.getDefault())
        // New params each call: full parent width, height wrapped to content.
        vsdparams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so callers may see the fields below before or after this block updates them.
        requireActivity().runOnUiThread {
            //HERE IN SIMPLE  // CHECK ANY TASK IS ALREADY ADDED OR NOT
            if (depView != null) {
                // Nulling the reference after clearing drops any earlier dependent layout before
                // the simple container is rebuilt.
                depView!!.removeAllViewsInLayout()
                depView = null
            }

            if (groupDepview != null) {
                groupDepview!!.removeAllViewsInLayout()
                groupDepview = null
            }

            // ADDING TO SIMPLE SIMPLE CONTAINER
            dependentFlag = -1

            simpleLay!!.visibility = View.VISIBLE
            dependentLay!!.visibility = View.GONE
            practise_container_simple!!.removeAllViewsInLayout()
            dependent_practise_container!!.removeAllViewsInLayout()
            dependent_practise_container!!.requestLayout()
            dependent_practise_container!!.visibility = View.VISIBLE
            practise_container_dependent!!.removeAllViewsInLayout()
            // removeAllViews also requests layout and invalidates, which removeAllViewsInLayout
            // alone does not.
            practise_container_simple!!.removeAllViews()


            curRawViewList = curViewList!![pracice_pos]
            cur_practise_raw_all_view = cur_practise_all_view!![pracice_pos]
            // Each pass replaces element 0 of both lists for pracice_pos and appends a new view,
            // so the container ends with one view per practice while the lists keep only the last
            // practice's view at index 0.
            for (i in
            0..(current_task_data!!.practice_dataArrayList.size - 1)
            ) {
                // This reassigns current_practice_data, so after the loop it holds the last
                // practice, not the one at pracice_pos.
                current_practice_data = current_task_data!!.practice_dataArrayList[i]
                groupPos = 0
                groupQtype = current_practice_data!!
                    .questiontype.lowercase(Locale.getDefault())
                // Only the first raw entry of each practice is used, so every practice needs at
                // least one raw entry or this index throws.
                current_practise_raw_data =
                    current_practice_data!!.practice_raw_dataList[groupPos]
                if (curRawViewList.size > 0) curRawViewList.removeAt(groupPos)
                if (cur_practise_raw_all_view.size > 0) cur_practise_raw_all_view.removeAt(groupPos)
                curRawViewList.add(
                    groupPos, getView(
                        getFromValue("testing", current_practise_raw_data)!!,
                        0,
                        current_practice_data,
                        current_practise_raw_data, current_task_data,
                        groupQtype,
                        // changes in these practice views are not handled here
                        OnChangeListener { },
                        "practise"
                    )
                )
                // Must be non-null once getView returns; the two lists stay index-aligned at
                // groupPos.
                cur_practise_raw_all_view.add(groupPos, practice_all_view!!)

                practise_container_simple!!.addView(
                    curRawViewList[groupPos]
                        .getView()
                )

            }

        }
    }
}
