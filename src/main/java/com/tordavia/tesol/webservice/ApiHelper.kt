/*
 * Builds GET URLs for session, note, feedback, profile, assessment, theory, practice, preview,
 * status and group data, and hands each request to AppController.instance.addToRequestQueue; every
 * method returns at once and the answer comes back later through the listeners. Each URL is the
 * API endpoint plus a query string built by concatenation: usually a user id read from SharedPrefs
 * under a parameter name that is itself stored under "user_id_key", then method-specific values,
 * then preferences.sessionGet last. Every success listener reads "success": true passes the whole
 * JSONObject to resultReceiver.response, false shows the server's "message" in a Toast, and a JSON
 * parse failure is only printed. Every error listener logs through Timber and shows "Please try
 * again". Most methods show progDialog before building the request and hide it in both listeners;
 * get_session_list, getPPTList and get_groups never touch it.
 */
package com.tordavia.tesol.webservice

import android.content.Context
import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import com.tordavia.tesol.helper.SharedPrefs
import com.tordavia.tesol.interfaces.ResultReceiver
import com.tordavia.tesol.progress.LoadingDialog
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * One instance holds a single context, dialog and preferences object for all its calls. If two
 * calls overlap, the first response to arrive hides the same dialog the second one showed, while
 * that second request is still pending.
 */
class ApiHelper(context: Context) {
    var context = context
    /**
     * The field is nullable, but every method dereferences it with !!, so a null from
     * LoadingDialog.get surfaces as a NullPointerException at the first show or hide.
     */
    protected var progDialog: LoadingDialog? = LoadingDialog.get(context)
    protected var preferences: SharedPrefs = SharedPrefs.getInstance(context)

//---session----------------------------------------------------------------

    init {
        // Runs after the property initializers above, so once construction finishes preferences
        // holds this new SharedPrefs(context), not the object returned by getInstance.
        preferences = SharedPrefs(context)
    }

    fun get_session_list(resultReceiver: ResultReceiver) {
        // sessionGet is appended directly, with no separator added here. With user_id_key =
        // "trainer_id" and USER_ID = "42", the query begins "?trainer_id=42" and the sessionGet
        // text follows immediately.
        val json = Json(API.SessionsList + "?" + preferences.getString("user_id_key") + "=" + preferences.getString("USER_ID") + preferences.sessionGet,
            Response.Listener { response ->
                try {
                    // getBoolean throws JSONException when "success" is missing or is not a
                    // boolean; the catch below swallows it, so the receiver is not called and no
                    // Toast appears.
                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        // On a false result the receiver is never called, so the caller gets no
                        // callback at all, only the Toast. A missing "message" key throws and
                        // lands in the same catch.
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    // The failure is only printed to the stack trace; the user sees nothing, and
                    // the receiver is not called.
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                Timber.d(error.toString())
                // Reached on network or HTTP failures reported by Volley; the receiver is not
                // called on this path either.
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
            })
        // AppController.instance must be non-null here or this throws instead of queuing the
        // request.
        AppController.instance!!.addToRequestQueue(json)
    }

//---trainer notes----------------------------------------------------------------

    fun get_trainerNotes(resultReceiver: ResultReceiver) {
        // show() comes before the request is queued, and both listeners below call hide(). Any new
        // path that returns without reaching a listener would leave the dialog on screen.
        progDialog!!.show()
        // Hits the same endpoint as getTrainerNote, but without session_id and with the stored
        // parameter name instead of a fixed "trainer_id".
        val json = Json(API.TRAINER_SESSION_NOTE + "?" + preferences.getString("user_id_key") + "=" + preferences.getString("USER_ID") + preferences.sessionGet,
            Response.Listener { response ->
                progDialog!!.hide()
                try {
                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                progDialog!!.hide()
                Timber.d(error.toString())
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(json)
    }

//---ppt feedback----------------------------------------------------------------

    fun getPPTList(resultReceiver: ResultReceiver, session_id: String) {
        // session_id is inserted as given, with no encoding here, so callers must pass a value
        // that is already valid inside a query string. For example, session_id "5" gives
        // "?session_id=5&" followed by the user-id pair.
        val json = Json(API.PPTList + "?session_id=" + session_id + "&" + preferences.getString("user_id_key") + "=" + preferences.getString("USER_ID") + preferences.sessionGet,
            Response.Listener { response ->
                try {
                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                Timber.d(error.toString())
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(json)
    }
//------------------trainer notes ---------------------------------

    fun getTrainerNote(resultReceiver: ResultReceiver, session_id: String) {
        progDialog!!.show()
        // The user id goes out under the fixed name "trainer_id", not the name stored under
        // "user_id_key". A value of "3" for session_id gives "?session_id=3&trainer_id=<USER_ID>"
        // followed by sessionGet.
        val json = Json(API.TRAINER_SESSION_NOTE + "?session_id=" + session_id + "&trainer_id=" + preferences.getString("USER_ID") + preferences.sessionGet,
            Response.Listener { response ->
                progDialog!!.hide()
                try {
                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                progDialog!!.hide()
                Timber.d(error.toString())
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(json)
    }


//---get User profile----------------------------------------------------------------

    fun get_userProfile(resultReceiver: ResultReceiver) {
        progDialog!!.show()
        // The profile endpoint takes the user id under the fixed name "id".
        val json = Json(API.GET_TESOL_PROFILE + "?id=" + preferences.getString("USER_ID") + preferences.sessionGet,
            Response.Listener { response ->
                progDialog!!.hide()
                try {
                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                progDialog!!.hide()
                Timber.d(error.toString())
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(json)
    }
//---get feedback report----------------------------------------------------------------

    fun gettrainerfeedbackReport(resultReceiver: ResultReceiver, group_id: String) {
        progDialog!!.show()
        var group_detail = ""
        // Comparing to "" while ignoring case is just an emptiness test, so an empty group_id
        // leaves the parameter out entirely.
        if (!group_id.equals("", ignoreCase = true)) {
            // For group_id "7", this yields "&group_id=7", placed between trainer_id and
            // sessionGet in the URL below.
            group_detail = "&group_id=$group_id"
        }
        val json = Json(API.GET_TRAINER_FEEDBACK_REPORT + "?trainer_id=" + preferences.getString("USER_ID") + group_detail + preferences.sessionGet,
            Response.Listener { response ->
                progDialog!!.hide()
                try {
                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                progDialog!!.hide()
                Timber.d(error.toString())
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(json)
    }

    fun getTeacherNote(resultReceiver: ResultReceiver) {
        progDialog!!.show()
        val json = Json(API.TEACHER_NOTE_LIST + "?" + preferences.getString("user_id_key") + "=" + preferences.getString("USER_ID") + preferences.sessionGet,
            Response.Listener { response ->
                progDialog!!.hide()
                try {
                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        // The match is exact and case-sensitive. Only the message "No Data Found."
                        // is silenced; any other wording, including a different case, still shows
                        // a Toast. In both cases the receiver is not called.
                        if (!response.getString("message").equals("No Data Found.")) {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()

                }
            },
            Response.ErrorListener { error ->
                progDialog!!.hide()
                Timber.d(error.toString())
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(json)
    }

    fun getTeacherAssessment(resultReceiver: ResultReceiver, session_id: String) {
        progDialog!!.show()
        // The ordering is session_id first, then the user-id pair, then sessionGet, the same shape
        // as getPPTList and getTeacherTheory.
        val json = Json(
            API.AssessmentList + "?session_id=" + session_id + "&" + preferences.getString("user_id_key") + "=" + preferences.getString("USER_ID") + preferences.sessionGet,
            Response.Listener<JSONObject> { response ->
                progDialog!!.hide()
                try {
                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()

                }
            },
            Response.ErrorListener { error ->
                progDialog!!.hide()
                Timber.d(error.toString())
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(json)
    }

    fun getTeacherTheory(resultReceiver: ResultReceiver, session_id: String) {
        progDialog!!.show()

        // Like getTeacherAssessment, but on the theories endpoint; a false "success" still
        // surfaces as a Toast, not a callback.
        val json = Json(API.TheoriesList + "?session_id=" + session_id + "&" + preferences.getString("user_id_key") + "=" + preferences.getString("USER_ID") + preferences.sessionGet,
            Response.Listener<JSONObject> { response ->
                progDialog!!.hide()
                try {

                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                progDialog!!.hide()
                Timber.d(error.toString())
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()

            })
        AppController.instance!!.addToRequestQueue(json)
    }

    fun getTeacherPracticeCount(resultReceiver: ResultReceiver, teacher_id: String) {
        progDialog!!.show()
        var query = ""
        // USER_TYPE is compared without regard to case, so "Trainer" or "VERIFIER" also take this
        // branch. Trainer and verifier users send the teacher_id argument, for example
        // "&teacher_id=15", after their own id.
        if (preferences.getString("USER_TYPE").equals("trainer", ignoreCase = true) || preferences.getString("USER_TYPE").equals("verifier", ignoreCase = true)) {
            query = "?" + preferences.getString("user_id_key") + "=" + preferences.getString("USER_ID") + "&teacher_id=" + teacher_id + preferences.sessionGet
        } else if (preferences.getString("USER_TYPE").equals("teacher", ignoreCase = true)) {
            // For any other USER_TYPE, query stays empty and the request goes to the bare URL with
            // no id or sessionGet.
            query = "?" + preferences.getString("user_id_key") + "=" + preferences.getString("USER_ID") + preferences.sessionGet
        }
        // The dialog shown above is hidden by both listeners no matter which branch built the
        // query.
        val json = Json(API.TEACHER_PRACTICE_COUNT + query,
            Response.Listener { response ->
                progDialog!!.hide()
                try {
                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                progDialog!!.hide()
                Timber.d(error.toString())
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(json)
    }

    fun getTeacherPracticeRemaining(resultReceiver: ResultReceiver, teacher_id: String) {
        // Only a USER_TYPE of "teacher" shows the dialog and queues a request. For any other type
        // nothing is sent and the receiver is never called.
        if (preferences.getString("USER_TYPE").equals("teacher", ignoreCase = true)) {
            progDialog!!.show()
            // The query carries only the stored user-id pair and sessionGet.
            val query = "?" + preferences.getString("user_id_key") + "=" + preferences.getString("USER_ID") + preferences.sessionGet
            val json = Json(API.TEACHER_PRACTICE_REMAINING + query,
                Response.Listener { response ->
                    progDialog!!.hide()
                    try {
                        if (response.getBoolean("success")) {
                            resultReceiver.response(response)
                        } else {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { error ->
                    progDialog!!.hide()
                    Timber.d(error.toString())
                    Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
                })
            AppController.instance!!.addToRequestQueue(json)
        }
    }

    fun getPreview(resultReceiver: ResultReceiver, session_id: String, teacher_id: String, assessmentType: String) {
        progDialog!!.show()
        var query = ""
        // Trainers and verifiers add teacher_id. Both branches pass assessmentType as assessment_type and
        // session_id.
        if (preferences.getString("USER_TYPE").equals("trainer", ignoreCase = true) || preferences.getString("USER_TYPE").equals("verifier", ignoreCase = true)) {
            // The parameter order is user-id pair, teacher_id, assessment_type, session_id, then
            // sessionGet. Every value is inserted as given, with no encoding here.
            query = "?" + preferences.getString("user_id_key") + "=" + preferences.getString("USER_ID") + "&teacher_id=" + teacher_id + "&assessment_type=" + assessmentType + "&session_id=" + session_id + preferences.sessionGet
        } else if (preferences.getString("USER_TYPE").equals("teacher", ignoreCase = true)) {
            // The teacher branch has the same shape as the trainer branch, minus teacher_id. For
            // example, assessmentType "pre" and session_id "2" give
            // "&assessment_type=pre&session_id=2" after the user-id pair.
            query = "?" + preferences.getString("user_id_key") + "=" + preferences.getString("USER_ID") + "&assessment_type=" + assessmentType + "&session_id=" + session_id + preferences.sessionGet
        }
        val json = Json(API.PREVIEW + query,
            Response.Listener { response ->
                progDialog!!.hide()
                try {
                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                progDialog!!.hide()
                Timber.d(error.toString())
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(json)
    }

    fun updateStatus(resultReceiver: ResultReceiver, type: String) {
        val jsonObject = JSONObject()
        try {
            // accumulate on a fresh object stores each value directly; only a key that repeats,
            // for example if user_id_key held "type" or "token", would turn that entry into a
            // JSONArray.
            jsonObject.accumulate(preferences.getString("user_id_key"), preferences.getString("USER_ID"))
            jsonObject.accumulate("type", type)
            jsonObject.accumulate("token_app_type", "tesol")
            jsonObject.accumulate("token", preferences.getString("token_tesol"))
        } catch (e: JSONException) {
            // A JSONException here is only printed, and the method carries on to show the dialog
            // and queue the request.
            e.printStackTrace()
        }
        progDialog!!.show()
        // The GET URL itself carries the user-id pair and "&type=" plus the type argument,
        // inserted as given, followed by sessionGet.
        val json = Json(
            API.TESOL_POPUP_STATUS_UPDATE + "?" + preferences.getString("user_id_key") + "=" + preferences.getString("USER_ID") + "&type=" + type + preferences.sessionGet,
            Response.Listener<JSONObject> { response ->
                progDialog!!.hide()
                try {
                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                progDialog!!.hide()
                Timber.d(error.toString())
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(json)
    }

    fun get_groups(resultReceiver: ResultReceiver) {
        // The user id is sent under the fixed name "user_id". No dialog is shown, so a slow or
        // failed call gives no visible sign until the error Toast appears.
        val json = Json(API.GET_TESOL_GROUP_DETAILS + "?user_id=" + preferences.getString("USER_ID") + preferences.sessionGet,
            Response.Listener { response ->
                try {
                    if (response.getBoolean("success")) {
                        resultReceiver.response(response)
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                Timber.d(error.toString())
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
            })
        AppController.instance!!.addToRequestQueue(json)
    }
}
