/*
 * Renders a list of quiz questions, each row with up to seven option checkboxes and a writing
 * field, and keeps the caller's JSON answer array in step with what the user ticks or types.
 * onBindViewHolder lays out each row from the constructor state, restores stored picks through
 * checkCorrectAns, and wires the boxes to onCheckChange, which rewrites answerArray and reports it
 * through the listener. Single-choice rows keep one {ans_pos, ans, text_ans} object per row, while
 * the "multi_choice_question_multiple" type keeps a flat list of at most three picks. In review,
 * picks are tinted red and correct options green from the ";"-separated correctAnswers string, and
 * setCheck switches to a grading pass that counts correct rows.
 */
package com.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.tordavia.tesol.R;
import com.tordavia.tesol.interfaces.Multi_choice_question_listener;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds one row per question string in questions, each with up to seven checkbox options from joptions
 * and an optional writing field. answerArray is kept by reference and edited in place, and every
 * change is handed back through listener. from selects the mode: "testing" takes input,
 * "checking" shows a read-only review.
 */
public class Multiple_choice_question_adapter extends RecyclerView.Adapter<Multiple_choice_question_adapter.myviewholder> {
    Context context;
    String[] questions;
    /**
     * In single-choice mode entry i belongs to row i and holds ans_pos, ans and text_ans; in
     * multiple mode it is a list of {ans_pos, ans} picks shared by the whole list.
     */
    JSONArray answerArray;
    Multi_choice_question_listener listener;
    /**
     * from is compared with "testing" and "checking"; any other value enables the boxes but
     * disables the writing field and hides the answer panel. Only a questiontype equal to
     * "multi_choice_question_multiple", ignoring case, selects multiple picks; every other value
     * is treated as single choice.
     */
    String from, questiontype;
    boolean isSave = false;
    boolean isSubmit = false;
    /**
     * When true, bind takes the grading path: boxes become unclickable, their listeners are
     * removed, and the listener is called with flag 1 instead of 0.
     */
    boolean check=false;
    /**
     * Option texts per row, indexed like questions; getCorrectAnsPos reads only row 0.
     */
    ArrayList<JSONArray> joptions;
    // Rows counted as correct since the last setCheck, so a rebound row is counted once.
    HashSet<Integer> correctRows = new HashSet<>();
    /**
     * writingTp 1 stacks the writing field under the question and 2 places it beside it, while any
     * other value leaves the row as inflated. With noOption 0 the field is filled on every row;
     * with noOption 1 only rows containing "@@" get it, and those rows show no boxes.
     */
    int writingTp = 0, noOption = 0;
    /**
     * Correct option texts joined by ";": a single-choice row i uses the i-th piece, and multiple
     * mode uses every piece.
     */
    String correctAnswers;

    public Multiple_choice_question_adapter(Context context, String[] questions, JSONArray answerArray, ArrayList<JSONArray> joptions,
                                            String questiontype, Boolean check, String from, int writingTp, int noOption, String correctAnswers
            , boolean isSave, boolean isSubmit, Multi_choice_question_listener listener) {
        this.context = context;
        this.questions = questions;
        this.answerArray = answerArray;
        this.joptions = joptions;
        this.listener = listener;
        this.from = from;
        this.questiontype = questiontype;
        // check is a boxed Boolean unboxed here, so passing null throws NullPointerException.
        this.check=check;
        this.writingTp = writingTp;
        this.noOption = noOption;
        this.correctAnswers = correctAnswers;
        this.isSave = isSave;
        this.isSubmit = isSubmit;
    }


    /**
     * Clears correctRows so the correct-row tally in check mode starts again from zero. Nothing is
     * redrawn here; the caller has to trigger a rebind.
     */
    public void setCheck(boolean check) {
        this.check = check;
        correctRows.clear();
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params. The viewType argument is not read, since every row uses the same layout.
        return new myviewholder(LayoutInflater.from(context).inflate(R.layout.multi_choice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull myviewholder holder, final int position) {
        try {
            // With an empty answerArray jobj stays an empty object, so the first key read from it
            // throws JSONException and the outer catch ends the bind there, leaving the rest of
            // the row as it was.
            JSONObject jobj = new JSONObject();
            if (answerArray.length() > 0)
                jobj = answerArray.getJSONObject(position);
            // Example: noOption 1 and the question "Describe your day @@" gives true, so the row
            // gets the writing field and no checkboxes.
            boolean isSpecialQuestion = noOption == 1 && questions[position].contains("@@");
            switch (writingTp) {
                case 1:
                    if (isSpecialQuestion || noOption == 0) {
                        holder.writingTxt.setText(jobj.getString("text_ans").trim());
                        holder.writingTxt.setVisibility(View.VISIBLE);
                        holder.multi_choice_que_lin.setOrientation(LinearLayout.VERTICAL);
                    }
                    break;
                case 2:
                    if (isSpecialQuestion || noOption == 0) {
                        holder.writingTxt.setText(jobj.getString("text_ans").trim());
                        holder.writingTxt.setVisibility(View.VISIBLE);
                        // The question's layout params are replaced with wrap-content in both
                        // directions before the row turns horizontal, and requestLayout makes the
                        // new params take effect.
                        holder.txtQ.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        holder.txtQ.requestLayout();
                        holder.multi_choice_que_lin.setOrientation(LinearLayout.HORIZONTAL);
                    }
                    break;
            }

            // The "@@" marker is stripped before display and the remaining string is rendered as
            // HTML.
            if (questions[position].contains("@@"))
                holder.txtQ.setText(Html.fromHtml(questions[position].replaceAll("@@", "")));
            else holder.txtQ.setText(Html.fromHtml(questions[position]));


            // Every box is hidden first because a holder can be rebound, and the switch below then
            // reveals exactly as many as the row has options. An option count of 0 or above seven
            // leaves all boxes hidden.
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
            holder.btn4.setVisibility(View.GONE);
            holder.btn5.setVisibility(View.GONE);
            holder.btn6.setVisibility(View.GONE);
            holder.btn7.setVisibility(View.GONE);
            if (!isSpecialQuestion) {
                // Example: a row with three options shows btn1 to btn3 labelled with options 0 to
                // 2, and btn4 to btn7 stay gone.
                switch (joptions.get(position).length()) {
                    case 1: {
                        holder.btn1.setVisibility(View.VISIBLE);
                        try {
                            holder.btn1.setText(joptions.get(position).getString(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 2: {
                        holder.btn1.setVisibility(View.VISIBLE);
                        holder.btn2.setVisibility(View.VISIBLE);
                        try {
                            holder.btn1.setText(joptions.get(position).getString(0));
                            holder.btn2.setText(joptions.get(position).getString(1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 3: {
                        holder.btn1.setVisibility(View.VISIBLE);
                        holder.btn2.setVisibility(View.VISIBLE);
                        holder.btn3.setVisibility(View.VISIBLE);
                        try {
                            holder.btn1.setText(joptions.get(position).getString(0));
                            holder.btn2.setText(joptions.get(position).getString(1));
                            holder.btn3.setText(joptions.get(position).getString(2));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 4: {
                        holder.btn1.setVisibility(View.VISIBLE);
                        holder.btn2.setVisibility(View.VISIBLE);
                        holder.btn3.setVisibility(View.VISIBLE);
                        holder.btn4.setVisibility(View.VISIBLE);
                        try {
                            holder.btn1.setText(joptions.get(position).getString(0));
                            holder.btn2.setText(joptions.get(position).getString(1));
                            holder.btn3.setText(joptions.get(position).getString(2));
                            holder.btn4.setText(joptions.get(position).getString(3));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 5: {
                        holder.btn1.setVisibility(View.VISIBLE);
                        holder.btn2.setVisibility(View.VISIBLE);
                        holder.btn3.setVisibility(View.VISIBLE);
                        holder.btn4.setVisibility(View.VISIBLE);
                        holder.btn5.setVisibility(View.VISIBLE);
                        try {
                            holder.btn1.setText(joptions.get(position).getString(0));
                            holder.btn2.setText(joptions.get(position).getString(1));
                            holder.btn3.setText(joptions.get(position).getString(2));
                            holder.btn4.setText(joptions.get(position).getString(3));
                            holder.btn5.setText(joptions.get(position).getString(4));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 6: {
                        holder.btn1.setVisibility(View.VISIBLE);
                        holder.btn2.setVisibility(View.VISIBLE);
                        holder.btn3.setVisibility(View.VISIBLE);
                        holder.btn4.setVisibility(View.VISIBLE);
                        holder.btn5.setVisibility(View.VISIBLE);
                        holder.btn6.setVisibility(View.VISIBLE);
                        try {
                            holder.btn1.setText(joptions.get(position).getString(0));
                            holder.btn2.setText(joptions.get(position).getString(1));
                            holder.btn3.setText(joptions.get(position).getString(2));
                            holder.btn4.setText(joptions.get(position).getString(3));
                            holder.btn5.setText(joptions.get(position).getString(4));
                            holder.btn6.setText(joptions.get(position).getString(5));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 7: {
                        holder.btn1.setVisibility(View.VISIBLE);
                        holder.btn2.setVisibility(View.VISIBLE);
                        holder.btn3.setVisibility(View.VISIBLE);
                        holder.btn4.setVisibility(View.VISIBLE);
                        holder.btn5.setVisibility(View.VISIBLE);
                        holder.btn6.setVisibility(View.VISIBLE);
                        holder.btn7.setVisibility(View.VISIBLE);
                        try {
                            holder.btn1.setText(joptions.get(position).getString(0));
                            holder.btn2.setText(joptions.get(position).getString(1));
                            holder.btn3.setText(joptions.get(position).getString(2));
                            holder.btn4.setText(joptions.get(position).getString(3));
                            holder.btn5.setText(joptions.get(position).getString(4));
                            holder.btn6.setText(joptions.get(position).getString(5));
                            holder.btn7.setText(joptions.get(position).getString(6));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }

            if (check) {
                // Taps are blocked through clickable rather than enabled, so the boxes are not
                // drawn in their disabled state.
                holder.btn1.setClickable(false);
                holder.btn2.setClickable(false);
                holder.btn3.setClickable(false);
                holder.btn4.setClickable(false);
                holder.btn5.setClickable(false);
                holder.btn6.setClickable(false);
                holder.btn7.setClickable(false);

                // Listeners are removed before checkCorrectAns calls setChecked below, so marking
                // boxes during grading never runs onCheckChange and never rewrites answerArray.
                holder.btn1.setOnCheckedChangeListener(null);
                holder.btn2.setOnCheckedChangeListener(null);
                holder.btn3.setOnCheckedChangeListener(null);
                holder.btn4.setOnCheckedChangeListener(null);
                holder.btn5.setOnCheckedChangeListener(null);
                holder.btn6.setOnCheckedChangeListener(null);
                holder.btn7.setOnCheckedChangeListener(null);

                // The correct option is drawn green. If the stored pick differs, it is drawn red
                // and the listener gets 0. Otherwise it gets the number of rows found correct so
                // far, each row counted once however often it is bound.
                checkCorrectAns(jobj.getInt("correct_ans"), holder, context.getResources().getColor(R.color.true_green));
                if (jobj.getInt("ans_pos") != jobj.getInt("correct_ans")) {
                    checkCorrectAns(jobj.getInt("ans_pos"), holder, context.getResources().getColor(R.color.red));
                    listener.getMultiChoice_data(answerArray, 1, 0);
                } else {
                    correctRows.add(position);
                    listener.getMultiChoice_data(answerArray, 1, correctRows.size());
                }
            } else {
                if(!from.equals("checking")) {
                    // Outside grading the boxes are enabled only when from is not "checking"; in
                    // review they are disabled, yet code can still check them.
                    holder.btn1.setEnabled(true);
                    holder.btn2.setEnabled(true);
                    holder.btn3.setEnabled(true);
                    holder.btn4.setEnabled(true);
                    holder.btn5.setEnabled(true);
                    holder.btn6.setEnabled(true);
                    holder.btn7.setEnabled(true);
                }else {
                    holder.btn1.setEnabled(false);
                    holder.btn2.setEnabled(false);
                    holder.btn3.setEnabled(false);
                    holder.btn4.setEnabled(false);
                    holder.btn5.setEnabled(false);
                    holder.btn6.setEnabled(false);
                    holder.btn7.setEnabled(false);
                }

                // These listeners are attached before the stored answers are restored below, so
                // each restoring setChecked runs onCheckChange. In single choice that writes the
                // same pick back and reports it; in multiple mode the pick is removed and appended
                // again. Each lambda captures this position and this holder.
                holder.btn1.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChange(position,buttonView,0, holder, isChecked));
                holder.btn2.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChange(position,buttonView,1, holder, isChecked));
                holder.btn3.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChange(position,buttonView,2, holder, isChecked));
                holder.btn4.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChange(position,buttonView,3, holder, isChecked));
                holder.btn5.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChange(position,buttonView,4, holder, isChecked));
                holder.btn6.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChange(position,buttonView,5, holder, isChecked));
                holder.btn7.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChange(position,buttonView,6, holder, isChecked));

                if (!questiontype.equalsIgnoreCase("multi_choice_question_multiple")) {

                    // The stored pick is found by comparing each option text with "ans", ignoring
                    // case, and only the first match is marked: orange while testing, red in a
                    // submitted review, and nothing in an unsubmitted review.
                    for (int i = 0; i < joptions.get(position).length(); i++) {
                        if (joptions.get(position).getString(i).equalsIgnoreCase(jobj.getString("ans"))) {
                            if (!from.equalsIgnoreCase("checking")) {
                                checkCorrectAns(i, holder, context.getResources().getColor(R.color.orange));
                            } else if (isSubmit) {
                                checkCorrectAns(i, holder, context.getResources().getColor(R.color.red));
                            }
                            break;
                        }
                    }
                    if (from.equalsIgnoreCase("checking") && isSubmit) {
                        // Green is applied after red, so when the pick is correct the same box
                        // ends up green because the later tint replaces the earlier one. Example:
                        // correctAnswers "cat;dog" at position 1 gives "dog", matched among row
                        // 1's options; no match yields -1, which checkCorrectAns ignores.
                        int correctAns = getCorrectAnsSingleTick(correctAnswers.split(";")[position], position);

                        checkCorrectAns(correctAns, holder, context.getResources().getColor(R.color.true_green));
                    }
                } else {
                    // Answers are copied first because the unchecking below runs onCheckChange
                    // with false for each box that was checked, and that removes matching picks
                    // from answerArray. The loop reads the copy, so the saved picks survive to be
                    // checked again.
                    JSONArray tempAnsArray = new JSONArray();
                    if (answerArray.length() > 0) {
                        for (int i = 0; i < answerArray.length(); i++) {
                            tempAnsArray.put(answerArray.get(i));
                        }

                        // Clearing first means the row shows only the picks now in answerArray,
                        // for example after a fourth pick has pushed one out.
                        holder.btn1.setChecked(false);
                        holder.btn2.setChecked(false);
                        holder.btn3.setChecked(false);
                        holder.btn4.setChecked(false);
                        holder.btn5.setChecked(false);
                        holder.btn6.setChecked(false);
                        holder.btn7.setChecked(false);

                        for (int i = 0; i < tempAnsArray.length(); i++) {
                            if (!from.equalsIgnoreCase("checking")) {
                                checkCorrectAns(tempAnsArray.getJSONObject(i).getInt("ans_pos"), holder, context.getResources().getColor(R.color.orange));
                            } else if(isSubmit) {
                                checkCorrectAns(tempAnsArray.getJSONObject(i).getInt("ans_pos"), holder, context.getResources().getColor(R.color.red));
                            }
                        }
                    }
                    if (from.equalsIgnoreCase("checking") && isSubmit) {
                        // Every correct answer text is matched against row 0's options by
                        // getCorrectAnsPos and tinted green; a text with no match gives -1 and
                        // marks nothing.
                        String[] correctAnswerArray = correctAnswers.split(";");
                        for (String s : correctAnswerArray) {
                            int correctAns = getCorrectAnsPos(s);
                            checkCorrectAns(correctAns, holder, context.getResources().getColor(R.color.true_green));
                        }
                    }
                }
            }

            if (from.equals("testing")) {
                // Each edit stores the whole field text as text_ans in the entry at this row's
                // position and reports the array with flags 0, 0.
                holder.writingTxt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            answerArray.getJSONObject(position).put("text_ans", s.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.getMultiChoice_data(answerArray, 0, 0);
                    }
                });
            } else
                holder.writingTxt.setEnabled(false);

            if(from.equals("checking")) {
                // This view may be missing from the inflated layout, in which case findViewById
                // returned null.
                if (null != holder.ViewVerticalLine)
                    holder.ViewVerticalLine.setVisibility(View.VISIBLE);
                holder.LinAnswerLay.setVisibility(View.VISIBLE);
                if(isSubmit) {
                    if (questiontype.equalsIgnoreCase("multi_choice_question_multiple")) {
                        // Multiple mode lists every correct answer, one per line; for example
                        // "cat;dog" shows as two lines.
                        holder.txtCorrectAnswers.setText(correctAnswers.replace(";", "\n"));
                        if(!checkIsAnswerSubmitted())
                            holder.txtTaskNotAttempted.setVisibility(View.VISIBLE);
                        else holder.txtTaskNotAttempted.setVisibility(View.GONE);
                    } else {
                        String[] correctAnswerArr = correctAnswers.split(";");
                        holder.txtCorrectAnswers.setText(correctAnswerArr[position]);
                        // Single choice shows only this row's correct piece and checks the attempt
                        // for this row's entry alone.
                        if(!checkIsAnswerSubmitted(position))
                            holder.txtTaskNotAttempted.setVisibility(View.VISIBLE);
                        else holder.txtTaskNotAttempted.setVisibility(View.GONE);
                    }
                }
                else {
                    // Without a submission the answer panel itself carries the not-attempted
                    // message, so the separate notice stays hidden.
                    holder.txtCorrectAnswers.setText(R.string.task_not_attempted_message);
                    holder.txtTaskNotAttempted.setVisibility(View.GONE);
                }
            }else {
                // Outside review the answer panel and the not-attempted notice are hidden, so a
                // rebound holder does not keep them.
                if (null != holder.ViewVerticalLine)
                    holder.ViewVerticalLine.setVisibility(View.GONE);
                holder.LinAnswerLay.setVisibility(View.GONE);
                holder.txtTaskNotAttempted.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one entry has an ans_pos other than "-1"; getString turns an int
     * -1 into "-1". Example: [{ans_pos:-1},{ans_pos:2}] gives count 1 against length 2, so true.
     * An empty array gives 0 equal to 0, so false, and an entry that fails to read is not counted,
     * so it counts as submitted.
     */
    private boolean checkIsAnswerSubmitted() {
        int count = 0;
        for (int i = 0; i < answerArray.length(); i++) {
            try {
                if(answerArray.getJSONObject(i).getString("ans_pos").equalsIgnoreCase("-1"))
                    count++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count != answerArray.length();
    }

    /**
     * Returns false when the array is empty, when the key is missing, or when position is outside
     * the array, because the exception is caught and isSubmitted keeps its default.
     */
    private boolean checkIsAnswerSubmitted(int position) {
        boolean isSubmitted = false;
        if (answerArray.length() > 0) {
            try {
                isSubmitted = !answerArray.getJSONObject(position).getString("ans_pos").equalsIgnoreCase("-1");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSubmitted;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView hands a recycled holder back only
        // to the same position, and one holder is inflated per row.
        return position;
    }

    @Override
    public int getItemCount() {
        // Row count follows questions; joptions, and in single-choice mode answerArray, must have
        // an entry for every index bind reads.
        return questions.length;
    }

    /**
     * Returns the index of the first option in row 0 that equals s, ignoring case, or -1 when none
     * does; in multiple mode every correct answer is looked up against the first row's options.
     */
    private int getCorrectAnsPos(String s) {
        try {
            for (int i = 0; i < joptions.get(0).length(); i++) {
                if (s.equalsIgnoreCase(joptions.get(0).getString(i))) {
                    return i;
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }


        return -1;
    }

    /**
     * Same lookup as getCorrectAnsPos but against the given row's options; bind passes that row's
     * piece of correctAnswers.
     */
    private int getCorrectAnsSingleTick(String s, int position) {
        try {
            for (int i = 0; i < joptions.get(position).length(); i++) {
                if (s.equalsIgnoreCase(joptions.get(position).getString(i))) {
                    return i;
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * j from 0 to 6 selects btn1 to btn7, and any other value, such as -1 from a failed lookup,
     * changes nothing. The tint is gray when unchecked and the given color when checked, and it is
     * set before setChecked so the box shows that color at once. Checking the box also runs any
     * listener attached to it.
     */
    private void checkCorrectAns(int j, myviewholder holder, int color) {
        switch (j) {
            case 0:
                holder.btn1.setButtonDrawable(R.drawable.checkbox_selector);
                setCheckBoxColor(holder.btn1, context.getResources().getColor(R.color.gray_checkbox_unselected), color);
                holder.btn1.setChecked(true);
                break;
            case 1:
                holder.btn2.setButtonDrawable(R.drawable.checkbox_selector);
                setCheckBoxColor(holder.btn2, context.getResources().getColor(R.color.gray_checkbox_unselected), color);
                holder.btn2.setChecked(true);
                break;
            case 2:
                holder.btn3.setButtonDrawable(R.drawable.checkbox_selector);
                setCheckBoxColor(holder.btn3, context.getResources().getColor(R.color.gray_checkbox_unselected), color);
                holder.btn3.setChecked(true);
                break;
            case 3:
                holder.btn4.setButtonDrawable(R.drawable.checkbox_selector);
                setCheckBoxColor(holder.btn4, context.getResources().getColor(R.color.gray_checkbox_unselected), color);
                holder.btn4.setChecked(true);
                break;
            case 4:
                holder.btn5.setButtonDrawable(R.drawable.checkbox_selector);
                setCheckBoxColor(holder.btn5, context.getResources().getColor(R.color.gray_checkbox_unselected), color);
                holder.btn5.setChecked(true);
                break;
            case 5:
                holder.btn6.setButtonDrawable(R.drawable.checkbox_selector);
                setCheckBoxColor(holder.btn6, context.getResources().getColor(R.color.gray_checkbox_unselected), color);
                holder.btn6.setChecked(true);
                break;
            case 6:
                holder.btn7.setButtonDrawable(R.drawable.checkbox_selector);
                setCheckBoxColor(holder.btn7, context.getResources().getColor(R.color.gray_checkbox_unselected), color);
                holder.btn7.setChecked(true);
                break;
        }
    }

    /**
     * Gives option j the cross drawable and checks it without touching its tint; values outside 0
     * to 6 do nothing.
     */
    private void checkWrongAns(int j, myviewholder holder, int color) {
        switch (j) {
            case 0:
                holder.btn1.setButtonDrawable(R.drawable.checkbox_selector_cross);
                holder.btn1.setChecked(true);
                break;
            case 1:
                holder.btn2.setButtonDrawable(R.drawable.checkbox_selector_cross);
                holder.btn2.setChecked(true);
                break;
            case 2:
                holder.btn3.setButtonDrawable(R.drawable.checkbox_selector_cross);
                holder.btn3.setChecked(true);
                break;
            case 3:
                holder.btn4.setButtonDrawable(R.drawable.checkbox_selector_cross);
                holder.btn4.setChecked(true);
                break;
            case 4:
                holder.btn5.setButtonDrawable(R.drawable.checkbox_selector_cross);
                holder.btn5.setChecked(true);
                break;
            case 5:
                holder.btn6.setButtonDrawable(R.drawable.checkbox_selector_cross);
                holder.btn6.setChecked(true);
                break;
            case 6:
                holder.btn7.setButtonDrawable(R.drawable.checkbox_selector_cross);
                holder.btn7.setChecked(true);
                break;
        }
    }

    /**
     * Android matches states in list order: the first entry, whose attribute is negated, applies
     * while unchecked, and the second applies while checked.
     */
    public static void setCheckBoxColor(AppCompatCheckBox checkBox, int uncheckedColor, int checkedColor) {
        checkBox.setSupportButtonTintList(new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        }, new int[]{
                uncheckedColor,
                checkedColor
        }));
    }

    /**
     * tag is the option index 0 to 6 fixed when the listener was attached; multiple mode reads the
     * same index from the view's tag string instead.
     */
    private void onCheckChange(int position, CompoundButton view, int tag, myviewholder holder, boolean isChecked) {
        try {
            if (!questiontype.equalsIgnoreCase("multi_choice_question_multiple")) {
                if (isChecked) {
                    if (!from.equalsIgnoreCase("checking")) {
                        // Unchecking the other boxes runs their listeners with false, each writing
                        // -1 and "" for this row, and the write further down runs after them, so
                        // the stored pick ends up as this box. In review the clearing is skipped,
                        // so a red pick and a green correct box can both stay checked.
                        holder.btn1.setChecked(false);
                        holder.btn2.setChecked(false);
                        holder.btn3.setChecked(false);
                        holder.btn4.setChecked(false);
                        holder.btn5.setChecked(false);
                        holder.btn6.setChecked(false);
                        holder.btn7.setChecked(false);
                    }

                    // The box just ticked is checked again because the clearing loop above also
                    // unchecked it.
                    switch (tag) {
                        case 0:
                            holder.btn1.setChecked(true);
                            break;
                        case 1:
                            holder.btn2.setChecked(true);
                            break;
                        case 2:
                            holder.btn3.setChecked(true);
                            break;
                        case 3:
                            holder.btn4.setChecked(true);
                            break;
                        case 4:
                            holder.btn5.setChecked(true);
                            break;
                        case 5:
                            holder.btn6.setChecked(true);
                            break;
                        case 6:
                            holder.btn7.setChecked(true);
                            break;
                    }
                }
                // In single choice the row entry is overwritten with the option index and its
                // text, or with -1 and "" when the box was cleared, and the change is reported
                // with flags 0, 0.
                if (!from.equalsIgnoreCase("checking")) {
                    answerArray.getJSONObject(position).put("ans_pos", isChecked ? tag : -1).put("ans", isChecked ? view.getText().toString() : "");
                    listener.getMultiChoice_data(answerArray, 0, 0);
                }

            } else {
                // In review nothing is stored, so the setChecked calls bind makes to show picks
                // and correct answers leave answerArray untouched.
                if (!from.equalsIgnoreCase("checking")) {
                    JSONObject jobj_ans = new JSONObject();
                    // The view's tag is the string "0" to "6" set in the view holder, parsed here
                    // into the stored option index.
                    jobj_ans.put("ans_pos", Integer.parseInt(view.getTag() + ""));
                    jobj_ans.put("ans", view.getText().toString());

                    if (!isChecked) {
                        // The loop runs backwards so removing entry i does not shift the entries
                        // still to be visited. Matching ignores case and surrounding spaces, and
                        // entries whose ans is the text "null" are removed as well.
                        for (int i = answerArray.length() - 1; i >= 0; i--) {
                            if (answerArray.getJSONObject(i).getString("ans").toLowerCase().trim().equalsIgnoreCase(jobj_ans.getString("ans").toLowerCase().trim()) || answerArray.getJSONObject(i).getString("ans").equalsIgnoreCase("null"))
                                answerArray.remove(i);
                        }
                    } else {
                        // Checking drops placeholder "null" entries, and an earlier copy of the same
                        // pick (a bound row checks its saved picks again), before appending the new
                        // pick.
                        for (int i = answerArray.length() - 1; i >= 0; i--) {
                            if (answerArray.getJSONObject(i).getString("ans").toLowerCase().trim().equalsIgnoreCase(jobj_ans.getString("ans").toLowerCase().trim()) || answerArray.getJSONObject(i).getString("ans").equalsIgnoreCase("null"))
                                answerArray.remove(i);
                        }
                        answerArray.put(jobj_ans);
                        // At most three answers are kept; the one picked before the newest is dropped
                        if (answerArray.length() > 3) {
                            // Example: picks A, B and C with D added gives length 4, so index 2
                            // (C) is removed, leaving A, B, D.
                            answerArray.remove(answerArray.length() - 2);
                            // The full rebind is posted so it runs after this checkbox callback
                            // returns; it redraws every row, so the dropped pick's box shows
                            // unchecked.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                    // Both checking and unchecking report the updated array with flags 0, 0.
                    listener.getMultiChoice_data(answerArray, 0, 0);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the row's views, looked up once per holder so binds do not search the view tree again.
     */
    public class myviewholder extends RecyclerView.ViewHolder {
        TextView txtQ;
        AppCompatCheckBox btn1, btn2, btn3, btn4, btn5, btn6, btn7;
        EditText writingTxt;
        LinearLayout multi_choice_que_lin;
        View ViewVerticalLine;
        LinearLayout LinAnswerLay;
        TextView txtCorrectAnswers;
        TextView txtTaskNotAttempted;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            txtQ = itemView.findViewById(R.id.qTxt);
            btn1 = itemView.findViewById(R.id.radOne);
            btn2 = itemView.findViewById(R.id.radTwo);
            btn3 = itemView.findViewById(R.id.radThree);
            btn4 = itemView.findViewById(R.id.radFour);
            btn5 = itemView.findViewById(R.id.radFive);
            btn6 = itemView.findViewById(R.id.radSix);
            btn7 = itemView.findViewById(R.id.radSeven);

            // These tags are the option indices 0 to 6, read back by onCheckChange in multiple
            // mode as ans_pos; their order must match the btn1-to-btn7 order that checkCorrectAns
            // uses.
            btn1.setTag("0");
            btn2.setTag("1");
            btn3.setTag("2");
            btn4.setTag("3");
            btn5.setTag("4");
            btn6.setTag("5");
            btn7.setTag("6");
            writingTxt = itemView.findViewById(R.id.writing_txt);
            multi_choice_que_lin = itemView.findViewById(R.id.multi_choice_que_lin);
            // Left null when the inflated layout has no such view, which is why bind checks it
            // before use.
            ViewVerticalLine = itemView.findViewById(R.id.ViewVerticalLine);
            LinAnswerLay = itemView.findViewById(R.id.LinAnswerLay);
            txtCorrectAnswers = itemView.findViewById(R.id.txtCorrectAnswers);
            txtTaskNotAttempted = itemView.findViewById(R.id.txtTaskNotAttempted);
        }
    }
}
