/*
 * Shows training feedback questions as editable rows and writes the user's answers back into the
 * list's result objects. For an "emoji" question a row shows four emoji images. A tap stores the
 * chosen index and label through setPosData, then asks RecyclerView to rebind that row so the
 * images redraw from the stored answer_pos. For a "text_box" question the row shows an EditText
 * whose watcher copies each edit into the item's answer. Because the answers live in the list
 * objects, the caller can read them back from its own list.
 */
package com.tordavia.tesol.fragment.feedback.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordavia.tesol.R;
import com.tordavia.tesol.fragment.feedback.data.trainingfeedback.TrainingFeedbackResult;
import com.tordavia.tesol.interfaces.Click_listener;
import com.tordavia.tesol.models.Note_model;

import java.util.List;

public class TrainingFeedbackAdapter extends RecyclerView.Adapter<TrainingFeedbackAdapter.MyViewHolder> {

    Context context;
    /**
     * The adapter holds this list by reference, and setPosData and the text watcher change its
     * objects in place.
     */
    List<TrainingFeedbackResult> mTrainingFeedbackList;

    Click_listener listener;

    public TrainingFeedbackAdapter(Context context, List<TrainingFeedbackResult> mTrainingFeedbackList, Click_listener listener) {
        this.context = context;
        this.mTrainingFeedbackList = mTrainingFeedbackList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TrainingFeedbackResult obj = mTrainingFeedbackList.get(position);

        if (obj.getQuestion_type().equals("emoji")) {
            holder.LLCommentView.setVisibility(View.GONE);
            holder.LLEmojiView.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(obj.getQuestion());

            // Clears all four images first, because setEmoji changes only one and a recycled
            // holder may still show another row's pick.
            holder.deselectAll();
            // An empty answer_pos means nothing is picked. Otherwise it is parsed as an index, so
            // "2" highlights ivEmojiThree, and text that is not an integer throws
            // NumberFormatException.
            if (!obj.getAnswer_pos().equalsIgnoreCase("")) {
                holder.setEmoji(Integer.parseInt(obj.getAnswer_pos()));
            }
        } else if (obj.getQuestion_type().equals("text_box")) {
            holder.LLCommentView.setVisibility(View.VISIBLE);
            holder.LLEmojiView.setVisibility(View.GONE);

            // A recycled holder would otherwise still write into the previous item's answer
            if (holder.commentWatcher != null) {
                holder.edtCommnets.removeTextChangedListener(holder.commentWatcher);
            }
            // The old watcher is already detached before this setText, so loading the stored
            // answer does not write it back as an edit.
            holder.edtCommnets.setText(obj.getAnswer());
            // The watcher is kept on the holder so that the next bind of this holder can detach
            // it.
            holder.commentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Each change stores the whole current text in the item at the position this
                    // bind was given.
                    mTrainingFeedbackList.get(position).setAnswer(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
            holder.edtCommnets.addTextChangedListener(holder.commentWatcher);
        }

        // The tap listener gets the bound position, while emoji taps look up getAdapterPosition at
        // the moment of the click.
        holder.itemView.setOnClickListener(view -> listener.dialog_item_position(position));
    }


    private void Share_note_details(Note_model mobj_model) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, "Title : " + mobj_model.getName() + "\nDescription : " + mobj_model.getTeacher_note());
        i.setType("text/plain");
        context.startActivity(Intent.createChooser(i, "Select app to share note"));
    }


    @Override
    public int getItemCount() {
        return mTrainingFeedbackList.size();
    }

    /**
     * Maps a tapped emoji index to a stored position and label. For example, emojiIndex = 2 stores
     * answer_pos "2" and answer "Agree". An index outside 0 to 3 keeps the preset "1" and "good".
     */
    private void setPosData(int pos, int emojiIndex) {
        TrainingFeedbackResult mResult = mTrainingFeedbackList.get(pos);
        mResult.setAnswer_pos("1");
        mResult.setAnswer("good");

        switch (emojiIndex) {
            case 0:
                mResult.setAnswer_pos("0");
                mResult.setAnswer("Strongly disagree");
                break;
            case 1:
                mResult.setAnswer_pos("1");
                mResult.setAnswer("Disagree");
                break;
            case 2:
                mResult.setAnswer_pos("2");
                mResult.setAnswer("Agree");
                break;
            case 3:
                mResult.setAnswer_pos("3");
                mResult.setAnswer("Strongly agree");
                break;
        }

        // The object was already changed in place, and set puts the same reference back at pos.
        mTrainingFeedbackList.set(pos, mResult);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        LinearLayout LLEmojiView, LLCommentView;
        ImageView ivEmojiFour, ivEmojiThree, ivEmojiTwo, ivEmojiOne;
        EditText edtCommnets;
        /**
         * The watcher this holder last attached to edtCommnets, or null before its first text_box
         * bind.
         */
        TextWatcher commentWatcher;

        public MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            ivEmojiFour = view.findViewById(R.id.ivEmojiFour);
            ivEmojiThree = view.findViewById(R.id.ivEmojiThree);
            ivEmojiTwo = view.findViewById(R.id.ivEmojiTwo);
            ivEmojiOne = view.findViewById(R.id.ivEmojiOne);
            edtCommnets = view.findViewById(R.id.edtCommnets);
            LLEmojiView = view.findViewById(R.id.LLEmojiView);
            LLCommentView = view.findViewById(R.id.LLCommentView);

            // Listeners are attached once per holder, so they read getAdapterPosition at click
            // time. notifyItemChanged then reruns the bind, which redraws the images from the new
            // answer_pos. ivEmojiOne stores index 0 and ivEmojiFour stores index 3.
            ivEmojiOne.setOnClickListener(view1 -> {
                setPosData(getAdapterPosition(), 0);
                notifyItemChanged(getAdapterPosition());
            });

            ivEmojiTwo.setOnClickListener(view1 -> {
                setPosData(getAdapterPosition(), 1);
                notifyItemChanged(getAdapterPosition());
            });

            ivEmojiThree.setOnClickListener(view1 -> {
                setPosData(getAdapterPosition(), 2);
                notifyItemChanged(getAdapterPosition());
            });

            ivEmojiFour.setOnClickListener(view1 -> {
                setPosData(getAdapterPosition(), 3);
                notifyItemChanged(getAdapterPosition());
            });
        }

        /**
         * Puts back each view's unselected drawable. For example, ivEmojiOne gets emoji_un_four,
         * and setEmoji later swaps it for emoji_sel_four.
         */
        public void deselectAll() {
            ivEmojiFour.setImageResource(R.drawable.emoji_un_one);
            ivEmojiThree.setImageResource(R.drawable.emoji_un_two);
            ivEmojiTwo.setImageResource(R.drawable.emoji_un_three);
            ivEmojiOne.setImageResource(R.drawable.emoji_un_four);
        }

        /**
         * Highlights one image for an index from 0 to 3, using the same mapping as the click
         * listeners, so a stored "3" lights ivEmojiFour. Any other value leaves all four
         * unselected.
         */
        public void setEmoji(int pos) {
            switch (pos) {
                case 0:
                    ivEmojiOne.setImageResource(R.drawable.emoji_sel_four);
                    break;
                case 1:
                    ivEmojiTwo.setImageResource(R.drawable.emoji_sel_three);
                    break;
                case 2:
                    ivEmojiThree.setImageResource(R.drawable.emoji_sel_two);
                    break;
                case 3:
                    ivEmojiFour.setImageResource(R.drawable.emoji_sel_one);
                    break;
            }
        }
    }
}
