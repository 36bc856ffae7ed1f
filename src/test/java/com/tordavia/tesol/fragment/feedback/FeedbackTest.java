/*
 * Robolectric tests for the feedback screen reached from the dashboard drawer. They cover a user
 * with no group, a teacher answering the training questionnaire and rating the trainer, and a
 * trainer reading a group's report and switching groups. The store and stored helpers write to and
 * read from TestBackend's "feedback_answers" array directly, so a test can seed earlier answers
 * and check exactly what the screen posted. TestBackend.calls returns a counter for one method and
 * endpoint, which lets a test prove that no request was sent.
 */
package com.tordavia.tesol.fragment.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import backend.TestBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tordavia.tesol.AppTest;
import com.tordavia.tesol.R;
import com.tordavia.tesol.fragment.base.Base;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTest {
    /**
     * The toast shown once the backend answers a save. Saves finish asynchronously, so tests wait
     * for this text rather than asserting straight away.
     */
    private static final String SAVED = "Thank you, your feedback has been saved.";

    private static Base openFeedback(Intent dashboard) {
        // openDashboard starts Base, clicking tvFeedback navigates to the feedback screen, and
        // idling the main looper lets the navigation finish.
        Base base = openDashboard(dashboard);
        base.findViewById(R.id.tvFeedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return base;
    }

    /** The row's view once the list has loaded and laid it out. */
    private static View row(Activity screen, int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        // A row's holder exists only after the list has an adapter and has been laid out, so this
        // waits for it. The position is the adapter position.
        waitUntil("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int image(View row, int id) {
        // The resource id the row's image was created from, which tells which emoji drawable the
        // row shows.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Appends one answer record in the shape the backend stores. answer_pos is a string and is
     * empty for a text answer.
     */
    private static void store(String user, String group, String question, String pos, String answer) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", user);
        a.addProperty("group_id", group);
        a.addProperty("question_id", question);
        a.addProperty("answer_pos", pos);
        a.addProperty("answer", answer);
        TestBackend.data().getAsJsonArray("feedback_answers").add(a);
    }

    /**
     * Returns the first record for that user and question, or null when none matches.
     */
    private static JsonObject stored(String user, String question) {
        for (JsonElement e : TestBackend.data().getAsJsonArray("feedback_answers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("user_id").getAsString().equals(user) && a.get("question_id").getAsString().equals(question)) return a;
        }
        return null;
    }

    @Test
    public void userWithNoGroupGetsTheOopsDialogAndGoesBackHome() {
        // The counter is taken before the screen opens, so it catches any questionnaire request
        // made while loading.
        AtomicInteger asked = TestBackend.calls("GET", "get-feedback");
        Base base = openFeedback(logIn("teacher3@example.com", "Teacher345"));
        View screen = base.findViewById(R.id.linTrainingFeedback).getRootView();
        assertEquals(base.getString(R.string.no_gourp_found), text(screen, R.id.tvGroupName));
        Dialog oops = null;
        // The oops dialog is the showing dialog that has a commentsTxt view. If several match, the
        // last one in the shown list wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.commentsTxt) != null) oops = d;
        }
        assertNotNull(oops);
        assertEquals(base.getString(R.string.group_not_assign_message), text(oops.getWindow().getDecorView(), R.id.commentsTxt));
        oops.findViewById(R.id.btnOkay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.homeFragment, Navigation.findNavController(base, R.id.nav_host_fragment).getCurrentDestination().getId());
        // With no group, the questions are never requested.
        assertEquals(0, asked.get());
    }

    @Test
    public void teacherAnswersTheTrainingQuestionnaireAndSeesTheAnswersOnReopening() {
        Intent dashboard = logIn("teacher@example.com", "Teacher123");
        Base base = openFeedback(dashboard);
        // emoji questions first, then the text box
        assertEquals("The training sessions were well organised.", text(row(base, R.id.RVTrainingFeedback, 0), R.id.tvTitle));
        assertEquals("The materials were useful.", text(row(base, R.id.RVTrainingFeedback, 1), R.id.tvTitle));
        // The icon names and drawables do not line up. On reopening, the ivEmojiFour pick shows
        // emoji_sel_one and the ivEmojiOne pick shows emoji_sel_four, and the first pick is stored
        // as "Strongly agree".
        row(base, R.id.RVTrainingFeedback, 0).findViewById(R.id.ivEmojiFour).performClick();
        row(base, R.id.RVTrainingFeedback, 1).findViewById(R.id.ivEmojiOne).performClick();
        ((EditText) row(base, R.id.RVTrainingFeedback, 2).findViewById(R.id.edtCommnets)).setText("More practice time");
        base.findViewById(R.id.btnSaveFeedback).performClick();
        waitUntil("the server's message", () -> SAVED.equals(ShadowToast.getTextOfLatestToast()));
        // The answer is stored under the teacher's id t1 and group g1 for question f1.
        assertEquals("g1", stored("t1", "f1").get("group_id").getAsString());
        assertEquals("Strongly agree", stored("t1", "f1").get("answer").getAsString());

        // Reopening with the same intent reads the saved answers back from the backend. The save
        // button is hidden because the questionnaire has already been answered.
        Base again = openFeedback(dashboard);
        assertEquals(R.drawable.emoji_sel_one, image(row(again, R.id.RVTrainingFeedback, 0), R.id.ivEmojiFour));
        assertEquals(R.drawable.emoji_sel_four, image(row(again, R.id.RVTrainingFeedback, 1), R.id.ivEmojiOne));
        assertEquals("More practice time", text(row(again, R.id.RVTrainingFeedback, 2), R.id.edtCommnets));
        assertEquals(View.GONE, again.findViewById(R.id.btnSaveFeedback).getVisibility());
    }

    @Test
    public void saveWithoutTheTrainerQuestionsSendsNothing() {
        // Removing the teacher_trainer questions before the screen opens leaves the right tab with
        // nothing to answer.
        TestBackend.data().getAsJsonObject("feedback_questions").remove("teacher_trainer");
        AtomicInteger sent = TestBackend.calls("POST", "add-feedback");
        Base base = openFeedback(logIn("teacher@example.com", "Teacher123"));
        base.findViewById(R.id.linvbtnteacherfeedbackreport).performClick();
        base.findViewById(R.id.btnSaveFeedbackRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing to answer, save posts nothing to add-feedback.
        assertEquals(0, sent.get());
    }

    @Test
    public void teacherRatesTheTrainerOnTheRightTab() {
        Base base = openFeedback(logIn("teacher@example.com", "Teacher123"));
        base.findViewById(R.id.linvbtnteacherfeedbackreport).performClick();
        assertEquals(View.GONE, base.findViewById(R.id.linTrainingFeedback).getVisibility());
        assertEquals(base.getString(R.string.trainer_feedback), text(base.findViewById(R.id.linvbtnteacherfeedbackreport), R.id.tvTitleRight));
        // On the trainer tab, ivEmojiThree is stored as "Agree" for question f4, and the next
        // row's text box answers f5.
        row(base, R.id.RVFeedbackReport, 0).findViewById(R.id.ivEmojiThree).performClick();
        ((EditText) row(base, R.id.RVFeedbackReport, 1).findViewById(R.id.edtCommnets)).setText("Clear and kind");
        base.findViewById(R.id.btnSaveFeedbackRight).performClick();
        waitUntil("the server's message", () -> SAVED.equals(ShadowToast.getTextOfLatestToast()));
        JsonObject rating = stored("t1", "f4");
        // Answers from the right tab are stored with feedback_type teacher_trainer.
        assertEquals("teacher_trainer", rating.get("feedback_type").getAsString());
        assertEquals("Agree", rating.get("answer").getAsString());
        assertEquals("Clear and kind", stored("t1", "f5").get("answer").getAsString());
    }

    @Test
    public void trainerSeesTheTeacherReportAndPicksAnotherGroup() {
        // Seeds: t1 in g1 rated f4 "Agree". t2 in g2 rated f4 "Strongly agree" and commented on
        // f5. The trainer tr1 has an f6 answer in g2 only, so the trainer has answered for Group B
        // but not for Group A.
        store("t1", "g1", "f4", "2", "Agree");
        store("t2", "g2", "f4", "3", "Strongly agree");
        store("t2", "g2", "f5", "", "Very helpful");
        store("tr1", "g2", "f6", "1", "Disagree");
        Base base = openFeedback(logIn("trainer@example.com", "Trainer123"));
        View picker = base.findViewById(R.id.relSpinGroupName);
        assertEquals("Group A", text(picker, R.id.tvGroupName));
        assertEquals("The group was ready for each session.", text(row(base, R.id.RVTrainingFeedback, 0), R.id.tvTitle));
        // The trainer has no answers for Group A, so its questionnaire can still be sent.
        assertEquals(View.VISIBLE, base.findViewById(R.id.btnSaveFeedback).getVisibility());
        base.findViewById(R.id.linvbtnteacherfeedbackreport).performClick();
        // The right tab is a read-only report for trainers, so it has no save button.
        assertEquals(View.GONE, base.findViewById(R.id.btnSaveFeedbackRight).getVisibility());
        // Group A's only f4 rating is t1's "Agree", so that column shows one answer out of one,
        // which is 100%.
        assertEquals("100%", text(row(base, R.id.RVFeedbackReport, 0), R.id.tvEmojiPercentageTwo));

        RecyclerView report = base.findViewById(R.id.RVFeedbackReport);
        // Keeping the old adapter lets the wait below spot the new report by identity.
        RecyclerView.Adapter<?> groupA = report.getAdapter();
        picker.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        waitUntil("group B's report", () -> report.getAdapter() != groupA);
        assertEquals("Group B", text(picker, R.id.tvGroupName));
        View rating = row(base, R.id.RVFeedbackReport, 0);
        // Group B's only f4 rating is "Strongly agree", so it shows 100% in the One column and 0%
        // in Two.
        assertEquals("0%", text(rating, R.id.tvEmojiPercentageTwo));
        assertEquals("100%", text(rating, R.id.tvEmojiPercentageOne));
        ViewGroup comments = row(base, R.id.RVFeedbackReport, 1).findViewById(R.id.LLCommentsView);
        assertEquals("Very helpful", text(comments.getChildAt(0), R.id.tvComment));
        // The trainer's own f6 answer for g2 arrives separately and then hides the save button.
        waitUntil("the trainer's own answers for group B", () -> base.findViewById(R.id.btnSaveFeedback).getVisibility() == View.GONE);
        picker.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Switching back to Group A, where the trainer has no answers, shows the save button
        // again.
        waitUntil("group A's questionnaire, to send", () -> base.findViewById(R.id.btnSaveFeedback).getVisibility() == View.VISIBLE);
    }
}
