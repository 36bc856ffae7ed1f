/*
 * Wraps a private SharedPreferences file as a typed key-value store. Each setter writes through
 * one shared editor that is committed at once, unless edit() has opened a bulk update; then writes
 * gather until commit(). Doubles are stored as strings and parsed back. logout either clears the
 * store and opens Login straight away, or first posts a logout request through the Volley queue
 * and clears the store only when the server reports success. getSessionPost and sessionGet attach
 * the stored session token to requests, and getInstance(Context) must run once before the
 * no-argument getInstance.
 */
package com.tordavia.tesol.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.Toast

import com.android.volley.Response
import com.tordavia.tesol.activity.Login
import com.tordavia.tesol.progress.LoadingDialog
import com.tordavia.tesol.webservice.API
import com.tordavia.tesol.webservice.AppController
import com.tordavia.tesol.webservice.Json

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Editor state belongs to each instance, so a bulk update started on one instance does not affect
 * another.
 */
class SharedPrefs(context: Context) {
    /**
     * Set between edit() and commit(); while true, doEdit and doCommit do nothing, so setters only
     * stage changes on mEditor.
     */
    private var mBulkUpdate = false
    /**
     * Null whenever no edit is pending; the setters' !! relies on doEdit or edit() having just
     * filled it.
     */
    private var mEditor: SharedPreferences.Editor? = null
    /**
     * The backing file is the one named SETTINGS_NAME, opened with MODE_PRIVATE.
     */
    private val mPref: SharedPreferences = context.getSharedPreferences(SETTINGS_NAME, PRIVATE_MODE)
    private var mcontext: Context = context

    /**
     * Every setData overload runs doEdit, put, doCommit; outside a bulk update, setData("k", "v")
     * opens an editor, puts, commits synchronously and resets mEditor to null.
     */
    fun setData(key: String, value: String) {
        doEdit()
        mEditor!!.putString(key, value)
        doCommit()
    }

    fun setData(key: String, value: Int) {
        doEdit()
        mEditor!!.putInt(key, value)
        doCommit()
    }

    fun setData(key: String, value: Boolean) {
        doEdit()
        mEditor!!.putBoolean(key, value)
        doCommit()
    }

    fun setData(key: String, value: Float) {
        doEdit()
        mEditor!!.putFloat(key, value)
        doCommit()
    }

    /**
     * SharedPreferences has no double type, so 2.5 is stored as the text "2.5", which getDouble
     * parses back and getString also returns.
     */
    fun setData(key: String, value: Double) {
        doEdit()
        mEditor!!.putString(key, value.toString())
        doCommit()
    }

    fun setData(key: String, value: Long) {
        doEdit()
        mEditor!!.putLong(key, value)
        doCommit()
    }

    fun getData(key: String, defValue: String?): String? {
        return mPref.getString(key, defValue)
    }

    fun getString(key: String): String? {
        return mPref.getString(key, null)
    }

    /**
     * Defaults to 0, so a stored 0 and a missing key look the same.
     */
    fun getInt(key: String): Int {
        return mPref.getInt(key, 0)
    }

    fun getInt(key: String, defValue: Int): Int {
        return mPref.getInt(key, defValue)
    }

    fun getLong(key: String): Long {
        return mPref.getLong(key, 0)
    }

    fun getLong(key: String, defValue: Long): Long {
        return mPref.getLong(key, defValue)
    }

    fun getFloat(key: String): Float {
        return mPref.getFloat(key, 0f)
    }

    fun getFloat(key: String, defValue: Float): Float {
        return mPref.getFloat(key, defValue)
    }

    fun getDouble(key: String): Double {
        return getDouble(key, 0.0)
    }

    /**
     * The default goes in as text, so a missing key parses back to defValue; a key holding text
     * such as "abc" throws NumberFormatException and also yields defValue.
     */
    fun getDouble(key: String, defValue: Double): Double {
        return try {
            java.lang.Double.valueOf(mPref.getString(key, defValue.toString()))
        } catch (nfe: NumberFormatException) {
            defValue
        }
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return mPref.getBoolean(key, defValue)
    }

    fun getBoolean(key: String): Boolean {
        return mPref.getBoolean(key, false)
    }

    /*
    * handling logout: "json" clears locally, anything else logs out on the server first
    * */
    fun logout(from: String) {

        // Any value other than "json", compared ignoring case, takes the server path; "JSON"
        // clears locally.
        if (!from.equals("json", ignoreCase = true)) {
            // A dialog needs an Activity window, so an instance holding another context, such as
            // the application context of getInstance, logs out without one.
            val progDialog = (mcontext as? Activity)?.let { LoadingDialog.get(it) }
            progDialog?.show()
            val obj = JSONObject()
            try {
                // A trainer user type sends trainer_id; every other type, including a missing one,
                // sends teacher_id with the same stored USER_ID.
                if (getString(USER_TYPE).equals(TRAINER, ignoreCase = true))
                    obj.accumulate("trainer_id", getString(USER_ID))
                else if (getString(USER_TYPE).equals(TEACHER, ignoreCase = true))
                    obj.accumulate("teacher_id", getString(USER_ID))
                else
                    obj.accumulate("teacher_id", getString(USER_ID))
                obj.accumulate("token_login", true)
                obj.accumulate("token_app_type", TOKEN_APP_TYPE)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // The request is sent to API.LOGOUT with obj, and the two listeners below run when it
            // finishes.
            val json = Json(
                API.LOGOUT, obj,
                Response.Listener { response ->
                    try {
                        progDialog?.hide()
                        // Only a true success clears the store; edit, clear, commit stages the
                        // clear in bulk mode and writes it in one synchronous commit.
                        if (response!!.getBoolean("success")) {
                            edit()
                            clear()
                            commit()
                            // NEW_TASK with CLEAR_TASK starts Login as the root of a fresh task
                            // and drops the back stack, which also lets a non-Activity context
                            // start it.
                            mcontext.startActivity(
                                Intent(
                                    mcontext,
                                    Login::class.java
                                ).addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                )
                            )
                        } else {
                            val message = response.getString("message")
                            // A message that was a JSON object reads back as text starting with
                            // "{"; then the first string in the array under the first key is
                            // shown, so {"token":["expired"]} shows "expired".
                            if (message.startsWith("{", false)) {
                                val msgObj = response.getJSONObject("message")
                                val errorKeys = msgObj.keys()
                                Toast.makeText(
                                    mcontext,
                                    msgObj.getJSONArray(errorKeys.next()).getString(0),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else
                                Toast.makeText(
                                    mcontext,
                                    response.getString("message"),
                                    Toast.LENGTH_SHORT
                                ).show()
                        }
                    } catch (e: Exception) {
                        // A missing field or any other failure while handling the response only
                        // hides the dialog and prints the trace; the store is left as it was.
                        progDialog?.hide()
                        e.printStackTrace()
                    }
                },

                Response.ErrorListener {
                    // On a network or server error the store is untouched and the user can try
                    // again.
                    progDialog?.hide()
                    Timber.d(it.toString())
                    Toast.makeText(
                        mcontext,
                        "Please try again...",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
            // The request runs asynchronously, so logout returns before the store is cleared.
            AppController.instance!!.addToRequestQueue(json)
        } else {
            // The local path clears without contacting the server.
            clear()
            mcontext.startActivity(
                Intent(
                    mcontext,
                    Login::class.java
                ).addFlags(
                    // Outside an Activity a new task is required; clearing it stands in for
                    // finishAffinity.
                    if (mcontext is Activity) 0
                    else Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
            )
            (mcontext as? Activity)?.finishAffinity()
        }

    }

    /**
     * All keys are removed in a single commit; with no keys an empty editor is still opened and
     * committed.
     */
    fun remove(vararg keys: String) {
        doEdit()
        for (s in keys) {
            mEditor!!.remove(s)
        }
        doCommit()
    }

    fun clear() {
        doEdit()
        mEditor!!.clear()
        doCommit()
    }

    /**
     * Starts a bulk update with a new editor, dropping any editor that was left uncommitted; it
     * must be followed by commit().
     */
    fun edit() {
        mBulkUpdate = true
        mEditor = mPref.edit()
    }

    /**
     * Called without an open editor, this fails on the !!; otherwise it writes synchronously and
     * leaves bulk mode.
     */
    fun commit() {
        mBulkUpdate = false
        mEditor!!.commit()
        mEditor = null
    }

    private fun doEdit() {
        // Creates an editor only for a single write; during a bulk update the editor from edit()
        // is reused.
        if (!mBulkUpdate && mEditor == null) {
            mEditor = mPref.edit()
        }
    }

    private fun doCommit() {
        // Skipped in bulk mode so that staged changes wait for commit().
        if (!mBulkUpdate && mEditor != null) {
            mEditor!!.commit()
            mEditor = null
        }
    }

    /**
     * Adds fields to the passed object and returns that same object; with no stored token, put
     * with null removes any existing "token" entry.
     */
    fun getSessionPost(obj: JSONObject): JSONObject {
        try {
            obj.put("token_app_type", TOKEN_APP_TYPE)
            obj.put("token", getString(SESSION_TOKEN))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return obj
    }

    /**
     * Starts with "&", so it is appended after an existing query parameter; with no stored token
     * the text "null" is sent.
     */
    val sessionGet: String get() {
        return "&token_app_type=$TOKEN_APP_TYPE&token=${getString(SESSION_TOKEN)}"
    }

    /**
     * Checks only whether the key is present; its value is ignored.
     */
    fun checkSessionExpire(res: JSONObject): Boolean {
        return res.has("invalid_token")
    }

    object Key {
        const val SAMPLE = "a_sample_key"
    }

    companion object {

        const val PREF_NAME = "ieuk_teacher"
        const val FAIL_POPUP_STATUS = "fail_popup_status"
        const val BLOCK_POPUP = "block_popup"

        const val POPUP_STATUS = "popup_status"
        const val TEACHER_IMAGE = "teacher_image"
        const val TEACHER_TITLE = "teacher_title"
        const val TEACHER_NAME = "teacher_name"
        const val TEACHER_SURNAME = "teacher_surname"
        const val TEACHER_EMAIL = "teacher_email"
        const val TEACHER_PHONE = "teacher_phone"
        const val TEACHER_GENDER = "teacher_gender"
        const val TEACHER_BIRTHDATE = "teacher_birthdate"
        const val TEACHER_AGE_GROUP = "teacher_age_group"
        const val TEACHER_ADDRESS = "teacher_address"
        const val TEACHER_CITY = "teacher_city"
        const val TEACHER_COUNTRY = "teacher_country"
        const val TEACHER_QUALIFICATION = "teacher_qualification"
        const val TEACHER_TAUGHT_AT = "teacher_taught_at"
        const val TEACHER_PROF_BACK = "teacher_prof_back"
        const val TEACHER_TEACHING_DAYS = "teacher_teaching_days"
        const val TEACHER_COURSE_TYPE = "teacher_course_type"
        const val TEACHER_TEACHING_HOURS = "teacher_teaching_hours"
        const val TEACHER_CLASS_SIZE = "teacher_class_size"
        const val TEACHER_ENGLISH_LEVEL = "teacher_english_level"
        const val TEACHER_AREA_INTEREST = "teacher_area_interest"
        const val TEACHER_OTHER_DESCRIPTION = "teacher_other_description"
        const val IS_TRAINER = "is_trainer"

        const val USER_ID_KEY = "user_id_key"
        const val FRANCHISE_CODE = "franchise_code"
        const val FRANCHISE_NAME = "franchise_name"
        const val ACADEMY_ID = "academy_code"

        /**
         * Its stored value is compared, ignoring case, with TRAINER and TEACHER in logout.
         */
        const val USER_TYPE= "USER_TYPE"
        const val TRAINER = "trainer"
        const val TEACHER = "teacher"
        const val USER_ID= "USER_ID"
        const val STATUS = "status"
        const val GROUP = "group"
        const val LOGIN = "login"
        const val VERIFIER = "verifier"
        const val CERTIFICATE = "certificate"
        /**
         * Key under which the session token is read by getSessionPost and sessionGet.
         */
        const val SESSION_TOKEN = "token_tesol"
        const val TOKEN_APP_TYPE = "tesol"

        const val IS_LOGIN = "is_login"
        const val PERSONAL_DETAILS = "personal_details"
        const val SPLASH_FLAG = "splash_flag"
        private const val PRIVATE_MODE = Context.MODE_PRIVATE



        private const val SETTINGS_NAME = "default_settings"
        private const val SHARED = "IEUK Teacher Training"
        private var sSharedPrefs: SharedPrefs? = null

        /**
         * Only the first call creates the instance, from the application context; contexts passed
         * later are ignored. Such an instance shows no dialog during logout, and its local path
         * adds the new-task flags.
         */
        fun getInstance(context: Context): SharedPrefs {
            if (sSharedPrefs == null) {
                sSharedPrefs = SharedPrefs(context.applicationContext)
            }
            return sSharedPrefs as SharedPrefs
        }


        /**
         * Throws until getInstance(Context) has created the shared instance.
         */
        fun getInstance(): SharedPrefs {
            if (sSharedPrefs == null) {
                throw IllegalArgumentException("Should use getInstance(Context) at least once before using this method.")
            }
            return sSharedPrefs!!
        }
    }
}
