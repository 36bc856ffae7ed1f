/*
 * Binds fill-in-the-blank questions to rows of one shared item layout, choosing the visible
 * section from where, upDown and multiImage and hiding the others. Question strings mark blanks
 * with "@@". The marker is stripped before the text is rendered as HTML, and its presence decides
 * which answer fields appear. Answers are read from and written back to answerArray at the row's
 * position: directly, inside its first element when is_UnderLine is set, or as a {"start","end"}
 * object in the two-blank layout. Each edit trims the text, stores it and passes the whole shared
 * array to listener, and in grouped mode a child adapter of the same class handles each group and
 * copies its edits back.
 */
package com.adapter

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tordavia.tesol.R
import com.tordavia.tesol.interfaces.GetJSONArray
import com.utils.Utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Adapter for fill-in items. `where` picks the layout: 0 shows start_lay, 1 and 4 show end_lay (4
 * as alternating chat rows), 2 shows start_end_both_lay with a {"start","end"} object per answer.
 * When multiImage is 1, each row holds a nested list of splitCount questions instead. Edits are
 * written into answerArray in place, and the whole array is handed to listener after each
 * change.
 */
class Writing_start_end_adapter(
    var context: Context, var que: ArrayList<String>,
    var answerArray: JSONArray, var where: Int, var is_UnderLine: Boolean,
    var upDown: Int, var splitCount: Int, var multiImage: Int, var numberOffset: Int, var showUnderlineNums: Boolean,
    var from: String, var listener: GetJSONArray
) :
    RecyclerView.Adapter<Writing_start_end_adapter.Item_view_holder>() {

    /**
     * Every row inflates the same layout. All variants live in writing_end_item, so
     * onBindViewHolder has to set the visibility of each section it uses on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Item_view_holder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.writing_end_item
            , parent, false
        )
        return Item_view_holder(view)
    }

    /**
     * Fills the row from que and answerArray, then attaches one TextWatcher per answer field so
     * that edits flow back into answerArray at this position.
     */
    override fun onBindViewHolder(holder: Item_view_holder, position: Int) {
        var jobj: JSONObject? = null
        // Grouped mode: row position owns indices splitCount*position up to splitCount*position +
        // splitCount - 1. For example, splitCount 3 at position 2 covers indices 6, 7 and 8 of que
        // and of answerArray's first array.
        if (multiImage == 1) {
            holder.start.visibility = View.GONE
            holder.end.visibility = View.GONE
            holder.both.visibility = View.GONE
            holder.multiImageLay.visibility = View.VISIBLE
            try {

                // throws when this item has no entry in the second answer array, skipping the nested list
                answerArray.getJSONArray(1).getString(position)


                // The group's slice goes into fresh lists. Edits made in the child adapter land in
                // ansArray, not in the parent array, so the callback below has to copy them back.
                val qArray = ArrayList<String>()
                val ansArray = JSONArray()


                for (i in 0 until splitCount) {
                    qArray.add(que[splitCount * position + i])
                    ansArray.put(answerArray.getJSONArray(0).get(splitCount * position + i))
                }

                // The child gets multiImage 0, so it takes the non-grouped branch and its row
                // count is qArray.size. Its numberOffset is splitCount*position, so rows in
                // layouts that print a number continue the parent's numbering.
                holder.writingRecycler.adapter = Writing_start_end_adapter(
                    context, qArray, ansArray,
                    where, is_UnderLine, upDown, 0, 0, splitCount * position, true, from, object : GetJSONArray {
                        override fun getJsonArray(jsonArray: JSONArray) {
                            for (x in 0 until jsonArray.length()) {
                                try {
                                    // Child index x maps to parent index splitCount*position + x.
                                    // With splitCount 3 at position 2, child row 1 is written to
                                    // index 7 of answerArray's first array.
                                    answerArray.getJSONArray(0).put(splitCount * position + x, jsonArray.get(x))
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                            // The outer listener receives the parent answerArray with its nested
                            // shape, not the child's flat ansArray.
                            listener.getJsonArray(answerArray)
                        }
                    })
                holder.writingRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            } catch (e: JSONException) {
                e.printStackTrace()
            }


        } else {
            holder.multiImageLay.visibility = View.GONE
            // Non-grouped: where selects the section. A where value other than 0, 1, 2 or 4 sets
            // no section visibility here.
            when (where) {
                0 -> {
                    holder.start.visibility = View.VISIBLE
                    holder.end.visibility = View.GONE
                    holder.both.visibility = View.GONE

                    // numberOffset is an offset, as in case 2. With numberOffset 3, row 1 shows
                    // "5. ".
                    holder.numTxt.text = "${numberOffset + position + 1}. "
                    try {
                        // A "@@" marker shows the answer field and is removed before HTML
                        // rendering. Without a marker the field is hidden and only the text shows.
                        if (que[position].contains("@@")) {
                            holder.blank_st.visibility = View.VISIBLE
                            holder.no_st.text = Html.fromHtml(que[position].replace("@@".toRegex(), ""))
                        } else {
                            holder.blank_st.visibility = View.GONE
                            holder.no_st.text = Html.fromHtml(que[position])
                        }
                        // Case 0 reads the plain string at position even when is_UnderLine is set.
                        // This matches the blank_st watcher, which also writes into the flat
                        // array.
                        holder.blank_st.setText(answerArray.getString(position))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // In "checking" mode the field shows the stored answer but cannot be edited.
                    if (from == "checking") {
                        holder.blank_st.isEnabled = false
                    } else
                        holder.blank_st.isEnabled = true
                }
                1 -> {
                    holder.start.visibility = View.GONE
                    holder.end.visibility = View.VISIBLE
                    holder.both.visibility = View.GONE
                    // upDown 1 uses the upper row views and any other value uses the lower ones.
                    // Only the chosen inner layout is made visible here.
                    if (upDown == 1) {
                        holder.endlayUp.visibility = View.VISIBLE
                        setEndData(position, holder.blankUp, holder.noUp, holder.numUp)
                    } else {
                        holder.endLayDown.visibility = View.VISIBLE
                        setEndData(position, holder.blank_, holder.no, holder.num)
                    }

                }
                2 -> {
                    holder.start.visibility = View.GONE
                    holder.end.visibility = View.GONE
                    holder.both.visibility = View.VISIBLE
                    // Here the number is an offset instead. With numberOffset 4, row 0 shows "5. ".
                    holder.numTxt1.text = "${numberOffset + position + 1}. "

                    try {
                        // A missing or non-object entry falls back to a new object with empty
                        // "start" and "end". The blank_st1 to blank_st3 watchers fill that object
                        // and store it at position.
                        jobj = answerArray.getJSONObject(position)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        jobj = JSONObject().put("start", "").put("end", "")
                    }
                    // upDown 0 stacks the start row vertically, 1 lays it out horizontally, 2
                    // stacks it and swaps in a different end field, and 3 makes both the outer and
                    // start layouts horizontal. Any other value skips setStartEndData, so the
                    // fields stay empty.
                    when (upDown) {
                        0 -> {
                            holder.start_lin.orientation = LinearLayout.VERTICAL
                            setStartEndData(position, holder.blank_st1, holder.blank_st2, holder.no_st1, jobj)
                        }
                        1 -> {
                            holder.start_lin.orientation = LinearLayout.HORIZONTAL
                            setStartEndData(position, holder.blank_st1, holder.blank_st2, holder.no_st1, jobj)
                        }
                        2 -> {
                            holder.start_lin.orientation = LinearLayout.VERTICAL
                            // blank_st3 replaces blank_st2 as the end field. It is passed to
                            // setStartEndData in blank_st2's place, and its watcher also writes
                            // under "end".
                            holder.blank_st2.visibility = View.GONE
                            holder.blank_st3.visibility = View.VISIBLE
                            setStartEndData(position, holder.blank_st1, holder.blank_st3, holder.no_st1, jobj)
                        }
                        3 -> {
                            // Only this mode also turns the outer both layout horizontal.
                            holder.both.orientation = LinearLayout.HORIZONTAL
                            holder.start_lin.orientation = LinearLayout.HORIZONTAL
                            setStartEndData(position, holder.blank_st1, holder.blank_st2, holder.no_st1, jobj)
                        }
                    }

                }
                4 -> {
                    holder.start.visibility = View.GONE
                    holder.end.visibility = View.VISIBLE
                    holder.both.visibility = View.GONE
                    holder.chatLay.visibility = View.VISIBLE
                    // Empty entries always go left, so they leave the alternation unchanged.
                    if (que[position] != "") {
                        // The parity of the non-empty entries before this one alternates chat rows
                        // between left and right, so a row keeps its side whatever the bind order.
                        if (que.take(position).count { it != "" } % 2 == 0) {
                            holder.left_chat.visibility = View.VISIBLE
                            holder.right_chat.visibility = View.GONE
                            setEndData(position, holder.blank_chat_left, holder.no_chat_left, holder.num_chat_left)
                        } else {
                            holder.left_chat.visibility = View.GONE
                            holder.right_chat.visibility = View.VISIBLE
                            setEndData(position, holder.blank_chat_right, holder.no_chat_right, holder.num_chat_right)
                        }
                    } else {
                        holder.left_chat.visibility = View.VISIBLE
                        holder.right_chat.visibility = View.GONE
                        setEndData(position, holder.blank_chat_left, holder.no_chat_left, holder.num_chat_left)
                    }
                }

            }
        }
        // These watchers are added after the fields were filled above, so the setText calls in
        // this bind do not reach the watchers created now. For example, trim { it <= ' ' } stores
        // "  cat \n" as "cat".
        holder.blank_.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence, i: Int,
                i1: Int, i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence, i: Int,
                i1: Int, i2: Int
            ) {

                // Utils.setFocus runs on every keystroke, before the answer is stored.
                Utils.setFocus(context, holder.blank_)
                try {
                    // With is_UnderLine the answers live in answerArray's first element, which is
                    // also where setEndData reads them.
                    if (is_UnderLine)
                        answerArray.getJSONArray(0).put(position, charSequence.toString().trim { it <= ' ' })
                    else
                        answerArray.put(position, charSequence.toString().trim { it <= ' ' })
                    // The listener receives the same answerArray object that this adapter keeps
                    // mutating.
                    listener.getJsonArray(answerArray)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // The left chat field follows the same storage rule as blank_, at the same position.
        holder.blank_chat_left.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence, i: Int,
                i1: Int, i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence, i: Int,
                i1: Int, i2: Int
            ) {

                Utils.setFocus(context, holder.blank_chat_left)
                try {
                    if (is_UnderLine)
                        answerArray.getJSONArray(0).put(position, charSequence.toString().trim { it <= ' ' })
                    else
                        answerArray.put(position, charSequence.toString().trim { it <= ' ' })
                    listener.getJsonArray(answerArray)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // The right chat field writes to the same position as the left one, since a row shows only
        // one of them.
        holder.blank_chat_right.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence, i: Int,
                i1: Int, i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence, i: Int,
                i1: Int, i2: Int
            ) {

                Utils.setFocus(context, holder.blank_chat_right)
                try {
                    if (is_UnderLine)
                        answerArray.getJSONArray(0).put(position, charSequence.toString().trim { it <= ' ' })
                    else
                        answerArray.put(position, charSequence.toString().trim { it <= ' ' })
                    listener.getJsonArray(answerArray)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // The upper field used when upDown is 1 in case 1 follows the same storage rule.
        holder.blankUp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence, i: Int,
                i1: Int, i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence, i: Int,
                i1: Int, i2: Int
            ) {

                Utils.setFocus(context, holder.blankUp)
                try {
                    if (is_UnderLine)
                        answerArray.getJSONArray(0).put(position, charSequence.toString().trim { it <= ' ' })
                    else
                        answerArray.put(position, charSequence.toString().trim { it <= ' ' })
                    listener.getJsonArray(answerArray)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun afterTextChanged(editable: Editable) {}
        })


        // blank_st belongs to case 0 and always writes the flat array, whatever is_UnderLine is.
        holder.blank_st.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence, i: Int,
                i1: Int, i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence, i: Int,
                i1: Int, i2: Int
            ) {

                Utils.setFocus(context, holder.blank_st)
                try {
                    answerArray.put(position, charSequence.toString().trim { it <= ' ' })
                    listener.getJsonArray(answerArray)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // This is non-null only when where is 2; an entry that is not an object starts as an empty
        // one.
        val finalJobj = jobj
        // Start and end edits both mutate the same finalJobj and store it again at position, so
        // editing one half keeps the other half of the pair.
        holder.blank_st1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                Utils.setFocus(context, holder.blank_st1)
                try {
                    finalJobj!!.put("start", charSequence.toString().trim { it <= ' ' })
                    answerArray.put(position, finalJobj)
                    listener.getJsonArray(answerArray)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // blank_st2 and blank_st3 both write "end". upDown 2 shows blank_st3 and hides blank_st2.
        holder.blank_st2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                Utils.setFocus(context, holder.blank_st2)
                try {
                    finalJobj!!.put("end", charSequence.toString().trim { it <= ' ' })
                    answerArray.put(position, finalJobj)
                    listener.getJsonArray(answerArray)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun afterTextChanged(editable: Editable) {}
        })
        holder.blank_st3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                Utils.setFocus(context, holder.blank_st3)
                try {
                    finalJobj!!.put("end", charSequence.toString().trim { it <= ' ' })
                    answerArray.put(position, finalJobj)
                    listener.getJsonArray(answerArray)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    /**
     * Renders the question for the single-blank layouts (cases 1 and 4) and loads the stored
     * answer into blankEdt. A "@@" marker only ever shows the field here, and num is not written.
     */
    private fun setEndData(
        position: Int, blankEdt: EditText,
        txt: TextView, num: TextView
    ) {
        try {
            if (que[position].contains("@@")) {

                blankEdt.visibility = View.VISIBLE
                txt.text = Html.fromHtml(que[position].replace("@@".toRegex(), ""))
            } else {
                txt.text = Html.fromHtml(que[position])
            }
            // With is_UnderLine the answer comes from answerArray's first element. Otherwise it
            // comes from the flat array, with a fallback when that lookup fails.
            if (is_UnderLine)
                blankEdt.setText(answerArray.getJSONArray(0).getString(position))
            else
                try {
                    blankEdt.setText(answerArray.getString(position))
                } catch (e: Exception) {
                    // For example, with answerArray ["x"] at position 2, getString(2) throws, so
                    // the field shows "x". An empty array leaves the field's text as it was.
                    if (answerArray.length() > 0)
                        blankEdt.setText(answerArray.getString(0))
                }
            // Editing is disabled only when from is "checking". A JSONException earlier in this
            // method skips this step.
            if (from == "checking") {
                blankEdt.isEnabled = false
            } else
                blankEdt.isEnabled = true
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Renders a two-blank question and fills the start and end fields from jobj. Where the "@@"
     * markers sit in the question decides which fields are shown.
     */
    private fun setStartEndData(
        position: Int, blank_st1: EditText,
        blank_st2: EditText, no_st1: TextView, jobj: JSONObject?
    ) {
        try {
            if (que[position].contains("@@")) {
                // Kotlin's split keeps empty pieces at both ends. "@@ goes home" gives ["", " goes
                // home"], so only the start field shows. "He goes @@" gives two pieces with a
                // non-empty first one, so only the end field shows. "@@ and @@" gives three
                // pieces, so both show.
                val s = que[position].split("@@").toTypedArray()
                if (s.size > 2) {
                    blank_st1.visibility = View.VISIBLE
                    blank_st2.visibility = View.VISIBLE
                } else if (s[0] == "") {
                    blank_st1.visibility = View.VISIBLE
                } else {
                    blank_st2.visibility = View.VISIBLE
                }
                // The rendered text is the question with every marker removed and surrounding
                // whitespace and control characters trimmed.
                no_st1.text = Html.fromHtml(que[position].replace("@@".toRegex(), "").trim { it <= ' ' })
                // Logs the stripped question text at debug level.
                Timber.d(que[position].replace("@@".toRegex(), "").trim { it <= ' ' })
            } else {
                blank_st1.visibility = View.GONE
                blank_st2.visibility = View.GONE
                no_st1.text = Html.fromHtml(que[position].trim { it <= ' ' })
            }
            // jobj is not null on the case 2 path because of the fallback object. A missing
            // "start" or "end" key throws JSONException, which skips the enabled-state update
            // below.
            blank_st1.setText(jobj!!.getString("start"))
            blank_st2.setText(jobj.getString("end"))
            if (from == "checking") {
                blank_st1.isEnabled = false
                blank_st2.isEnabled = false
            } else {
                blank_st1.isEnabled = true
                blank_st2.isEnabled = true
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Grouped mode shows splitCount rows, each covering splitCount questions, so it reads que up
     * to index splitCount*splitCount - 1. For example, splitCount 2 uses que[0] to que[3].
     */
    override fun getItemCount(): Int {
        return if (multiImage == 1) splitCount else que.size
    }

    /**
     * Every position gets its own view type, so RecyclerView only reuses a holder for the same
     * position. The watchers above capture that position, so they keep writing to the index they
     * were bound to.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Looks up every view of writing_end_item once per row. Cases 0 and 2 use the start and both
     * sections, cases 1 and 4 use the end section with its up, down or chat views, and grouped
     * mode uses multiImageLay with writingRecycler.
     */
    inner class Item_view_holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var blank_: EditText = itemView.findViewById(R.id.blank_)
        var no: TextView = itemView.findViewById(R.id.no)
        var num: TextView = itemView.findViewById(R.id.num)
        var blank_chat_left: EditText = itemView.findViewById(R.id.blank_chat_left)
        var blank_chat_right: EditText = itemView.findViewById(R.id.blank_chat_right)
        var no_chat_left: TextView = itemView.findViewById(R.id.no_chat_left)
        var no_chat_right: TextView = itemView.findViewById(R.id.no_chat_right)
        var num_chat_left: TextView = itemView.findViewById(R.id.num_chat_left)
        var num_chat_right: TextView = itemView.findViewById(R.id.num_chat_right)
        var chatLay: LinearLayout = itemView.findViewById(R.id.chatLay)
        var left_chat: LinearLayout = itemView.findViewById(R.id.left_chat)
        var right_chat: LinearLayout = itemView.findViewById(R.id.right_chat)
        var blankUp: EditText = itemView.findViewById(R.id.blankUp)
        var noUp: TextView = itemView.findViewById(R.id.noUp)
        var numUp: TextView = itemView.findViewById(R.id.numUp)
        var blank_st: EditText = itemView.findViewById(R.id.blank_st)
        var no_st: TextView = itemView.findViewById(R.id.no_st)
        var end: LinearLayout = itemView.findViewById(R.id.end_lay)
        var endlayUp: LinearLayout = itemView.findViewById(R.id.endlayUp)
        var endLayDown: LinearLayout = itemView.findViewById(R.id.endLayDown)
        var start: RelativeLayout = itemView.findViewById(R.id.start_lay)
        var both: LinearLayout = itemView.findViewById(R.id.start_end_both_lay)
        var start_end_lay: LinearLayout = itemView.findViewById(R.id.start_end_lay)
        var start_lin: LinearLayout = itemView.findViewById(R.id.start_lin)
        var multiImageLay: LinearLayout = itemView.findViewById(R.id.multiImageLay)
        var writingRecycler: RecyclerView = itemView.findViewById(R.id.writingRecycler)
        var writingImage: ImageView = itemView.findViewById(R.id.writingImage)
        var blank_st1: EditText = itemView.findViewById(R.id.blank_st1)
        var blank_st2: EditText = itemView.findViewById(R.id.blank_st2)
        var blank_st3: EditText = itemView.findViewById(R.id.blank_st3)
        var no_st1: TextView = itemView.findViewById(R.id.no_st1)
        var numTxt: TextView = itemView.findViewById(R.id.numTxt)
        var numTxt1: TextView = itemView.findViewById(R.id.numTxt1)
    }
}
