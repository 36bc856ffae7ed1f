/*
 * Shows the splash layout, fades the logo container in, then fades it out, then opens the login
 * screen and closes this activity. The fade-in listener starts the fade-out when it ends, and the
 * fade-out listener hides the logo and calls openLogin. The screens move on only through these two
 * callbacks. Any exception thrown during setup is printed, and the activity then stays on the
 * splash layout.
 */
package com.tordavia.tesol.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.tordavia.tesol.R

class SplashScreen : AppCompatActivity() {

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash_screen)
        try {

            val main = findViewById<LinearLayout>(R.id.mainLin)
            main.visibility = View.VISIBLE


            val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in)
            val animFadeOut = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_out)

            val logo = findViewById<LinearLayout>(R.id.lin)
            logo.startAnimation(animation)


            // Attaching the listener after startAnimation still works, because the animation only
            // runs on later frames, after onCreate returns.
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(anim: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {

                    val lin = findViewById<LinearLayout>(R.id.lin)
                    // Clearing the finished fade-in first lets the fade-out start from the logo's
                    // plain state.
                    lin.clearAnimation()
                    lin.startAnimation(animFadeOut)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })

            animFadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(anim: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    val lin = findViewById<LinearLayout>(R.id.lin)
                    // Hiding the view keeps the logo from appearing again at full opacity once the
                    // fade-out is cleared.
                    lin.visibility = View.GONE
                    lin.clearAnimation()
                    openLogin()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs only after the fade-out ends.
     */
    private fun openLogin() {

        startActivity(Intent(this, Login::class.java))
        // Finishing removes the splash from the back stack, so pressing back in Login does not
        // return here.
        finish()

    }
}
