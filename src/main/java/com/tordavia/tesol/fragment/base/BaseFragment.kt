/*
 * Builds practice-question screens from a Practice_Raw_Data record chosen by question type, and
 * turns the answers entered there back into a JSON submission. onAttach creates the shared helpers
 * first. getView then resets the per-build fields and fills index 0 of the record's answerArray
 * from saved user answers or blank defaults. It asks Practice_All_View for the matching widget and
 * wraps it through getReturnView. getSubmitObject later reads that same answerArray slot and
 * writes it under "user_answer", so answerArray is the state the view and the submission share;
 * small helpers split and strip bracketed answer strings.
 */
package com.tordavia.tesol.fragment.base

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tordavia.tesol.helper.SharedPrefs
import com.tordavia.tesol.interfaces.OnChangeListener
import com.tordavia.tesol.models.Practice_Data
import com.tordavia.tesol.models.Practice_Raw_Data
import com.tordavia.tesol.models.Task_Data
import com.tordavia.tesol.models.ViewType
import com.tordavia.tesol.progress.LoadingDialog
import com.tordavia.tesol.webservice.ApiHelper
import com.utils.ConnectionDetector
import com.utils.CustomDialog
import com.utils.Practice_All_View
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Open base that subclasses extend; the widely visible fields hold state for the view currently
 * being built and are overwritten on each getView call.
 */
open class BaseFragment : Fragment() {
    /**
     * Created in onAttach from the host activity; the setter is protected so only subclasses can
     * replace it.
     */
    var helper: ApiHelper? = null
        protected set
    var connectionDetector: ConnectionDetector? = null
        protected set
    var preferences: SharedPrefs? = null
        protected set
    var progDialog: LoadingDialog? = null
        protected set
    var customDialog: CustomDialog? = null
        protected set
    /**
     * Replaced with a new instance on every getView call and reused by getReturnView as the
     * default wrapper.
     */
    var scrollView: NestedScrollView? = null
    var rootLayout: LinearLayout? = null
    protected var practice_all_view: Practice_All_View? = null
    protected var current_practice_data: Practice_Data? = null
    protected var dependent_practice_data: Practice_Data? = null
    protected var parent_dependent_practice_data: Practice_Data? = null
    protected var current_practise_raw_data: Practice_Raw_Data? = null
    var current_task_data: Task_Data? = null
        protected set
    protected var dependent_task_data: Task_Data? = null
    /**
     * Scratch arrays that getView resets to empty at the start of each build; which one holds
     * saved answers depends on the question type.
     */
    var sArray: JSONArray? = null
    var fArray: JSONArray? = null
    var tempF: JSONArray? = null
    var tempS: JSONArray? = null
    var fList: ArrayList<String>? = null
    var sList: ArrayList<String>? = null
    lateinit var child: Array<String>
    lateinit var tempArray: Array<String>
    lateinit var questionArray: Array<String>
    /**
     * These counters and positions are never reset by getView, so values a subclass sets persist
     * across builds.
     */
    protected var paramC = 0
    protected var topicPosition = 0
    var upDown = 0
    var viewType = 0
    var wordLength = 0
    var GET_PPT_FILE = 7
    protected var tempString: String = ""
    var obj: JSONObject? = null
    var tableParam = false
    var flagPutData = false
    protected var sendque = 0
    protected var sendquegpos = 0
    var isDoubleDependent = false
    protected var dependent_task_id: String? = ""
    protected var dependent_practise_id: String? = ""
    /**
     * Starts as the string "0" rather than empty, unlike the neighbouring id strings.
     */
    protected var self_marking_type: String? = "0"
    protected var groupQtype: String? = ""
    protected var dependent_task_pos = -1
    protected var dependent_practise_pos = -1
    protected var task_dataArrayList: ArrayList<Task_Data>? = null
    protected var task_postion = 0
    /**
     * Reset to -1 by getView; the reading_no_blanks branch compares against -1 when choosing which
     * answers to store.
     */
    protected var dependentFlag = -1
    protected var dptype = -1
    protected var dpSubtype = -1
    var corrAns: String = ""
    var request = false
    var permission = false

    private var type: String? = ""
    protected var posList: ArrayList<ArrayList<String>>? = null
    protected var pracice_pos: Int = 0
    protected var groupPos: Int = 0
    /**
     * Eighteen labels, "A" to "R", indexed by position.
     */
    protected var alphabets = arrayOf(
        "A", "B", "C", "D", "E", "F",
        "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R"
    )
    var matchposList: ArrayList<String>? = null
    lateinit var header: Array<String>
    protected var praticeAllviewList = ArrayList<ArrayList<ArrayList<Practice_All_View>>>()
    var underlinecolor: String = ""
    protected var splitString: String? = null

    var corAnsPoslist: ArrayList<String>? = null

    /**
     * Each helper is built from the host activity through a safe call, so it stays null if no
     * activity is available; getView and getReturnView later dereference scrollView with !!, so
     * onAttach must have run first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        connectionDetector = activity?.let { ConnectionDetector(it) }
        helper = activity?.let { ApiHelper(it) }
        preferences = activity?.let { SharedPrefs(it) }
        progDialog = LoadingDialog.get(requireActivity())
        customDialog = activity?.let { CustomDialog(it) }
        scrollView = activity?.let { NestedScrollView(it) }
    }

    /**
     * The parameters share names with the fields and shadow them, so inside this method those
     * names mean the arguments and the fields are left unchanged. The result is always built with
     * gORs 0 and viewType 0 or 1.
     */
    open fun getView(
        from: String?,
        groupPosition: Int,
        current_practice_data: Practice_Data?,
        current_practise_raw_data: Practice_Raw_Data?,
        current_task_data: Task_Data?,
        qType: String?,
        changeListener: OnChangeListener?,
        fromWhere: String?
    ): ViewType {
        // A fresh Practice_All_View is made per build and given the current practice, raw and task
        // data before any widget is requested.
        practice_all_view = activity?.let { Practice_All_View(it) }
        viewType = 0
        wordLength = 0
        rootLayout = LinearLayout(activity)
        rootLayout!!.orientation = LinearLayout.VERTICAL
        // Recreated here so getReturnView attaches the new layout to an empty scroll container.
        scrollView = activity?.let { NestedScrollView(it) }
        var questionLayout = LinearLayout(activity)
        var mainLayout = LinearLayout(activity)
        questionLayout.orientation = LinearLayout.VERTICAL
        mainLayout.orientation = LinearLayout.VERTICAL
        fArray = JSONArray()
        sArray = JSONArray()
        tempF = JSONArray()
        tempS = JSONArray()
        fList = ArrayList()
        sList = ArrayList()
        type = ""
        tempString = ""
        splitString = ""
        tableParam = false
        obj = JSONObject()
        flagPutData = false
        // Everything from here resets state left by the previous build, so one fragment can render
        // several questions in turn.
        isDoubleDependent = false
        dptype = -1
        dpSubtype = -1
        posList = null
        practice_all_view!!.setCureentPracticeData(current_practice_data)
        practice_all_view!!.setCureentPracticeRawData(current_practise_raw_data)
        practice_all_view!!.setCureentTaskData(current_task_data)
        corrAns = ""

        try {
            when (qType) {
                "reading_no_blanks" -> {
                    try {
                        tempArray = arrayOf()
                        // A null from throws here, and the inner catch then skips adding the
                        // widget.
                        if (from!!.contains("checking")) {
                            sArray = current_practise_raw_data!!.useranswerArray
                        } else {
                            viewType = 1
                        }
                        // flagPutData was just reset to false, so this check always runs; answers
                        // are rebuilt only while practiceSubData.tempString is blank, and the
                        // branch stores a text there through setTempString.
                        if (!flagPutData) {
                            if (current_practise_raw_data!!.practiceSubData.tempString.trim().isEmpty()) {
                                flagPutData = true
                            }
                        }
                        if (flagPutData) {
                            // Multi-line questions are joined with "<br/>": ["A","B @@"] becomes
                            // "A<br/>B @@", which ends in "@@" and so gets a trailing space.
                            if (current_practise_raw_data!!.questionArray.length() != 0) {
                                fArray = current_practise_raw_data.questionArray
                                for (x in 0 until fArray!!.length()) {
                                    tempString = if (x == 0) fArray!!.getString(x) else {
                                        tempString + "<br/>" + fArray!!.getString(x)
                                    }
                                }
                                // A joined text shorter than two characters makes substring throw,
                                // and the inner catch then leaves mainLayout empty.
                                if (tempString.substring(tempString.length - 2) == "@@") {
                                    tempString = tempString + " "
                                }
                            } else {
                                // Replace with a String argument is literal, so only the exact
                                // "^$^" sequence is removed.
                                tempString = current_practise_raw_data.question.replace("^$^", "")
                                var str: String
                                // When "#!" is present, the text after its first occurrence is
                                // taken from the raw question, so the "^$^" removal above does not
                                // apply to it: "Intro#!Fill @@" gives "Fill @@", then "Fill @@ ".
                                if (current_practise_raw_data.question.contains("#!")) {
                                    str = current_practise_raw_data.question.split("#!").toTypedArray()[1]
                                } else {
                                    str = tempString
                                }

                                var subString = str.substring(str.length - 2, str.length)
                                if (subString == "@@") {
                                    str = str + " "
                                }
                                // Newlines here become "<br>", while the array path above joins
                                // with "<br/>".
                                tempString = str.replace("\n".toRegex(), "<br>")
                            }
                            // With no stored answers, the first string of each option array is
                            // collected as that blank's default.
                            if (current_practise_raw_data.answerArray.length() == 0) {
                                if (current_practise_raw_data.optionsArray.length() != 0) {
                                    for (z in 0 until current_practise_raw_data.optionsArray.length()) {
                                        tempF!!.put(current_practise_raw_data.optionsArray.getJSONArray(z).getString(0))
                                    }
                                }
                            }

                            current_practise_raw_data.practiceSubData.setTempString(tempString)
                            if (from.contains("checking")) {
                                if (sArray!!.length() > 0) {
                                    // Answers saved by getSubmitObject end in ";", and Kotlin's
                                    // split keeps trailing empty strings, so that ";" is dropped
                                    // first: "a;b;" gives ["a","b"], one entry per blank.
                                    tempArray = sArray!!.getString(0).removeSuffix(";").split(";".toRegex()).toTypedArray()
                                }
                            }
                            // dptype is reset to -1 above, so in checking mode the split saved
                            // answers always go into slot 0. Outside checking, the option defaults
                            // are used when there are any, otherwise the empty tempArray.
                            if ((from.contains("checking") && dptype == -1)) {
                                // put(0, …) replaces any existing first entry rather than
                                // inserting before it.
                                current_practise_raw_data.answerArray.put(0, JSONArray(listOf(*tempArray)))
                            }
                            else if (from.contains("checking") && tempF!!.length() == tempArray.size) {
                                current_practise_raw_data.answerArray.put(0, JSONArray(listOf(*tempArray)))
                            } else if (tempF != null && tempF!!.length() > 0) {
                                current_practise_raw_data.answerArray.put(0, tempF)
                            } else if (tempArray != null) {
                                current_practise_raw_data.answerArray.put(0, JSONArray(listOf(*tempArray)))
                            } else {
                                current_practise_raw_data.answerArray.put(0, tempF)
                            }
                        }
                        mainLayout.removeAllViews()
                        mainLayout.addView(practice_all_view!!.getWritingBlanksView(0, 0, from))
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                "reading" -> {
                    var tempTextView =
                        practice_all_view!!.getOnlyTextView(current_practise_raw_data!!.question, from!!)
                    mainLayout.removeAllViews()
                    mainLayout.addView(tempTextView)
                }

                "writing_at_end" -> {
                    // Saved answers are read regardless of mode; flagPutData turns on only when
                    // nothing is stored in answerArray yet.
                    sArray = current_practise_raw_data!!.useranswerArray

                    if (!flagPutData) {
                        if (current_practise_raw_data.answerArray.length() == 0) {
                            flagPutData = true
                        }
                    }
                    var question: String = current_practise_raw_data.question
                    if (qType.contains("multi_color")) {
                        question = current_practise_raw_data.question.split("#%").toTypedArray()[1]
                    } else {
                        // A question holding both "/t" and "#%" keeps the text after the first
                        // "/t"; otherwise one with "#@" keeps the text after the first "#@". For
                        // example, "Head#@Line1\nLine2" gives "Line1\nLine2".
                        if (current_practise_raw_data.question.contains("/t") && current_practise_raw_data.question.contains(
                                "#%"
                            )
                        ) {
                            question = current_practise_raw_data.question.split("/t").toTypedArray()[1]
                        } else if (current_practise_raw_data.question.contains("#@")) {
                            question = current_practise_raw_data.question.split("#@").toTypedArray()[1]
                        }
                    }
                    // A question shorter than two characters makes substring throw, which the
                    // outer catch absorbs, so no widget is added.
                    var subString = question.substring(question.length - 2, question.length)
                    if (subString == "@@") question = "$question "
                    tempArray = question.split("\n".toRegex()).toTypedArray()
                    current_practise_raw_data.practiceSubData.setfList(ArrayList(tempArray.asList()))
                    // The question's lines are the list's rows; their answers start from the saved
                    // ones, or empty.
                    if (flagPutData) {
                        // For "Line1\nLine2" with nothing saved, this yields ["",""], one empty
                        // answer per line.
                        val answers = if (sArray!!.length() > 0) sArray!!.getJSONArray(0) else JSONArray(tempArray.map { "" })
                        current_practise_raw_data.answerArray.put(0, answers)
                    }

                    mainLayout.addView(
                        practice_all_view!!.getWritingAtStartAndEndView(
                            0,
                            1,
                            current_practise_raw_data.answerArray,
                            current_practise_raw_data.practiceSubData.getfList(),
                            false,
                            upDown,
                            0,
                            true,
                            from
                        )
                    )
                }

                "multi_choice_question", "multi_choice_question_multiple" -> {
                    // In checking mode sArray becomes the first saved answer array; otherwise it
                    // stays the empty array created above.
                    if (from!!.contains("checking")) {
                        val arr = current_practise_raw_data!!.useranswerArray
                        if (arr.length() > 0) sArray = arr.getJSONArray(0)
                    }
                    if (!flagPutData) {
                        if (current_practise_raw_data!!.answerArray.length() == 0) {
                            flagPutData = true
                        }
                    }
                    val optionsArray = current_practise_raw_data!!.optionsArray
                    if (optionsArray.length() != 0) {
                        // The option list is cleared first so repeated builds on the same record
                        // do not add duplicate option sets.
                        current_practise_raw_data.practiceSubData.tempJSONArrayList.clear()
                        for (x in 0 until optionsArray.length()) {
                            current_practise_raw_data.practiceSubData.tempJSONArrayList.add(
                                optionsArray.getJSONArray(
                                    x
                                )
                            )
                            obj = JSONObject()
                            // In checking mode with saved answers, each option's entry copies
                            // "ans_pos" and "ans" from the saved object at the same index.
                            if (from.contains("checking") && sArray!!.length() > 0) {
                                if (qType == "multi_choice_question_multiple") {
                                    obj!!.put(
                                        "ans_pos",
                                        if (sArray!!.optJSONObject(x)
                                                ?.getString("ans_pos") != null
                                        ) {
                                            sArray!!.getJSONObject(x).getString("ans_pos")
                                        } else {
                                            -1
                                        }
                                    )
                                } else {
                                    // For single choice, a missing saved entry or key falls back
                                    // to ans_pos "-1" and an empty ans.
                                    try {
                                        obj!!.put("ans_pos", sArray!!.getJSONObject(x).getString("ans_pos"))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        obj!!.put("ans_pos", "-1")
                                        obj!!.put("ans", "")
                                    }
                                }
                                if (qType.contains("writing_at_end")) obj!!.put(
                                    "text_ans",
                                    sArray!!.getJSONObject(x).getString("text_ans")
                                )

                                // A missing "ans" is ignored, so the entry keeps whatever the
                                // fallback above put there.
                                try {
                                    obj!!.put("ans", sArray!!.getJSONObject(x).getString("ans"))
                                } catch (e: Exception) {
                                }
                            } else {
                                // Fresh answers: the multiple type starts with an empty position
                                // array, the single type with position -1.
                                if (qType == "multi_choice_question_multiple") {
                                    obj!!.put("ans_pos", JSONArray())
                                } else {
                                    obj!!.put("ans_pos", -1)
                                }
                                if (qType.contains("writing_at_end")) obj!!.put("text_ans", "")
                                obj!!.put("ans", "")
                            }


                            // For the multiple type the list handed on is sArray itself, the saved
                            // answers or an empty array, instead of the objects built in this
                            // loop.
                            if (qType == "multi_choice_question_multiple") {
                                tempF = sArray
                            } else {
                                tempF!!.put(obj)
                            }
                        }
                        current_practise_raw_data.answerArray.put(0, tempF)
                    }
                    // This runs even without options, so slot 0 then holds the empty tempF.
                    current_practise_raw_data.answerArray.put(0, tempF)
                    mainLayout.removeAllViews()
                    tempArray = current_practise_raw_data.question.split("\n")
                        .toTypedArray()
                    mainLayout.addView(
                        practice_all_view!!.getMultiChoiceQuestionView(
                            0,
                            current_practise_raw_data.answerArray,
                            current_practise_raw_data.practiceSubData.tempJSONArrayList,
                            qType,
                            tempArray,
                            from,
                            0,
                            0,
                            current_practise_raw_data.correct_answer,
                            current_task_data!!.isSave,
                            current_task_data.isSubmited
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Called outside the try, so the widget is wrapped even when a branch failed; a null from
        // throws here.
        return getReturnView(mainLayout, questionLayout, viewType, 0, from!!)!!
    }

    /**
     * Type 3 is returned bare, or inside a new ScrollView for "testing". Type 2 puts topStatic
     * above the shared scroll container. Any other type returns the container alone. The last
     * ViewType argument is always 1.
     */
    open fun getReturnView(
        linearLayout: LinearLayout,
        topStatic: LinearLayout,
        type: Int,
        gORs: Int,
        from: String
    ): ViewType? {
        val returnView: ViewType

        if (type == 3) {
            if (from == "testing") {
                val scrollView = ScrollView(activity)
                scrollView.removeAllViews()
                scrollView.addView(linearLayout)
                returnView = ViewType(scrollView, type, gORs, 1)
            } else {
                returnView = ViewType(linearLayout, type, gORs, 1)
            }
        } else {
            // A NestedScrollView accepts a single child, so the old one is removed before the new
            // layout is added.
            scrollView!!.removeAllViewsInLayout()
            scrollView!!.addView(linearLayout)
            val tempParam = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            scrollView!!.setLayoutParams(tempParam)
            if (type == 2) {
                val mainLayoutTxt = LinearLayout(activity)
                mainLayoutTxt.orientation = LinearLayout.VERTICAL
                mainLayoutTxt.removeAllViews()
                mainLayoutTxt.addView(topStatic, tempParam)
                mainLayoutTxt.addView(scrollView, tempParam)
                return ViewType(mainLayoutTxt, type, gORs, 1)
            }
            returnView = ViewType(scrollView, type, gORs, 1)
        }
        return returnView
    }

    open fun clearData() {
        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // "clear_data" get it; nothing happens without an activity.
        val intent = Intent("clear_data")
        activity?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    //    utility method
    protected open fun getSplittedData(
        splitString: String,
        check: String?,
        regex: String
    ): Array<String> {
        // The trimmed copy is used only for the contains test; the split runs on the untrimmed
        // input. With check "|" and regex "\\|", "a|b" gives ["a","b"], and an input without check
        // gives a single-element array. A null check throws.
        var data: String = splitString.trim { it <= ' ' }
        var splittedData: Array<String>
        splittedData = if (data.contains(check!!)) {
            splitString.split(regex.toRegex()).toTypedArray()
        } else {
            arrayOf(splitString)
        }
        return splittedData
    }

    /**
     * Rebuilds one JSON array from text split at "],[" boundaries. For "[1,2],[3],[4]" the pieces
     * are "[1,2", "3" and "4]". Index 0 gets "]" appended, the last piece gets "[" prepended, and
     * middle pieces get both, giving [1,2], [3] and [4].
     */
    protected open fun getPositionalDataJSON(index: Int, splittedData: Array<String>?): JSONArray? {
        var dataJsonArray: JSONArray? = null
        if(splittedData != null) {
            // A single blank piece means there is no data, so null is returned.
            if (splittedData.size == 1) {
                if (splittedData[0].trim { it <= ' ' } == "") {
                    return null
                }
            }
            if (index < splittedData.size) {
                if (index == 0) {
                    try {
                        dataJsonArray = JSONArray(splittedData[index].trim { it <= ' ' } + "]")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else if (index == splittedData.size - 1) {
                    try {
                        dataJsonArray = JSONArray("[" + splittedData[index].trim { it <= ' ' })
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        dataJsonArray = JSONArray("[" + splittedData[index].trim { it <= ' ' } + "]")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } else {
                try {
                    dataJsonArray = JSONArray(splittedData[0].trim { it <= ' ' } + "]")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return dataJsonArray
    }

    /**
     * The bracket replacements are literal, while "," and the quote are passed as regexes; with
     * ("", "", ",", "") the text ["a","b"] becomes a,b. Any null replacement throws.
     */
    protected open fun getReplacedStringFromArray(
        str: String,
        replaceWith1: String?,
        replaceWith2: String?,
        replaceWith3: String?,
        replaceWith4: String?
    ): String {
        var data = str
        data = data.replace("[", replaceWith1!!)
        data = data.replace("]", replaceWith2!!)
        data = data.replace(",".toRegex(), replaceWith3!!)
        data = data.replace("\"".toRegex(), replaceWith4!!)
        return data.trim { it <= ' ' }
    }

    //    Utility method
    protected open fun getPositionalData(
        index: Int,
        array: Array<String>,
        returnParam: Int
    ): String {
        // Out-of-range indexes read array[returnParam] instead, which must itself be in range;
        // brackets and quotes are stripped and commas kept.
        return if (index < array.size) {
            getReplacedStringFromArray(array[index].trim { it <= ' ' }, "", "", ",", "")
        } else {
            getReplacedStringFromArray(array[returnParam].trim { it <= ' ' }, "", "", ",", "")
        }
    }

    /**
     * Writes answerArray slot 0 into param under "user_answer" and returns the same object.
     * accumulate stores the value as is when the key is absent, but a second call on the same
     * param merges into an array instead of replacing it. Any exception is printed, and param is
     * returned without the key.
     */
    open fun getSubmitObject(
        param: JSONObject,
        practice_raw_data: Practice_Raw_Data,
        practice_data: Practice_Data,
        qType: String,
        flag: Int
    ): JSONObject? {
        val ansArray = JSONArray()
        try {
            when (qType) {
                "reading_no_blanks", "reading_total_blanks" -> {
                    // Answers are joined with ";" and a final ";" is added: ["a","","c"] becomes
                    // "a; ;c;", the form the checking path of getView splits again.
                    if (practice_raw_data.answerArray.length() != 0) {
                        ansArray.put(
                            0,
                            getSemicolonStringAnswerData(
                                practice_raw_data.answerArray.getJSONArray(0),
                                1
                            ) + ";"
                        )
                    }
                    param.accumulate("user_answer", ansArray)
                }

                "multi_choice_question" -> {
                    if (practice_raw_data.answerArray.length() != 0) ansArray.put(
                        0,
                        practice_raw_data.answerArray.getJSONArray(0)
                    )
                    param.accumulate("user_answer", ansArray)
                }

                "reading" -> {
                    if (practice_raw_data.answerArray.length() != 0) ansArray.put(
                        0,
                        practice_raw_data.answerArray.getJSONArray(0)
                    )
                    param.accumulate("user_answer", ansArray)
                }


                "writing_at_end" -> {
                    if (practice_raw_data.answerArray.length() != 0) ansArray.put(
                        0,
                        practice_raw_data.answerArray.getJSONArray(0)
                    )
                    param.accumulate("user_answer", ansArray)
                }

                "multi_choice_question_multiple" -> {

                    if (qType == "multi_choice_question_multiple") {

                        // Exactly three entries are sent as they are. Shorter arrays are padded in
                        // place on the record with copies of one {"ans":"null","ans_pos":"-1"}
                        // object, and longer ones are sent unchanged. An empty answerArray makes
                        // getJSONArray(0) throw, so no user_answer is written.
                        if (practice_raw_data.answerArray.getJSONArray(0).length() == 3) {
                            ansArray.put(0, practice_raw_data.answerArray.getJSONArray(0))
                        } else {
                            val obj = JSONObject()
                            obj.put("ans", "null")
                            obj.put("ans_pos", "-1")
                            when (practice_raw_data.answerArray.getJSONArray(0).length()) {
                                0 -> {
                                    practice_raw_data.answerArray.getJSONArray(0).put(obj).put(obj)
                                        .put(obj)
                                }

                                1 -> practice_raw_data.answerArray.getJSONArray(0).put(obj).put(obj)
                                2 -> practice_raw_data.answerArray.getJSONArray(0).put(obj)

                            }

                            ansArray.put(0, practice_raw_data.answerArray.getJSONArray(0))
                        }

                    } else {

                        ansArray.put(0, practice_raw_data.answerArray.getJSONArray(0))

                    }
                    param.accumulate("user_answer", ansArray)
                }

                "Writing" -> try {
                    // Unlike the other types, this stores a plain string: the first answer of slot
                    // 0, or "" when there is none.
                    var userAnswer = ""
                    if (practice_raw_data.answerArray.length() != 0) {
                        if (practice_raw_data.answerArray.getJSONArray(0).length() != 0) userAnswer =
                            practice_raw_data.answerArray.getJSONArray(0).getString(0)
                    }
                    param.accumulate("user_answer", userAnswer)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return param
    }

    /**
     * Flag 0 joins the "ansposition" of each object and flag 1 joins plain strings, both with ";".
     * An empty array or any other flag gives "". If a JSON error occurs partway, the text built so
     * far is returned.
     */
    private fun getSemicolonStringAnswerData(question_answer: JSONArray, flag: Int): String {
        var semicolonStringData = ""
        try {
            when (flag) {

                0 -> {
                    if (question_answer.length() != 0) for (answerIndex in 0 until question_answer.length()) {
                        semicolonStringData =
                            if (answerIndex == 0) validateString(question_answer.getJSONObject(answerIndex)
                                .getString("ansposition")) else semicolonStringData + ";" + validateString(
                                question_answer.getJSONObject(
                                    answerIndex
                                ).getString("ansposition")
                            )
                    }
                }

                1 -> {
                    if (question_answer.length() != 0) for (answerIndex in 0 until question_answer.length()) {
                        semicolonStringData =
                            if (answerIndex == 0) validateString(question_answer.getString(
                                answerIndex
                            )) else semicolonStringData + ";" + validateString(
                                question_answer.getString(
                                    answerIndex
                                )
                            )
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return semicolonStringData
    }

    /**
     * An empty answer becomes a single space, so every slot in the joined string is non-empty.
     */
    private fun validateString(tempString: String): String {
        return if (tempString == "") " " else tempString
    }


}
