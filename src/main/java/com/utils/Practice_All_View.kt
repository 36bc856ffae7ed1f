/*
 * Builds the Android views that show one practice question each, and writes user edits back into
 * the answer JSON of the current raw practice data. Callers supply the practice, task and raw data
 * through the setters, then ask for a view by question type. The two recycler builders hand
 * editing to adapters whose callbacks store the returned JSONArray at index pos of the answer
 * array. The fill-in-the-blanks builder splits the question text on "@@", keeps one Ans_Data per
 * blank in qoneList, and redraws the whole question as HTML after every change. Fields such as v,
 * recycler_one, selblank, qoneList and splitArray are shared by the builders and hold only the
 * state of the most recent call.
 */
package com.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.adapter.Multiple_choice_question_adapter
import com.adapter.Writing_start_end_adapter
import com.google.android.material.button.MaterialButton
import com.tordavia.tesol.R
import com.tordavia.tesol.interfaces.GetJSONArray
import com.tordavia.tesol.interfaces.Multi_choice_question_listener
import com.tordavia.tesol.models.Ans_Data
import com.tordavia.tesol.models.Practice_Data
import com.tordavia.tesol.models.Practice_Raw_Data
import com.tordavia.tesol.models.Task_Data

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds the views for practice questions. The three setters have to be called first, since the
 * builders dereference that data with !!. State such as the selected blank stays on the instance
 * between calls, and each getWritingBlanksView call sets it again.
 */
class Practice_All_View(context: Context) {
    var mcontext: Context = context
    /**
     * Holds the answer and user-answer arrays that the builders and their adapter callbacks read
     * and write.
     */
    private var current_practise_raw_data: Practice_Raw_Data? = null
    /**
     * Readable from outside, but only setCureentPracticeData assigns it; getWritingBlanksView
     * reads questiontitle and setAnswer reads markingmethod.
     */
    var current_practice_data: Practice_Data? = null
        private set
    /**
     * Only its isSubmited flag is read, and only in checking mode.
     */
    private var current_task_data: Task_Data? = null
    /**
     * Root of the most recently built view; every builder overwrites it before returning it.
     */
    private var v: View? = null
    /**
     * Question text split on "@@": n pieces give n-1 blanks, and blank k sits between pieces k and
     * k+1.
     */
    private var splitArray: Array<String>? = null
    /**
     * Created once per instance and reused by every getWritingBlanksView call.
     */
    private val scrollView: NestedScrollView = NestedScrollView(mcontext)
    /**
     * Index of the blank being edited: -1 in checking mode, so setAnswer highlights no blank, and
     * 0 otherwise.
     */
    private var selblank: Int = 0
    private var selPos = -1
    private var writingTxt: TextView? = null
    /**
     * HTML text built by setAnswer; each run restarts it from the first piece.
     */
    private var newQ = ""
    private var Q = ""
    private var multiple_choice_question_adapter: Multiple_choice_question_adapter? = null
    /**
     * Recycler from the last recycler builder; updateLay later replaces its layout manager.
     */
    private var recycler_one: RecyclerView? = null
    private var recycler_two: RecyclerView? = null
    private var prevWriting: CardView? = null
    private var nextWriting: CardView? = null
    private var edtBlank: EditText? = null
    /**
     * Set by the prev/next handlers before they call setText, so that onTextChanged skips the
     * write-back once.
     */
    private var tap = false
    /**
     * One Ans_Data per blank, built by setNoblanksData; list index, blank index and index in
     * answer array pos all match.
     */
    private var qoneList: ArrayList<Ans_Data>? = null
    /**
     * Button whose text setAnswer's caller changes to the hide string when the last blank is
     * edited in type 2.
     */
    private var visibility: MaterialButton? = null
    private var check = false
    /**
     * Correct answers split on ';', compared by position with qoneList in checking mode; null when
     * there are none.
     */
    private var corAnswer: List<String>? = null
    private var ansPos = 0

    fun setCureentPracticeData(current_practice_data: Practice_Data?) {
        this.current_practice_data = current_practice_data
    }

    fun setCureentTaskData(current_task_data: Task_Data?) {
        this.current_task_data = current_task_data
    }

    fun setCureentPracticeRawData(current_practise_raw_data: Practice_Raw_Data?) {
        this.current_practise_raw_data = current_practise_raw_data
    }

    /**
     * Inflates a recycler whose adapter gets the sub-array at pos of answerArray and reports edits
     * through the callback, which replaces element pos of the raw data's answer array. If
     * answerArray has no array at pos, the JSONException is printed and the returned recycler has
     * no adapter. from must not be null, since it is passed on with !!.
     */
    fun getWritingAtStartAndEndView(
        pos: Int, layoutType: Int, answerArray: JSONArray, strings: ArrayList<String>,
        is_UnderLine: Boolean, upDown: Int, multiImage: Int, showunderLineNums: Boolean, from: String?
    ): View? {
        @SuppressLint("InflateParams") val layout =
            LayoutInflater.from(mcontext).inflate(R.layout.recycler_lay, null)
        v = layout
        recycler_one = v!!.findViewById(R.id.gen_recycler)
        recycler_one!!.isNestedScrollingEnabled = false
        try {
            recycler_one!!.adapter = Writing_start_end_adapter(
                mcontext, strings,
                answerArray.getJSONArray(pos), layoutType, is_UnderLine, upDown, 0, multiImage, 0, showunderLineNums,
                from!!, object : GetJSONArray {
                    override fun getJsonArray(jsonArray: JSONArray) {
                        try {
                            // org.json put(index, value) replaces the value at pos and pads with
                            // nulls when pos is past the end.
                            current_practise_raw_data!!.getAnswerArray().put(pos, jsonArray)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Keeps the list from scrolling itself when a child gains focus
        recycler_one!!.layoutManager = object : LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false) {
            override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean): Boolean {
                return false
            }
        }

        return v

    }

    /**
     * Same recycler shell as the builder above, with a multiple-choice adapter. On a JSONException
     * the adapter field becomes null, so the returned recycler has no adapter and shows nothing.
     */
    fun getMultiChoiceQuestionView(
        pos: Int,
        answerArray: JSONArray,
        tempJSONArrayList: ArrayList<JSONArray>?,
        questiontype: String,
        questions: Array<String>,
        from: String?,
        writingTp: Int,
        noOption: Int,
        correctAnswers: String,
        isSave: Boolean,
        isSubmit: Boolean
    ): View? {
        v = LayoutInflater.from(mcontext).inflate(R.layout.recycler_lay, null)
        recycler_one = v!!.findViewById(R.id.gen_recycler)
        recycler_one!!.isNestedScrollingEnabled = false
        try {
            multiple_choice_question_adapter = Multiple_choice_question_adapter(
                mcontext, questions, answerArray.getJSONArray(pos),
                tempJSONArrayList, questiontype, false, from,
                writingTp, noOption, correctAnswers, isSave, isSubmit,
                object : Multi_choice_question_listener {
                    override fun getMultiChoice_data(
                        jsonArray: JSONArray,
                        um: Int,
                        correct_incorrect: Int
                    ) {
                        // Only callbacks with um equal to 0 are saved, and the same array goes
                        // into both the answer and the user-answer arrays at pos.
                        if (um == 0) {
                            try {
                                current_practise_raw_data!!.getAnswerArray().put(pos, jsonArray)
                                current_practise_raw_data!!.getUseranswerArray().put(pos, jsonArray)

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }


                    }
                }
            )
        } catch (e: JSONException) {
            e.printStackTrace()
            multiple_choice_question_adapter = null
        }

        recycler_one!!.adapter = multiple_choice_question_adapter
        recycler_one!!.layoutManager =
            LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false)
        return v
    }


    /**
     * Builds a fill-in-the-blanks page: the question card in a scroll view and, outside checking
     * mode, an editor row with prev/next buttons below it. When from is "checking", answers are
     * read-only and correct answers and coloring are shown; any other value makes the blanks
     * editable. With type 1 every change also rewrites question objects through updateLay. A
     * JSONException can escape only from calls outside the inner try blocks.
     */
    @Throws(JSONException::class)
    fun getWritingBlanksView(pos: Int, type: Int, from: String): View? {
        val main_lay = LinearLayout(mcontext)
        val inner_lay_1 = LinearLayout(mcontext)
        main_lay.orientation = LinearLayout.VERTICAL
        inner_lay_1.orientation = LinearLayout.VERTICAL

        v = LayoutInflater.from(mcontext).inflate(R.layout.writing_blanks_lay, null)
        val v1 = View(mcontext)
        // Height 0 with weight 1 lets the scroll view take all the height left over after the
        // editor row.
        val lay_params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
        lay_params.weight = 1f
        visibility = v!!.findViewById(R.id.visibility)
        val txtQuestionTitle = v!!.findViewById<TextView>(R.id.txt_question_title)
        txtQuestionTitle.text = current_practice_data!!.questiontitle
        val viewVerticalLine = v!!.findViewById<View>(R.id.ViewVerticalLine)

        val LinAnswerLay = v!!.findViewById<LinearLayout>(R.id.LinAnswerLay)

        val txtCorrectAnswers = v!!.findViewById<TextView>(R.id.txtCorrectAnswers)
        val txtTaskNotAttempted = v!!.findViewById<TextView>(R.id.txtTaskNotAttempted)


        val include =
            LayoutInflater.from(mcontext).inflate(R.layout.editext_with_prev_next, null)
        include.id = View.generateViewId()
        writingTxt = v!!.findViewById(R.id.writingTxt)

        edtBlank = include.findViewById(R.id.edtBlank)
        prevWriting = include.findViewById(R.id.prevCardWriting)
        nextWriting = include.findViewById(R.id.nextCardWriting)


        if (from == "checking") {
            viewVerticalLine.visibility = View.VISIBLE
            LinAnswerLay.visibility = View.VISIBLE
            include.visibility = View.GONE
            // -1 matches no blank index, so every blank is drawn in the non-selected style.
            selblank = -1
            corAnswer = null
            // Both an empty string and the literal text "null" count as having no correct answer.
            if (current_practise_raw_data!!.correct_answer != null && current_practise_raw_data!!.correct_answer != "" && current_practise_raw_data!!.correct_answer != "null") {
                val correctAnswer = current_practise_raw_data!!.correct_answer
                // Example: "cat;dog" gives [cat, dog], one correct answer per blank in order.
                corAnswer = correctAnswer!!.split(";").toList()
            }

            if (current_task_data!!.isSubmited) {
                // User answers here are one ';'-joined string at element 0 of the user-answer
                // array, so that element must be a CharSequence.
                val userAnswers =
                    (current_practise_raw_data!!.getUseranswerArray().get(0) as CharSequence).split(";")
                        .toList().toTypedArray()

                // The task counts as not attempted when every blank answer is empty
                var notAttempted = true
                var i = 0
                // The loop stops before the last piece: "a;b;" splits into [a, b, ""], only a and
                // b are checked, and the loop stops at a as attempted.
                val size = userAnswers.size - 1
                while (i < size) {
                    if (userAnswers[i].length != 0) {
                        notAttempted = false
                        break
                    }
                    ++i
                }
                if (notAttempted) {
                    txtTaskNotAttempted.visibility = View.VISIBLE
                } else {
                    txtTaskNotAttempted.visibility = View.GONE
                }



                // Correct answers are listed one per line; orEmpty gives empty text when corAnswer
                // is null.
                txtCorrectAnswers.text =
                    corAnswer.orEmpty().joinToString("\n")

            } else {
                // Without submission the correct-answers area shows the not-attempted message
                // instead, and the separate label stays hidden.
                txtCorrectAnswers.setText(R.string.task_not_attempted_message)
                txtTaskNotAttempted.visibility = View.GONE
            }

        } else {
            include.visibility = View.VISIBLE
            selblank = 0
            viewVerticalLine.visibility = View.GONE
            LinAnswerLay.visibility = View.GONE
        }
        // Builds qoneList and splitArray and draws the question; it has to run before the restore
        // below, which indexes qoneList.
        setNoblanksData(
            current_practise_raw_data!!.practiceSubData.tempString,
            pos,
            writingTxt!!,
            from
        )

        if (from != "checking") {
            // Restores the saved answer of the first blank and puts the cursor at its end.
            edtBlank!!.setText(qoneList!![selblank].ans)
            edtBlank!!.setSelection(qoneList!![selblank].ans.length)
        }

        // Registered after the initial setText, so restoring the saved answer is not written back
        // as an edit. In checking mode it is still registered, although the editor row is never
        // shown.
        edtBlank!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Text set by the prev/next buttons is not a user edit
                if (tap) {
                    tap = false
                } else {
                    if (type == 2) {
                        if (selblank == qoneList!!.size - 1) {
                            visibility!!.text = mcontext.resources.getString(R.string.hide)
                        }
                    }

                    // Answers are trimmed the same way in qoneList and at index selblank of answer
                    // array pos, so the two stay equal.
                    qoneList!![selblank].ans = s.toString().trim { it <= ' ' }

                    try {
                        current_practise_raw_data!!.getAnswerArray()
                            .getJSONArray(pos).put(selblank, s.toString().trim { it <= ' ' })
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // Redraws the question so the new answer appears in its blank.
                    setAnswer(writingTxt!!, from)
                }
            }

            override fun afterTextChanged(editable: Editable) {
                // Unlike the write-back in onTextChanged, this runs for every change, including
                // text set by prev/next.
                if (type == 1) {
                    updateLay(editable.toString())
                }
            }
        })

        prevWriting!!.setOnClickListener {
            // On blank 0 the index stays put; tap is still set, so the following setText is not
            // saved as an edit.
            if (selblank != 0) {
                selblank -= 1
            }

            tap = true
            edtBlank!!.setText(qoneList!![selblank].ans)
            edtBlank!!.setSelection(qoneList!![selblank].ans.length)
            setAnswer(writingTxt!!, from)
        }

        nextWriting!!.setOnClickListener {
            // Must be set before any text change below, or the change would be saved into the
            // blank.
            tap = true
            // On the last blank the index stays put and the current answer is set again.
            if (selblank < qoneList!!.size - 1) {
                selblank += 1

                if (qoneList!![selblank].ans == "") {
                    edtBlank!!.text.clear()
                }
            }



            edtBlank!!.setText(qoneList!![selblank].ans)
            edtBlank!!.setSelection(qoneList!![selblank].ans.length)
            setAnswer(writingTxt!!, from)
        }


        // NestedScrollView takes only one direct child, and this one is reused across calls, so it
        // is taken from the previous call's layout and emptied first.
        (scrollView.parent as? ViewGroup)?.removeView(scrollView)
        scrollView.removeAllViews()
        // v1 is an empty view added under the question card.
        inner_lay_1.addView(v)
        inner_lay_1.addView(v1)
        scrollView.addView(inner_lay_1)

        main_lay.removeAllViews()
        main_lay.addView(scrollView, lay_params)

        val lay_params2 =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        // In checking mode the editor row is never attached, so only the scroll view is shown.
        if (from != "checking") {
            main_lay.addView(include, lay_params2)
        }
        return main_lay
    }

    /**
     * Rebuilds qoneList for question pos from the "@@" template. Example: "I @@ a @@ cat" splits
     * into three pieces, so blanks j=0 and j=1 are read from answer array pos, or seeded as empty
     * strings when that array is empty. Each Ans_Data gets its blank index as a string id.
     */
    private fun setNoblanksData(question: String, pos: Int, txt: TextView, from: String) {
        qoneList = ArrayList()
        splitArray = question.split("@@").toTypedArray()
        try {
            if (current_practise_raw_data!!.getAnswerArray().getJSONArray(pos).length() != 0) {
                // A JSONException is caught per blank, so the loop goes on with the next one; a
                // blank without a saved answer gets an empty one.
                for (j in 0 until splitArray!!.size - 1) {
                    try {
                        qoneList!!.add(
                            Ans_Data(
                                current_practise_raw_data!!.getAnswerArray()
                                    .getJSONArray(pos).getString(j), j.toString()
                            )
                        )

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        qoneList!!.add(Ans_Data("", j.toString()))
                    }

                }

            } else {
                // No saved answers yet: start with one empty answer per blank
                for (j in 0 until splitArray!!.size - 1) {
                    try {
                        // put appends, so the seeded entries take indexes 0 to n-1 only because
                        // this branch runs when the array is empty.
                        current_practise_raw_data!!.getAnswerArray()
                            .getJSONArray(pos).put("")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    qoneList!!.add(Ans_Data("", j.toString()))

                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Draws the template with the answers just loaded.
        setAnswer(txt, from)
    }

    // Rebuilds the question text with the answers filled into the blanks, highlighting the selected one
    private fun setAnswer(txt: TextView, from: String) {
        for (i in splitArray!!.indices) {
            if (i != 0) {
                if (qoneList!![i - 1].ans.trim { it <= ' ' } == "") {
                    if (i - 1 == selblank) {
                        newQ += "<b><font color='#4EC9F0'> _____ </font></b>" + splitArray!![i]
                    } else {
                        if (from == "checking") {
                            newQ += "<b><font color='#30485e'> _____ </font></b>" + splitArray!![i]
                        } else {
                            newQ += "<font color='#30485e'> _____ </font>" + splitArray!![i]
                        }

                    }


                } else {
                    if (i - 1 == selblank) {
                        newQ += "<b><font color='#4EC9F0'> " + qoneList!![i - 1].ans + " </font></b>" + splitArray!![i]
                    } else if (from == "checking") {
                        if (corAnswer != null) {
                            if (current_practice_data!!.markingmethod == "automated" && corAnswer!!.isNotEmpty()) {
                                if (corAnswer!![i - 1].trim { it <= ' ' } == qoneList!![i - 1].ans.trim { it <= ' ' }) {
                                    newQ += "<b><font color='#30485e'> " + qoneList!![i - 1].ans + " </font></b>" + splitArray!![i]
                                } else {
                                    newQ += "<b><font color='#FF0000'> " + qoneList!![i - 1].ans + " </font></b>" + splitArray!![i]
                                }
                            } else {
                                newQ += "<b><font color='#30485e'> " + qoneList!![i - 1].ans + " </font></b>" + splitArray!![i]
                            }
                        } else {
                            newQ += "<b><font color='#30485e'> " + qoneList!![i - 1].ans + " </font></b>" + splitArray!![i]
                        }

                    } else {
                        newQ += "<font color='#30485e'> " + qoneList!![i - 1].ans + " </font>" + splitArray!![i]
                    }

                }
            } else {
                newQ = splitArray!![i]
            }
        }

        // Newlines become <br> because fromHtml treats a plain line break as ordinary whitespace.
        txt.text = Html.fromHtml(newQ.replace("\n", "<br>"))
    }

    /**
     * Reads the question object at index selblank of answer array 2, inserts the trimmed text,
     * styled, just before its first "@@", and stores the result at selblank of answer array 1. The
     * template must contain "@@", since piece [1] is read. true_false is copied from the source
     * object unless array 1 already has an entry at selblank, whose value is kept.
     */
    private fun updateLay(s: String) {
        try {
            val json =
                current_practise_raw_data!!.getAnswerArray().getJSONArray(2).getJSONObject(selblank)
            val newQuestion: String
            if (s.trim { it <= ' ' }.length != 0) {
                newQuestion =
                    json.getString("question").split("@@").toTypedArray()[0] + "<b><font color='#4EC9F0'>" + s.trim { it <= ' ' } + "</font></b>" + "@@" + json.getString(
                        "question"
                    ).split("@@").toTypedArray()[1]
            } else {
                // Empty input shows a dotted placeholder in the gap instead.
                newQuestion =
                    json.getString("question").split("@@").toTypedArray()[0] + "<b><font color='#4EC9F0'> ........ </font></b>" + "@@" + json.getString(
                        "question"
                    ).split("@@").toTypedArray()[1]
            }

            val jsonObject = JSONObject()
            jsonObject.put("question", newQuestion)

            // When answer array 1 is null, a new array holds only this object at selblank, and put
            // pads the earlier slots with null.
            if (current_practise_raw_data!!.getAnswerArray().isNull(1)) {
                jsonObject.put("true_false", json.getInt("true_false"))

                current_practise_raw_data!!.getAnswerArray()
                    .put(1, JSONArray().put(selblank, jsonObject))
            } else {
                if (current_practise_raw_data!!.getAnswerArray().getJSONArray(1)
                        .isNull(selblank)
                ) {
                    jsonObject.put("true_false", json.getInt("true_false"))
                } else {
                    jsonObject.put(
                        "true_false",
                        current_practise_raw_data!!.getAnswerArray().getJSONArray(1)
                            .getJSONObject(selblank).getInt("true_false")
                    )
                }
                current_practise_raw_data!!.getAnswerArray().getJSONArray(1)
                    .put(selblank, jsonObject)
            }
            // Gives recycler_one a new layout manager, which makes it lay out its items again.
            recycler_one!!.layoutManager =
                LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Shows text as HTML. Outside checking mode newlines become <br>, and any text containing
     * "There are no" is replaced by a fixed bold message; in checking mode txt is ignored and a
     * fixed no-exercise message is shown.
     */
    fun getOnlyTextView(txt: String, from: String): View? {
        @SuppressLint("InflateParams") val layout =
            LayoutInflater.from(mcontext).inflate(R.layout.only_text_lay, null)
        v = layout
        val onlyTxt = v!!.findViewById<TextView>(R.id.onlyTxt)
        var text: String
        if (from != "checking") {
            text = txt.replace("\n", "<br>")

            if (text.contains("There are no")) {
                text =
                    "<b>There are no tasks for this session.<br>However you must click 'submit' to confirm your progress on the session.<b>"
            }
        } else {
            text = "There is no exercise available for this session."
        }



        // The text is trimmed before parsing, so leading or trailing whitespace is not rendered.
        onlyTxt.text = Html.fromHtml(text.trim { it <= ' ' })
        return v
    }
}
