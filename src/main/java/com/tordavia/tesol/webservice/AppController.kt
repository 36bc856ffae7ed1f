/*
 * Custom Application that, in onCreate, stores itself and a SharedPrefs wrapper in companion
 * fields, builds one Volley RequestQueue on first use, and tags and enqueues requests on it. The
 * static accessors instance and prefrences hand these out to code that has no Context, so they
 * depend on onCreate having run first. deepClone copies an object by writing it out through Java
 * serialization and reading it back.
 */
package com.tordavia.tesol.webservice

import android.app.Application
import android.text.TextUtils
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.google.firebase.FirebaseApp
import com.tordavia.tesol.helper.SharedPrefs
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import timber.log.Timber

class AppController : Application() {

    private var mRequestQueue: RequestQueue? = null

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        mApppreferences = SharedPrefs(this)
        FirebaseApp.initializeApp(this)
    }

    val requestQueue: RequestQueue?
        get() {
            // The queue is created on first use from the application context, and the same queue
            // is returned on every later call.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(applicationContext)
            }

            return mRequestQueue
        }

    fun <T> addToRequestQueue(req: Request<T>, tag: String?) {
        // set the default tag if tag is empty
        if (req.retryPolicy == null) {
            // Sets a 6000 ms timeout with one retry; Volley adds the timeout times the multiplier
            // 1.0 to itself, so the retry waits up to 12000 ms.
            req.retryPolicy = DefaultRetryPolicy(6 * 1000, 1, 1.0f)
        }
        // Null and empty tags both fall back to TAG, so cancelPendingRequests(TAG) also cancels
        // requests sent through the one-argument overload.
        req.tag = if (TextUtils.isEmpty(tag)) TAG else tag
        requestQueue!!.add(req)
    }

    fun <T> addToRequestQueue(req: Request<T>) {
        if (req.retryPolicy == null) {
            req.retryPolicy = DefaultRetryPolicy(6 * 1000, 1, 1.0f)
        }
        req.tag = TAG
        requestQueue!!.add(req)
    }

    /**
     * Does nothing before the queue exists; Volley rejects a null tag with
     * IllegalArgumentException.
     */
    fun cancelPendingRequests(tag: Any?) {
        if (mRequestQueue != null) {
            mRequestQueue!!.cancelAll(tag)
        }
    }

    companion object {

        val TAG: String = AppController::class.java.simpleName

        private var mInstance: AppController? = null

        var mApppreferences: SharedPrefs? = null

        val instance: AppController?
            @Synchronized get() {
                if (mInstance == null) {
                    mInstance = AppController()
                }
                return mInstance
            }

        val prefrences: SharedPrefs?
            @Synchronized get() {

                if (mApppreferences == null) {
                    // Throws NullPointerException if called before onCreate has set mInstance
                    // while mApppreferences is still null.
                    mApppreferences = SharedPrefs(mInstance!!.applicationContext)
                }
                return mApppreferences
            }

        // Used to clone objects
        // Object must implement Serializable

        fun deepClone(`object`: Any?): Any? {

            try {

                val byteArrayOutputStream = ByteArrayOutputStream()
                val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
                objectOutputStream.writeObject(`object`)

                val byteArrayInputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
                val objectInputStream = ObjectInputStream(byteArrayInputStream)

                return objectInputStream.readObject()

            } catch (e: Exception) {
                Timber.tag("Exception").e(e.toString())
                // Any failure, such as an object that is not Serializable, is logged and yields
                // null, so callers must cast and null-check the result.
                return null
            }

        }

    }
}
