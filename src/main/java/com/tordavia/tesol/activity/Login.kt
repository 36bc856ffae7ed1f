/*
 * Runs the sign-in screen. A MotionLayout switches between the login, forgot-password and success
 * panels, a four-page ViewPager advances by itself above them, and two forms post JSON through the
 * shared Volley queue in AppController. onCreate starts a version check whose response may show an
 * update dialog, or, when preferences hold is_login, open Base or BaseVerifier at once and finish
 * this activity. A successful login writes the user's profile into AppController.mApppreferences,
 * sets is_login last, then opens the same two screens. The slider's Timer and Handler share the
 * currentPage counter, and onDestroy must cancel the timer.
 */
package com.tordavia.tesol.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.android.volley.Response
import com.quarevex.FragmentViewLoginSlidePager
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.Base
import com.tordavia.tesol.fragment.base.BaseVerifier
import com.tordavia.tesol.helper.Global_functions
import com.tordavia.tesol.progress.LoadingDialog
import com.tordavia.tesol.webservice.API
import com.tordavia.tesol.webservice.AppController
import com.tordavia.tesol.webservice.Json
import com.utils.ConnectionDetector
import com.utils.ProgDialog
import com.utils.Utils

import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class Login : AppCompatActivity(){

    /**
     * Loading indicator that login and Forgot_password show before sending, and that both the
     * success and error listeners of each request hide. It is created in initialize, so no request
     * may start before onCreate has run.
     */
    var dialog: LoadingDialog? = null
    var progDialog: ProgDialog? = null

    /**
     * Index of the page the next timer tick will request. It runs from 0 to 4 and is reset to 0
     * when it reaches 4, so the ViewPager only receives items 0 to 3.
     */
    var currentPage: Int = 0
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // initialize must come before clicklistener, because the click handlers lead to login and
        // Forgot_password, which call dialog!!.
        initialize()
        initSlider()
        getCurrentVersion()
        clicklistener()
    }

    private fun initialize() {
        progDialog = ProgDialog(this)
        dialog = LoadingDialog.get(this)

        val txtLoginTitle= findViewById<TextView>(R.id.txtLoginTitle)
        txtLoginTitle.text = Utils.fromHtml("<font color='#8e98b9'><b>Log </b></font> <font color='#8e98b9'></b>In</font>")

        val txtForgetTitle = findViewById<TextView>(R.id.txtForgetTitle)
        txtForgetTitle.text = Utils.fromHtml("<font color='#28A8E0'><b>Forgot</b></font> <font color='#8e98b9'></b>Password</font>")

        val txtCopywright = findViewById<TextView>(R.id.txtCopywright)
        txtCopywright.text = getString(R.string.copyright_text,Utils.getCurrentYear())

    }

    /**
     * Wires the buttons of the three panels. Each panel change pairs a MotionLayout transition
     * with the back-arrow fade, and both last 650 ms so they finish together.
     */
    private fun clicklistener() {
        findViewById<TextView>(R.id.txtForgetPass).setOnClickListener {
            // Opening the forgot panel fades the arrow in and moves from startLoginToForget to
            // endLoginToForget. The back arrow runs the same pair in reverse.
            showhideBackButton(true)
            manageMotionLayout(R.id.startLoginToForget, R.id.endLoginToForget,650)
        }
        findViewById<ImageView>(R.id.imgBackArrow).setOnClickListener {
            showhideBackButton(false)
            manageMotionLayout(R.id.endLoginToForget, R.id.startLoginToForget,650)
        }

        findViewById<CardView>(R.id.crdSignIn).setOnClickListener {
           validateLogin()
        }

        findViewById<CardView>(R.id.crdFrgRecover).setOnClickListener {
            val emailId: String =
                findViewById<EditText>(R.id.edtfrgEmail).text.toString().trim { it <= ' ' }
            // Forgot_password hides this warning again before it sends, so a retry with an address
            // clears it.
            if (emailId.isEmpty()) {
                findViewById<ImageView>(R.id.imgWarning).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txtFrgWarningText).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txtFrgWarningText).text = "Please enter your Email Id"
            } else {
                if (ConnectionDetector(this).isNetworkAvailable) {
                    Forgot_password()
                } else {
                    ConnectionDetector(this).error_Dialog()
                }
            }
        }

        // Returns to login through the ForgetToSuccess to SuccessToLogin transition. The arrow was
        // already faded out when the reset succeeded, so this call only repeats the fade-out.
        findViewById<CardView>(R.id.crdSuccessButton).setOnClickListener {
            showhideBackButton(false)
            manageMotionLayout(R.id.ForgetToSuccess, R.id.SuccessToLogin,650)
        }

    }
    /**
     * Replaces the current MotionLayout transition with the given pair of constraint-set ids, sets
     * its length and plays it forward. The listener is attached after playback starts, and its two
     * hooks only call super, so nothing runs when a transition starts or ends.
     */
    private fun manageMotionLayout(startStateId: Int, endStateId: Int,duration:Int) {
        findViewById<MotionLayout>(R.id.motionLayout).setTransition(startStateId, endStateId)
        findViewById<MotionLayout>(R.id.motionLayout).setTransitionDuration(duration)
        findViewById<MotionLayout>(R.id.motionLayout).transitionToEnd()
        findViewById<MotionLayout>(R.id.motionLayout).setTransitionListener(object : TransitionAdapter() {
            override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
                super.onTransitionStarted(motionLayout, startId, endId)

            }

            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                super.onTransitionCompleted(motionLayout, currentId)
            }
        })
    }

    /**
     * Fetches the latest app version from the server and either prompts for an update
     * or resumes an existing login session
     */

    fun getCurrentVersion() {

            // No loading dialog is shown for this request, so the form stays usable while it is
            // pending, and a login can complete before this answer arrives.
            val request = Json(
                API.GET_APP_VERSION+ "?app_type=tesol",
                Response.Listener<JSONObject> { response ->
                    Timber.d(response.toString())
                    try {
                        if (response.getBoolean("success")) {
                            val latestVersion = response.getString("version")

                            try {
                                val pInfo =
                                    packageManager.getPackageInfo(packageName, 0)
                                val version = pInfo.versionName
                                // Only a result of exactly -1 from comparing the installed
                                // versionName with the server's version shows the update dialog,
                                // and then a saved session is not resumed. Any other result goes
                                // on to the is_login check.
                                if (Global_functions.compareVersionNames(version, latestVersion) == -1) {
                                    ConnectionDetector(this).updateAppDialog(packageName)
                                } else {
                                    // When is_login is unset or false, nothing happens and the
                                    // login form stays on screen.
                                    if (AppController.mApppreferences!!.getBoolean(
                                            "is_login"
                                        )
                                    ) {
                                        // Like the login handler below, this matches the type
                                        // ignoring case.
                                        if (!AppController.mApppreferences!!.getString("USER_TYPE")
                                                .equals("verifier", ignoreCase = true)
                                        ) {
                                            // intent here is the activity's own intent property,
                                            // so this assignment also replaces what getIntent
                                            // returns for this activity.
                                            intent = Intent(this, Base::class.java)
                                        } else {
                                            intent = Intent(this, BaseVerifier::class.java)
                                        }
                                        // login_loggedin marks a resumed session. A fresh login
                                        // instead sends from=login, together with email and name
                                        // extras.
                                        intent.putExtra("from", "login_loggedin")
                                        startActivity(intent)
                                        // finish closes this screen so that Back from the next
                                        // screen does not return here, and onDestroy then stops
                                        // the slider timer.
                                        finish()
                                    }
                                }
                            } catch (e: PackageManager.NameNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            // A response with success false shows the server's message. A missing
                            // key in any branch throws and is only printed by the catch below, so
                            // the user sees nothing.
                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT)
                                .show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }, Response.ErrorListener { error ->
                    Timber.d(error.toString())
                    // Errors only show a toast and the check is not retried, so a stored session
                    // is not resumed until the activity is created again.
                    Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show()
                })
            AppController.instance!!.addToRequestQueue(request)

    }

    fun initSlider() {

        // LoginSlideAdapter supplies the four pages, and the listener below keeps the indicator
        // dots in step with them.
        findViewById<ViewPager>(R.id.viewPager).adapter = LoginSlideAdapter(supportFragmentManager)

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // selectCircle counts from 1 to 4 while pages count from 0 to 3, so page 2 lights
                // the third dot. A manual swipe updates the dots here but not currentPage, so the
                // next tick moves to the page after the last automatic one.
                selectCircle(position + 1)

            }

        })

        val handler = Handler()
        val runnable = object : Runnable {
            override fun run() {
                // Trace from start: the first four ticks request pages 0, 1, 2 and 3 while
                // currentPage becomes 1, 2, 3 and 4, lighting dots 1 to 4. On the fifth tick
                // currentPage is 4, so it is reset to 0, page 0 is shown, and it becomes 1 again.
                if (currentPage == 4) {
                    currentPage = 0
                }
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(currentPage++, true)
                // Receives the already incremented value, which is the 1-based number of the page
                // just requested. onPageSelected sends the same number when the page actually
                // changes.
                selectCircle(currentPage)
            }
        }
        // The Timer fires on its own thread. Each tick is posted to the Handler created in
        // onCreate so that the view calls run on the main thread. The first tick comes after 4000
        // ms and then every 4000 ms, until onDestroy cancels the timer.
        timer = Timer() // This will create a new Thread
        timer!!.schedule(object : TimerTask() { // task to be scheduled
            override fun run() {
                handler.post(runnable)
            }
        }, 4000, 4000)

    }

    /**
     * Stops the slider's timer thread, which would otherwise outlive this screen.
     */
    override fun onDestroy() {
        // cancel drops the scheduled task, so the timer posts no further runnables to the handler.
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Clears all four dots, then fills the one at pos. A pos outside 1 to 4 leaves every dot
     * unfilled.
     */
    fun selectCircle(pos: Int) {
        findViewById<ImageView>(R.id.ivIndicator1).setImageResource(R.drawable.ic_circle_unfilled)
        findViewById<ImageView>(R.id.ivIndicator2).setImageResource(R.drawable.ic_circle_unfilled)
        findViewById<ImageView>(R.id.ivIndicator3).setImageResource(R.drawable.ic_circle_unfilled)
        findViewById<ImageView>(R.id.ivIndicator4).setImageResource(R.drawable.ic_circle_unfilled)

        when (pos) {
            1 -> findViewById<ImageView>(R.id.ivIndicator1).setImageResource(R.drawable.ic_circle)
            2 -> findViewById<ImageView>(R.id.ivIndicator2).setImageResource(R.drawable.ic_circle)
            3 -> findViewById<ImageView>(R.id.ivIndicator3).setImageResource(R.drawable.ic_circle)
            4 -> findViewById<ImageView>(R.id.ivIndicator4).setImageResource(R.drawable.ic_circle)
        }
    }

    /**
     * When hidden, the arrow stays VISIBLE. Only alpha 0 and clickable false keep it out of use,
     * and the clickable and focusable changes take effect only when the 650 ms fade ends.
     */
    fun showhideBackButton(visibleOrGone:Boolean){
        if (visibleOrGone){
            findViewById<ImageView>(R.id.imgBackArrow).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.imgBackArrow).animate()
                .alpha(1f)
                .setDuration(650)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        findViewById<ImageView>(R.id.imgBackArrow).isClickable=true
                        findViewById<ImageView>(R.id.imgBackArrow).isFocusable=true
                    }
                })
        }else{
            findViewById<ImageView>(R.id.imgBackArrow).animate()
                .alpha(0f)
                .setDuration(650)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        findViewById<ImageView>(R.id.imgBackArrow).isClickable=false
                        findViewById<ImageView>(R.id.imgBackArrow).isFocusable=false
                    }
                })
        }
    }

    /**
     * Checks the email and then the password, each trimmed, and stops at the first empty one with
     * a toast. The network check comes last, so a missing field is reported even when offline.
     */
    private fun validateLogin() {

        val emailId: String =
            findViewById<EditText>(R.id.edtEmail).text.toString().trim { it <= ' ' }
        if (emailId.isEmpty()) {
            Toast.makeText(this, "Please enter your email...", Toast.LENGTH_SHORT)
                .show()
        } else {
            val password: String =
                findViewById<EditText>(R.id.edtPass).text.toString().trim { it <= ' ' }
            if (password.isEmpty()) {
                Toast.makeText(this, "Please enter your Password...", Toast.LENGTH_SHORT)
                    .show()
            } else {
                if (ConnectionDetector(this).isNetworkAvailable) {
                    login()
                } else {
                    ConnectionDetector(this).error_Dialog()
                }
            }

        }
    }


    // login Webservice Integrate

    private fun login() {
        // Shown before the request is built, and hidden by each listener of this request.
        dialog!!.show()

        // accumulate on a fresh key stores the value as put would. A JSONException here is only
        // printed, and the request is still sent with whatever keys were added.
        val jsonobj = JSONObject()
        try {
            jsonobj.accumulate("email", findViewById<EditText>(R.id.edtEmail).text.toString())
            jsonobj.accumulate("password", findViewById<EditText>(R.id.edtPass).text.toString())
            jsonobj.accumulate("token_login", true)
            jsonobj.accumulate("token_app_type", "tesol")
            jsonobj.accumulate("app_device_token", "android")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val request = Json(
            API.TESOL_LOGIN, jsonobj,
            Response.Listener<JSONObject> { response ->
                dialog!!.hide()
                // The response carries the session token, so only the outcome is logged
                Timber.tag("Response_LOGIN").e("success=" + response.optBoolean("success"))
                try {

                    if (response.getBoolean("success")) {
                        // Each getString or getJSONObject below throws when its key is absent,
                        // which jumps to the catch at the end and shows Please try again. Values
                        // stored before the missing key remain in preferences, but is_login is set
                        // only after every required read, so such a partial result never counts as
                        // a session.
                        val jsonObject_result = response.getJSONObject("result")

                        val userType = jsonObject_result.getString("user")
                        // USER_TYPE is stored as returned by the server. The version check later
                        // compares it ignoring case.
                        AppController.mApppreferences!!.setData("USER_TYPE", userType)
                        AppController.mApppreferences!!.setData(
                            "USER_ID",
                            jsonObject_result.getString("_id")
                        )
                        // Example: fore_name Ann and sur_name Lee give teacher_name "Ann Lee". The
                        // same string goes to the next screen as the name extra.
                        val name: String =
                            jsonObject_result.getString("fore_name") + " " + jsonObject_result.getString(
                                "sur_name"
                            )
                        AppController.mApppreferences!!.setData("teacher_name", name)

                        // contact_number is optional. When it is absent, teacher_phone is not
                        // written.
                        if (jsonObject_result.has("contact_number")) {
                            AppController.mApppreferences!!.setData(
                                "teacher_phone",
                                jsonObject_result.getString("contact_number")
                            )
                        }
                        AppController.mApppreferences!!.setData(
                            "academy_code",
                            jsonObject_result.getString("academy_code")
                        )
                        AppController.mApppreferences!!.setData(
                            "token_tesol",
                            jsonObject_result.getString("token_tesol")
                        )

                        // Stays empty for verifiers and for any unmatched user type, and the empty
                        // string is still sent as the email extra.
                        var emailID:String=""
                        // Trainers and teachers both store their address under teacher_email,
                        // their group, and a user_id_key naming their id field: trainer_id or
                        // teacher_id. Only teachers also store the optional popup, certificate and
                        // status fields.
                        if (userType.equals("trainer",ignoreCase = true)) {

                            AppController.mApppreferences!!.setData("user_id_key", "trainer_id")
                            emailID=jsonObject_result.getString("trainer_email")
                            AppController.mApppreferences!!.setData(
                                "teacher_email",
                                jsonObject_result.getString("trainer_email")
                            )
                            AppController.mApppreferences!!.setData(
                                "group",
                                jsonObject_result.getString("group")
                            )


                        } else if (userType.equals("teacher",ignoreCase = true)) {

                            AppController.mApppreferences!!.setData("user_id_key", "teacher_id")
                            emailID=jsonObject_result.getString("teacher_email")
                            AppController.mApppreferences!!.setData(
                                "teacher_email",
                                jsonObject_result.getString("teacher_email")
                            )
                            AppController.mApppreferences!!.setData(
                                "group",
                                jsonObject_result.getString("group")
                            )
                            // Each optional field is written only when the result contains it, so
                            // a missing one is simply not written by this login.
                            if (jsonObject_result.has("popup_status")) {
                                AppController.mApppreferences!!.setData(
                                    "popup_status",
                                    jsonObject_result.getString("popup_status")
                                )
                            }

                            if (jsonObject_result.has("certificate")) {
                                AppController.mApppreferences!!.setData(
                                    "certificate",
                                    jsonObject_result.getString("certificate")
                                )
                            }

                            if (jsonObject_result.has("fail_popup_status")) {
                                AppController.mApppreferences!!.setData(
                                    "fail_popup_status",
                                    jsonObject_result.getBoolean("fail_popup_status")
                                )
                            }

                            if (jsonObject_result.has("popup_status")) {
                                AppController.mApppreferences!!.setData(
                                    "popup_status",
                                    jsonObject_result.getBoolean("popup_status")
                                )
                            }

                            if (jsonObject_result.has("block_popup")) {
                                AppController.mApppreferences!!.setData(
                                    "block_popup",
                                    jsonObject_result.getBoolean("block_popup")
                                )
                            }

                            if (jsonObject_result.has("status")) {
                                AppController.mApppreferences!!.setData(
                                    "status",
                                    jsonObject_result.getString("status")
                                )
                            }

                        } else if (userType.equals("verifier",ignoreCase = true)) {
                            // Verifiers store only user_id_key, with the same trainer_id value as
                            // trainers, and no email or group. A type matching none of the three
                            // branches stores no user_id_key at all.
                            AppController.mApppreferences!!.setData("user_id_key", "trainer_id")
                        }

                        AppController.mApppreferences!!.setData("is_login", true)
                        val intent:Intent
                        // Every type other than verifier, unknown ones included, opens Base.
                        if (!userType.equals("verifier",ignoreCase = true)){
                            intent = Intent(this, Base::class.java)
                        }else{
                            intent = Intent(this, BaseVerifier::class.java)
                        }
                            intent.putExtra("from", "login")
                          intent.putExtra("email", emailID)
                          intent.putExtra("name", name)
                          startActivity(intent)
                          finish()
                    } else {
                        // The message is read as a string first. When the server sent an object,
                        // getString returns its JSON text, which starts with {. It is then read
                        // again as an object, and the first entry of the array under the first
                        // key, in iterator order, is shown. Example: {email:[Email is required]}
                        // shows Email is required.
                        val message = response.getString("message")
                        if (message.startsWith("{")) {
                            val errorMessages : JSONObject = response.getJSONObject("message")
                            val errorKeys = errorMessages.keys()
                            Toast.makeText(
                                this,
                                errorMessages.getJSONArray(errorKeys.next()).getString(0),
                                Toast.LENGTH_SHORT
                            ).show()
                        }else{
                            Toast.makeText(
                                this,
                                response.getString("message"),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Unlike the version check, a parse failure here is shown to the user.
                    Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show()
                }

            }, Response.ErrorListener { error ->
                dialog!!.hide()
                Log.e("Error   ", error.toString())
                Toast.makeText(this,"Please try again...",Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(request)

    }


    /**
     * Declared without inner, so it keeps no reference to the activity and reads strings through
     * AppController.instance. Each page passes the same string twice plus one drawable to
     * FragmentViewLoginSlidePager.newInstance. Any position outside 0 to 3 falls back to the first
     * page.
     */
    class LoginSlideAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(pos: Int): Fragment {
            var fragment : Fragment
            when (pos) {
                0 -> fragment = FragmentViewLoginSlidePager.newInstance(
                    AppController.instance!!.getString(R.string.login_pager_text_one),
                    AppController.instance!!.getString(R.string.login_pager_text_one),
                    R.drawable.pager_img_one
                )

                1 -> fragment = FragmentViewLoginSlidePager.newInstance(
                    AppController.instance!!.getString(R.string.login_pager_text_two),
                    AppController.instance!!.getString(R.string.login_pager_text_two),
                    R.drawable.pager_img_two
                )
                2 -> fragment = FragmentViewLoginSlidePager.newInstance(
                    AppController.instance!!.getString(R.string.login_pager_text_three),
                    AppController.instance!!.getString(R.string.login_pager_text_three),
                    R.drawable.pager_img_three
                )
                3 -> fragment = FragmentViewLoginSlidePager.newInstance(
                    AppController.instance!!.getString(R.string.login_pager_text_four),
                    AppController.instance!!.getString(R.string.login_pager_text_four),
                    R.drawable.pager_img_four
                )

                else ->
                    fragment = FragmentViewLoginSlidePager.newInstance(
                        AppController.instance!!.getString(R.string.login_pager_text_one),
                        AppController.instance!!.getString(R.string.login_pager_text_one),
                        R.drawable.pager_img_one
                    )
            }
            return fragment

        }

        // Number of slides
        override fun getCount(): Int {

            // Must match the reset at 4 in initSlider's runnable and the four indicator dots
            // handled by selectCircle.
            return 4
        }

    }


    // Forgot_webservice Integrate

    private fun Forgot_password() {

        // Clears the empty-email warning left by an earlier attempt before sending.
        findViewById<ImageView>(R.id.imgWarning).visibility = View.GONE
        findViewById<TextView>(R.id.txtFrgWarningText).visibility = View.GONE

        dialog!!.show()

        val jsonobj = JSONObject()
        try {
            jsonobj.accumulate("email", findViewById<EditText>(R.id.edtfrgEmail).text.toString())
            jsonobj.accumulate("app_type", "tesol")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // On success, the keyboard closes, the arrow fades out, and the layout moves from the
        // forgot panel to the success panel. A JSON error in the response is only printed, leaving
        // the user on the forgot panel with the loading dialog already hidden.
        val request = Json(
            API.FORGOT_PASSWORD_TEACHER, jsonobj,
            Response.Listener<JSONObject> { response ->
                dialog!!.hide()
                Timber.d(response.toString())

                try {
                    if (response.getBoolean("success")) {
                        Utils.hideKeyboard(this)
                        showhideBackButton(false)
                        manageMotionLayout(R.id.endLoginToForget, R.id.ForgetToSuccess,650)
                    } else {
                        Toast.makeText(
                            this,
                            response.getString("message"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error ->
                dialog!!.hide()
                Timber.d(error.toString())
                // Network and server errors keep the user on the forgot panel, so the same address
                // can be sent again.
                Toast.makeText(this,"Please try again...",Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(request)
    }


}
