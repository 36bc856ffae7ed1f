package com.tordavia.tesol.fragment.home.ui

import android.view.View
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.models.Practice_Data
import com.tordavia.tesol.models.Practice_Raw_Data
import com.tordavia.tesol.models.Practice_SubData
import com.tordavia.tesol.models.ViewType
import com.utils.Practice_All_View
import org.json.JSONArray
import org.json.JSONObject

class HomeFragment : BaseFragment(), View.OnClickListener {
    private var practiceRawDataArrayListAssessment: ArrayList<Practice_Raw_Data>? = null
    private var practice_dataArrayListAssessment: ArrayList<Practice_Data>? = null
    private var practice_all_viewsAssessment: ArrayList<ArrayList<Practice_All_View>>? = null

    private var practice_raw_all_viewsAssessment: ArrayList<Practice_All_View>? = ArrayList<Practice_All_View>()
    private var practiceRawViewListAssessment = ArrayList<ViewType>()
    private var praciseViewListAssessment: ArrayList<ArrayList<ViewType>>? = null

    private var groupNames: ArrayList<String>? = null

    // Parses one practice JSON object and adds its raw data, practice data and view lists
    // to the fragment's collections.
    private fun putDataInModel(practice: JSONObject, practiseid: String, questiontitle: String, trainer_notes: String, teacher_notes: String, aim: String, audioss: String, answer_id: String) {
        try {
            // An empty object adds nothing to any list, so the outer lists gain an entry only for
            // a practice that has at least one key.
            if (practice.length() != 0) {
                // These lists are created fresh on every call so each practice owns its own lists.
                // Entries already added to the outer collections are not changed by later calls.
                practice_raw_all_viewsAssessment = ArrayList<Practice_All_View>()
                practiceRawDataArrayListAssessment = ArrayList<Practice_Raw_Data>()
                practiceRawViewListAssessment = ArrayList<ViewType>()

                // A required key: if it is absent, getString throws, the catch below handles it,
                // and nothing is added for this practice.
                val questioncategory = practice.getString("questioncategory")
                val answers_list = JSONArray()

                val questions = arrayOf("")
                var question: String = ""
                val question_table: String
                var question_2: String = ""
                var question_3: String = ""
                var questionsList = JSONArray()
                var questionsList_2 = JSONArray()
                var questionsList_3 = JSONArray()
                val user_answer: String
                var correct_answer = ""
                var userans_isarryy: Boolean = false
                var optionsListarray = JSONArray()
                var user_answerArray = JSONArray()
                var correct_answerArray = JSONArray()

                var mark: String
                // A missing mark becomes "0" rather than an empty string.
                if (practice.has("mark")) {
                    mark = practice.getString("mark")
                } else {
                    mark = "0"
                }
                // Also required: a missing "hours" skips the practice the same way as a missing
                // category.
                val hours = practice.getString("hours")
                var is_complete: Boolean
                if (practice.has("is_complete"))
                    is_complete = practice.getBoolean("is_complete")
                else
                    is_complete = false

                val hidecoursebook = if (practice.has("hide_coursebook")) practice.getBoolean("hide_coursebook") else false
                val is_roleplay = if (practice.has("is_roleplay")) practice.getBoolean("is_roleplay") else false
                val is_dependent = if (practice.has("is_dependent")) practice.getBoolean("is_dependent") else false
                val dependingpractiseid = if (practice.has("dependingpractiseid")) practice.getString("dependingpractiseid") else ""
                val practise_coursebook = if (practice.has("typeofdependingpractice")) practice.getString("typeofdependingpractice") else ""

                // With no marking method given, the practice is treated as "manual".
                val markingmethod = if (practice.has("markingmethod")) practice.getString("markingmethod") else "manual"

                if (practice.has("question")) {
                    // The question may arrive as an array or as a string. Only the matching
                    // variable is filled; the other keeps its empty default.
                    if (practice.get("question") is JSONArray) {
                        questionsList = practice.getJSONArray("question")
                    } else {
                        question = practice.getString("question")
                    }
                } else
                    questions[0] = ""

                if (practice.has("question_2")) {
                    if (practice.get("question_2") is JSONArray) {
                        questionsList_2 = practice.getJSONArray("question_2")
                        if (is_roleplay) {
                            val optionsStr2 = questionsList_2.toString()

                            // Empty objects are removed from the array text before splitting. For
                            // example, ["a",{},"b"] becomes ["a",,"b"].
                            if (optionsStr2.contains("{}")) {
                                val optionslistdata2 = questionsList_2.toString().replace("{}", "")
                                // Array forms are passed as their JSON text, so the separator
                                // carries the quotes and commas around a "##" element. String
                                // forms below split on a bare "##".
                                getSplittedData(optionslistdata2.trim { it <= ' ' }, "##", ",\\\"##\\\",")
                            } else {
                                val optionslistdata2 = optionsStr2.trim { it <= ' ' }
                                getSplittedData(optionslistdata2, "##", ",\\\"##\\\",")
                            }
                        }
                    } else {
                        question_2 = practice.getString("question_2")
                        if (is_roleplay) {
                            getSplittedData(question_2, "##", "##")
                        }
                    }
                } else
                    questions[0] = ""

                if (practice.has("question_3")) {
                    if (practice.get("question_3") is JSONArray) {
                        questionsList_3 = practice.getJSONArray("question_3")
                        if (is_roleplay) {
                            val optionsStr3 = questionsList_3.toString()

                            if (optionsStr3.contains("{}")) {
                                val optionslistdata3 = questionsList_3.toString().replace("{}", "")
                                getSplittedData(optionslistdata3.trim { it <= ' ' }, "##", ",\\\"##\\\",")
                            } else {
                                val optionslistdata3 = optionsStr3.trim { it <= ' ' }
                                getSplittedData(optionslistdata3, "##", ",\\\"##\\\",")
                            }
                        }
                    } else {
                        question_3 = practice.getString("question_3")
                        if (is_roleplay) {
                            getSplittedData(question_3, "##", "##")
                        }
                    }
                } else
                    questions[0] = ""

                if (practice.has("user_answer")) {
                    if (practice.get("user_answer") is JSONArray) {
                        user_answerArray = practice.getJSONArray("user_answer")
                        // Records which form the answer came in, so readers know whether to use
                        // user_answerArray or user_answer.
                        userans_isarryy = true
                        if (is_roleplay) {
                            val optionslistdata = user_answerArray.toString()
                            getSplittedData(optionslistdata, "##", ",\\\"##\\\",")
                        }
                        // user_answer is a val and is assigned exactly once on every branch,
                        // including when the key is absent.
                        user_answer = ""
                    } else {
                        userans_isarryy = false
                        user_answer = practice.getString("user_answer")
                        if (is_roleplay) {
                            getSplittedData(user_answer, "##", "##")
                        }
                    }
                } else {
                    questions[0] = ""
                    user_answer = ""
                }

                if (practice.has("correct_answer")) {
                    if (practice.get("correct_answer") is JSONArray) {
                        correct_answerArray = practice.getJSONArray("correct_answer")
                        if (is_roleplay) {
                            val optionslistdata = correct_answerArray.toString()
                            getSplittedData(optionslistdata, "##", ",\\\"##\\\",")
                        }
                        correct_answer = ""
                    } else {
                        correct_answer = practice.getString("correct_answer")
                        if (is_roleplay) {
                            getSplittedData(correct_answer, "##", "##")
                        }
                    }
                } else
                    questions[0] = ""
                question_table = if (practice.has("question_table")) practice.getString("question_table") else ""

                if (practice.has("options")) {
                    optionsListarray = practice.getJSONArray("options")
                    if (is_roleplay) {
                        // Here each option is itself an array, so the separator matches a nested
                        // ["##"] element between other entries.
                        getSplittedData(optionsListarray.toString().trim { it <= ' ' }, "##", ",\\[\\\"##\\\"\\],")
                    }
                } else
                    optionsListarray.toString()

                val audiosss = if (practice.has("audio_file")) practice.getString("audio_file") else ""

                val firstViewBlankHeading = ""
                val signsList2 = JSONArray()
                val optionsList = ArrayList<String>()
                val optionsList2 = ArrayList<String>()
                val optionsListArray = ArrayList<JSONArray>()
                // The sub data starts with empty option lists. Only the audio file comes from the
                // JSON.
                val practice_sub_data = Practice_SubData(optionsList, optionsList2, firstViewBlankHeading, optionsListArray, audiosss)

                val practice_raw_data = Practice_Raw_Data(question, question_table, question_2, question_3, questionsList, questionsList_2, questionsList_3, optionsListarray, signsList2, user_answer, correct_answer, user_answerArray, correct_answerArray, practice_sub_data, is_complete, teacher_notes, trainer_notes, aim, answer_id)
                practice_raw_data.isUansIsArray = userans_isarryy
                practiceRawDataArrayListAssessment!!.add(practice_raw_data)
                // This receives the raw-data list created at the start of this call, which holds
                // just this practice's entry. The outer lists must already exist, or !! throws and
                // the catch skips the rest.
                practice_dataArrayListAssessment!!.add(Practice_Data(practiseid, questioncategory, questiontitle, mark, hours, is_complete,false,hidecoursebook, practiceRawDataArrayListAssessment!!, groupNames, "", answer_id, markingmethod, ""))
                // These two adds keep the outer lists in step, so the same index refers to the
                // same practice in each of them.
                praciseViewListAssessment!!.add(practiceRawViewListAssessment)
                practice_all_viewsAssessment!!.add(practice_raw_all_viewsAssessment!!)
            }
        } catch (e: Exception) {
            // Any parse failure is only printed. The caller gets no signal, and entries added
            // before the failure stay in place.
            e.printStackTrace()

        }

    }
}
