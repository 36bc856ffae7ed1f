/*
 * Binds a list of teacher report entries to rows that share one layout, each row holding an emoji
 * section and a comments section. The bind step reads the entry's question type and shows one
 * section. For "emoji" it copies the four answer strings into four labels, and for "text_box" it
 * rebuilds a list of comment rows. View lookups happen once in the holder, every bind rewrites the
 * visible state, and a row tap reports its position to the Click_listener passed in.
 */
package com.tordavia.tesol.fragment.feedback.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordavia.tesol.R;
import com.tordavia.tesol.fragment.feedback.data.TeacherFeedbackReportResult;
import com.tordavia.tesol.interfaces.Click_listener;
import com.tordavia.tesol.models.Note_model;

import java.util.List;

public class TeacherFeedbackReportAdapter extends RecyclerView.Adapter<TeacherFeedbackReportAdapter.MyViewHolder> {

    public interface Edit_note {
        void edit_note(Note_model note_model);

        void delete_note(Note_model note_model, int pos);
    }

    int selected_pos = 0;
    Context context;
    List<TeacherFeedbackReportResult> mTeacherFeedbackList;

    /**
     * Receives the row position when a row is tapped.
     */
    Click_listener listener;

    public TeacherFeedbackReportAdapter(Context context, List<TeacherFeedbackReportResult> mTeacherFeedbackList, Click_listener listener) {
        this.context = context;
        this.mTeacherFeedbackList = mTeacherFeedbackList;
        this.listener = listener;
    }

    /**
     * Every row uses the same layout whatever the question type, and the bind step hides the
     * section that does not apply.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback_with_percentage, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TeacherFeedbackReportResult obj = mTeacherFeedbackList.get(position);

        // A type other than the two handled here leaves both sections as a recycled holder last
        // set them.
        if (obj.getQuestionType().equals("emoji")) {
            holder.LLFeedbackComments.setVisibility(View.GONE);
            holder.LLEmojiView.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(obj.getQuestion());

            // The slots map in reverse order: ans_pos_0 goes to the Four label, 1 to Three, 2 to
            // Two and 3 to One.
            holder.tvEmojiPercentageFour.setText(obj.getAnsPos0());
            holder.tvEmojiPercentageOne.setText(obj.getAnsPos3());
            holder.tvEmojiPercentageTwo.setText(obj.getAnsPos2());
            holder.tvEmojiPercentageThree.setText(obj.getAnsPos1());

        } else if (obj.getQuestionType().equals("text_box")) {
            holder.LLFeedbackComments.setVisibility(View.VISIBLE);
            holder.LLEmojiView.setVisibility(View.GONE);

            // An empty list hides the comment container. With two comments, the loop below adds
            // two rows.
            if (obj.getmTextBox().size() > 0) {
                holder.LLCommentsView.setVisibility(View.VISIBLE);
                holder.tvBoxTitle.setText(obj.getQuestion());

                // A recycled holder still has the comments of its previous item
                holder.LLCommentsView.removeAllViews();
                for (int i = 0; i < obj.getmTextBox().size(); i++) {
                    // Each row is inflated with no parent, so layout attributes on its root are
                    // dropped and the container supplies default params on addView.
                    LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View commentRow = inflater.inflate(R.layout.lyour_feedback_comments, null);

                    ((TextView) commentRow.findViewById(R.id.tvComment)).setText(obj.getmTextBox().get(i));
                    holder.LLCommentsView.addView(commentRow);
                }
            } else {
                holder.LLCommentsView.setVisibility(View.GONE);
            }
        }

        // The listener receives the position captured in this bind.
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
        // Counts the list passed to the constructor. The adapter holds that list rather than a
        // copy, so later changes to it show only after the adapter is notified.
        return mTeacherFeedbackList.size();
    }

    /**
     * Finds its views once at creation, so each bind only sets text and visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvEmojiPercentageFour, tvEmojiPercentageThree, tvEmojiPercentageTwo, tvEmojiPercentageOne, tvBoxTitle;
        LinearLayout LLFeedbackComments, LLEmojiView, LLCommentsView;

        public MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            tvEmojiPercentageFour = view.findViewById(R.id.tvEmojiPercentageFour);
            tvEmojiPercentageThree = view.findViewById(R.id.tvEmojiPercentageThree);
            tvEmojiPercentageTwo = view.findViewById(R.id.tvEmojiPercentageTwo);
            tvEmojiPercentageOne = view.findViewById(R.id.tvEmojiPercentageOne);
            tvBoxTitle = view.findViewById(R.id.tvBoxTitle);

            LLFeedbackComments = view.findViewById(R.id.LLFeedbackComments);
            LLEmojiView = view.findViewById(R.id.LLEmojiView);
            LLCommentsView = view.findViewById(R.id.LLCommentsView);
        }
    }
}
