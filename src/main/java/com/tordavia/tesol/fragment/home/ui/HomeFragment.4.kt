package com.tordavia.tesol.fragment.home.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.interfaces.ResultReceiver

/**
 * Home screen with two side-by-side panels, linMainLeft and selectedLayout, which the expand icons
 * collapse to one full-width panel or restore to equal halves.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {


    private var root: View? = null
    lateinit var selectedLayout: LinearLayout
    private var mInflater: LayoutInflater? = null
    private var mContainer: ViewGroup? = null
    var ivExpandLeft: ImageView? = null

    var ivExpandRight: ImageView? = null
    var ivExpandTrainer: ImageView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept and reused on later calls
        if (root != null) {
            return root
        }

        root = inflater.inflate(R.layout.fragment_home, container, false)
        mInflater = inflater
        mContainer = container

        // This must run before setListeners, which dereferences the expand icons with !! and would
        // throw if they were not bound.
        findIds(root!!)
        initYoutubePlayer()

        // With no network only the error dialog is shown. Because root is cached, later calls
        // return early and the session list is not requested again.
        if (getConnectionDetector()!!.isNetworkAvailable) {
            getHelper()!!.get_session_list(object : ResultReceiver {
                override fun response(t: Any) {
                    setOverView(t)
                }
            })
        } else {
            getConnectionDetector()!!.error_Dialog()
        }


        setListeners()
        return root
    }

    private fun setListeners() {

        // Collapses the selected panel so the left panel takes the full width, or restores both halves
        ivExpandLeft!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The visibility of selectedLayout is the only state this toggle checks.
                if (selectedLayout!!.visibility == View.VISIBLE) {
                    ivExpandLeft!!.rotation = 180f
                    selectedLayout!!.visibility = View.GONE
                    // A weight of 3 equals the two 1.5 halves together, so the remaining panel
                    // fills the whole row.
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        3f
                    )
                    linMainLeft!!.layoutParams = params
                } else {
                    ivExpandLeft!!.rotation = 0f
                    ivExpandRight!!.rotation = 0f
                    ivExpandTrainer!!.rotation = 0f

                    selectedLayout!!.visibility = View.VISIBLE
                    linMainLeft!!.visibility = View.VISIBLE

                    val padding_in_dp =
                        (resources.getDimension(R.dimen._2sdp) * resources.displayMetrics.density + 0.5f).toInt()

                    var params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.5f
                    )
                    // Each half gets the margin on its inner edge only, leaving a gap between the
                    // panels but none at the outer sides.
                    params.setMargins(0, 0, padding_in_dp, 0)
                    linMainLeft!!.layoutParams = params

                    params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.5f
                    )
                    params.setMargins(padding_in_dp, 0, 0, 0)
                    selectedLayout!!.layoutParams = params

                    selectedLayout!!.requestLayout()
                    linMainLeft!!.requestLayout()


                }
            }
        })

        ivExpandTrainer!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This icon reuses the right-hand toggle, so the layout and all three icon
                // rotations change together.
                ivExpandRight!!.performClick()
            }
        })
        // Hides the left panel so the selected panel takes the full width, or restores both halves
        ivExpandRight!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This toggle checks only the visibility of linMainLeft, so it stays in step with
                // the left toggle, which changes the same views.
                if (linMainLeft!!.visibility == View.VISIBLE) {
                    ivExpandLeft!!.rotation = 0f
                    ivExpandRight!!.rotation = 180f
                    ivExpandTrainer!!.rotation = 180f
                    linMainLeft!!.visibility = View.GONE
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        3f
                    )
                    selectedLayout!!.layoutParams = params
                } else {
                    ivExpandLeft!!.rotation = 0f
                    ivExpandRight!!.rotation = 0f
                    ivExpandTrainer!!.rotation = 0f
                    linMainLeft!!.visibility = View.VISIBLE
                    val padding_in_dp =
                        (resources.getDimension(R.dimen._2sdp) * resources.displayMetrics.density + 0.5f).toInt()
                    selectedLayout!!.visibility = View.VISIBLE
                    var params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.5f
                    )

                    params.setMargins(0, 0, padding_in_dp, 0)
                    linMainLeft!!.layoutParams = params

                    params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.5f
                    )
                    params.setMargins(padding_in_dp, 0, 0, 0)
                    selectedLayout!!.layoutParams = params
                }
            }
        })

    }


    override fun onResume() {
        super.onResume()

    }


}
