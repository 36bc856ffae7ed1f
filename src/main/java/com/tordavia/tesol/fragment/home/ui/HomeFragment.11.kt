package com.tordavia.tesol.fragment.home.ui

import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.android.volley.Response
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.models.Practice_Data
import com.tordavia.tesol.models.Practice_Raw_Data
import com.tordavia.tesol.models.Practice_SubData
import com.tordavia.tesol.models.ViewType
import com.tordavia.tesol.webservice.API
import com.tordavia.tesol.webservice.AppController
import com.tordavia.tesol.webservice.Json
import com.utils.Practice_All_View
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class HomeFragment : BaseFragment(), View.OnClickListener {

    private var sessionId: String? = null
    private var groupNames: ArrayList<String>? = null
    private var practice_raw_all_viewsTheory: ArrayList<Practice_All_View>? = ArrayList()
    private var practiceRawViewListTheory: ArrayList<ViewType> = ArrayList()

    lateinit var homeworkid: String

    lateinit var edtteacherLearnerJournal: EditText

    private var practice_dataArrayListTheory: ArrayList<Practice_Data>? = null
    private var practiceRawDataArrayListTheory: ArrayList<Practice_Raw_Data>? = null

    private var praciseViewListTheory: ArrayList<ArrayList<ViewType>>? = null
    private var practice_all_viewsTheory: ArrayList<ArrayList<Practice_All_View>>? = null


    /**
     * Parses one practice header into a Practice_Raw_Data and Practice_Data and appends them to
     * the fragment's lists.
     */
    private fun putDataInModelTheory(jsonObjectHwHeader: JSONObject, practiseid: String, question_title: String, trainerNotes: String, teacher_notes: String, aim: String, extra: String?) {

        try {
            // An empty header object adds nothing, so none of the four result lists grows for it.
            if (jsonObjectHwHeader.length() != 0) {

                // These lists are recreated on every call because each new Practice_Data and each
                // view-list entry holds them by reference. Reusing them would make every practice
                // share the same rows.
                practice_raw_all_viewsTheory = ArrayList()
                practiceRawDataArrayListTheory = ArrayList()
                practiceRawViewListTheory = ArrayList()

                val questioncategory = jsonObjectHwHeader.getString("questioncategory")
                var jQuestion = JSONArray()
                var jQuestion2 = JSONArray()
                var jQuestion3 = JSONArray()
                var jOptions = JSONArray()
                var jUserAnswer = JSONArray()
                var jCorrectAns = JSONArray()

                // "mark" is optional and defaults to "0", while "hours" below is required.
                var mark = "0"
                if (jsonObjectHwHeader.has("mark")) {
                    mark = jsonObjectHwHeader.getString("mark")
                }
                val hours = jsonObjectHwHeader.getString("hours")

                var is_complete = false
                if (jsonObjectHwHeader.has("is_complete")) {
                    is_complete = jsonObjectHwHeader.getBoolean("is_complete")
                }

                var hide_coursebook = false
                if (jsonObjectHwHeader.has("hide_coursebook")) {
                    hide_coursebook = jsonObjectHwHeader.getBoolean("hide_coursebook")
                }

                var is_roleplay = false
                if (jsonObjectHwHeader.has("is_roleplay")) {
                    is_roleplay = jsonObjectHwHeader.getBoolean("is_roleplay")
                }

                var is_dependent = false
                if (jsonObjectHwHeader.has("is_dependent")) {
                    is_dependent = jsonObjectHwHeader.getBoolean("is_dependent")
                }

                var dependingpractiseid = ""
                if (jsonObjectHwHeader.has("dependingpractiseid")) {
                    dependingpractiseid = jsonObjectHwHeader.getString("dependingpractiseid")
                }

                var typeofdependingpractice = ""
                if (jsonObjectHwHeader.has("typeofdependingpractice")) {
                    typeofdependingpractice = jsonObjectHwHeader.getString("typeofdependingpractice")
                }

                var answer_id = ""
                if (jsonObjectHwHeader.has("answer_id")) {
                    answer_id = jsonObjectHwHeader.getString("answer_id")
                }

                // Without a "markingmethod" key the practice is treated as "manual".
                var markingmethod = "manual"
                if (jsonObjectHwHeader.has("markingmethod")) {
                    markingmethod = jsonObjectHwHeader.getString("markingmethod")
                }

                var question = ""
                var question2 = ""
                var question3 = ""

                // "question" may arrive as a string or an array. When it is an array, the string
                // form stays empty and jQuestion carries the content. Otherwise jQuestion stays an
                // empty array.
                if (jsonObjectHwHeader.has("question")) {
                    val questionObj = jsonObjectHwHeader.get("question")
                    if (questionObj is JSONArray) {
                        question = ""
                        jQuestion = jsonObjectHwHeader.getJSONArray("question")
                    } else {
                        question = jsonObjectHwHeader.getString("question")
                    }
                } else {
                    arrayOfNulls<String>(1)[0] = question
                }

                if (jsonObjectHwHeader.has("question_2")) {
                    val question2Obj = jsonObjectHwHeader.get("question_2")
                    if (question2Obj is JSONArray) {
                        question2 = ""
                        jQuestion2 = jsonObjectHwHeader.getJSONArray("question_2")
                        if (is_roleplay) {
                            if (jQuestion2.toString().contains("{}")) {
                                jQuestion2.toString().replace("{}", "")
                            } else {
                                jQuestion2.toString()
                            }.trim().getSplittedData("##", ",\\\"##\\\",")
                        }
                    } else {
                        question2 = jsonObjectHwHeader.getString("question_2")
                        if (is_roleplay) {
                            question2.getSplittedData("##", "##")
                        }
                    }
                } else {
                    arrayOfNulls<String>(1)[0] = question2
                }

                if (jsonObjectHwHeader.has("question_3")) {
                    val question3Obj = jsonObjectHwHeader.get("question_3")
                    if (question3Obj is JSONArray) {
                        question3 = ""
                        jQuestion3 = jsonObjectHwHeader.getJSONArray("question_3")
                        if (is_roleplay) {
                            if (jQuestion3.toString().contains("{}")) {
                                jQuestion3.toString().replace("{}", "")
                            } else {
                                jQuestion3.toString()
                            }.trim().getSplittedData("##", ",\\\"##\\\",")
                        }
                    } else {
                        question3 = jsonObjectHwHeader.getString("question_3")
                        if (is_roleplay) {
                            question3.getSplittedData("##", "##")
                        }
                    }
                } else {
                    arrayOfNulls<String>(1)[0] = question3
                }

                // Records which form user_answer came in, so readers of Practice_Raw_Data know
                // whether to use useranswer or jUserAnswer.
                var uansIsArray = false
                var useranswer = ""
                if (jsonObjectHwHeader.has("user_answer")) {
                    val userAnsObj = jsonObjectHwHeader.get("user_answer")
                    if (userAnsObj is JSONArray) {
                        useranswer = ""
                        uansIsArray = true
                        jUserAnswer = jsonObjectHwHeader.getJSONArray("user_answer")
                        if (is_roleplay) {
                            jUserAnswer.toString().getSplittedData("##", ",\\\"##\\\",")
                        }
                    } else {
                        uansIsArray = false
                        useranswer = jsonObjectHwHeader.getString("user_answer")
                        if (is_roleplay) {
                            useranswer.getSplittedData("##", "##")
                        }
                    }
                } else {
                    arrayOfNulls<String>(1)[0] = useranswer
                }

                var correctanswer = ""
                if (jsonObjectHwHeader.has("correct_answer")) {
                    val correctAnsObj = jsonObjectHwHeader.get("correct_answer")
                    if (correctAnsObj is JSONArray) {
                        correctanswer = ""
                        jCorrectAns = jsonObjectHwHeader.getJSONArray("correct_answer")
                        if (is_roleplay) {
                            jCorrectAns.toString().getSplittedData("##", ",\\\"##\\\",")
                        }
                    } else {
                        correctanswer = jsonObjectHwHeader.getString("correct_answer")
                        if (is_roleplay) {
                            correctanswer.getSplittedData("##", "##")
                        }
                    }
                } else {
                    arrayOfNulls<String>(1)[0] = correctanswer
                }

                var question_table = ""
                if (jsonObjectHwHeader.has("question_table")) {
                    question_table = jsonObjectHwHeader.getString("question_table")
                }

                // When present, "options" must be a JSON array; getJSONArray throws on any other
                // type.
                if (jsonObjectHwHeader.has("options")) {
                    jOptions = jsonObjectHwHeader.getJSONArray("options")
                    if (is_roleplay) {
                        jOptions.toString().trim().getSplittedData("##", ",\\[\\\"##\\\"\\],")
                    }
                } else {
                    jOptions.toString()
                }

                var audioFile = ""
                if (jsonObjectHwHeader.has("audio_file")) {
                    audioFile = jsonObjectHwHeader.getString("audio_file")
                }

                // Always empty here; theory practices carry no match-the-following data.
                val matchTheFollowing = JSONArray()

                // Only the audio file name is carried in the sub-data; the other fields start
                // empty.
                val subData = Practice_SubData(ArrayList<String>(), ArrayList<String>(), "", ArrayList<JSONArray>(), audioFile)


                val practiceRawData = Practice_Raw_Data(question, question_table, question2, question3, jQuestion, jQuestion2, jQuestion3,
                        jOptions, matchTheFollowing, useranswer, correctanswer, jUserAnswer, jCorrectAns, subData, is_complete, teacher_notes, trainerNotes, aim, answer_id)
                practiceRawData.uansIsArray = uansIsArray
                practiceRawDataArrayListTheory!!.add(practiceRawData)
                // The raw-data list passed here holds only this one entry, because it was reset
                // above.
                practice_dataArrayListTheory!!.add(Practice_Data(practiseid, questioncategory, question_title, mark, hours,
                        is_complete, false, hide_coursebook, practiceRawDataArrayListTheory!!, groupNames, "", answer_id, markingmethod, ""))

                // These two adds keep praciseViewListTheory and practice_all_viewsTheory
                // index-aligned with practice_dataArrayListTheory. The three lists must already be
                // non-null, or the !! throws into the catch below.
                praciseViewListTheory!!.add(practiceRawViewListTheory)
                practice_all_viewsTheory!!.add(practice_raw_all_viewsTheory!!)

            }
        } catch (ex: Exception) {
            // Any parse failure, such as a missing "questioncategory" or "hours" or a non-array
            // "options", is printed and swallowed. Entries added before the failure stay, and the
            // caller gets no signal.
            ex.printStackTrace()
        }

    }

    /**
     * Sends the learner journal text as a homework answer. isSave true saves a draft, false
     * submits.
     */
    fun submit_answer(isSave: Boolean) {

        try {
            val jsonData = JSONObject()
            // On a fresh JSONObject, accumulate behaves like put because no earlier value exists
            // for the key.
            jsonData.accumulate("teacher_id", preferences!!.getString("USER_ID"))
            jsonData.accumulate("session_id", sessionId)
            jsonData.accumulate("homework_id", homeworkid)
            jsonData.accumulate("type", "homework")

            val userAnswerArray = JSONArray()
            val userAnswerArrayChild = JSONArray()
            // The answer is nested as [[text]], a one-row, one-cell array of trimmed journal text.
            userAnswerArray.put(userAnswerArrayChild.put(edtteacherLearnerJournal.text.toString().trim()))
            jsonData.put("user_answer", userAnswerArray)

            // Exactly one of is_save and is_submit is true; the other is sent as an empty string
            // rather than false.
            if (isSave)
                jsonData.put("is_save", isSave).put("is_submit", "")
            else
                jsonData.put("is_save", "").put("is_submit", true)

            // The dialog is hidden by the error listener here. On success, hiding is left to
            // SubmitAnswerListener.
            progDialog!!.show()

            val jsonObject = Json(API.TESOL_PRACTISE_SUBMIT, preferences!!.getSessionPost(jsonData),
                    SubmitAnswerListener(this, isSave),
                    Response.ErrorListener { error ->
                        progDialog!!.hide()
                        Timber.d(error.toString())
                        Toast.makeText(activity, "Please try again...", Toast.LENGTH_SHORT).show()
                    })
            AppController.getInstance()!!.addToRequestQueue(jsonObject)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

    }

}
