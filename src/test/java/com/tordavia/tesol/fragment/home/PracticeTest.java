/*
 * Robolectric tests of the home practice tabs (learner journal, assessment, theory), the builders
 * of practice views, and the popups shown after login and submit. Most tests log in, open a tab
 * and fill its views. They then tap save or submit, wait until HomeFragment replaces the matching
 * list field, and check the backend's "answers" records and the rebuilt views. Private
 * HomeFragment fields are read by reflection. The practice container must be measured and laid out
 * before its RecyclerView rows exist. The popups helper and confirm work on dialogs that have an
 * OK button.
 */
package com.tordavia.tesol.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import backend.TestBackend;
import com.adapter.Writing_start_end_adapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tordavia.tesol.AppTest;
import com.tordavia.tesol.R;
import com.tordavia.tesol.fragment.base.Base;
import com.tordavia.tesol.fragment.home.ui.HomeFragment;
import com.tordavia.tesol.fragment.home.ui.SubmitAnswerTaskListener;
import com.tordavia.tesol.models.Practice_Data;
import com.tordavia.tesol.models.Practice_Raw_Data;
import com.tordavia.tesol.models.Practice_SubData;
import com.tordavia.tesol.models.Task_Data;
import com.utils.Practice_All_View;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PracticeTest extends AppTest {

    /**
     * Reads a private HomeFragment field by name. A wrong name or an access failure becomes an
     * AssertionError, so callers need no checked exception and the test fails at once.
     */
    private static Object field(HomeFragment home, String name) {
        try {
            Field f = HomeFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(home);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in and opens Home, once its journal, assessment and theory lists are in. */
    private static HomeFragment home(String email, String password) {
        // Home is the first child fragment of the nav host. The wait ends only when all three
        // practice lists are non-null, since the tabs read them.
        Base base = Robolectric.buildActivity(Base.class, logIn(email, password)).setup().get();
        HomeFragment home = (HomeFragment) base.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().get(0);
        waitUntil("the practice lists", () -> field(home, "responseLJ") != null
                && field(home, "task_dataArrayListAssessment") != null && field(home, "task_dataArrayListTheory") != null);
        return home;
    }

    /** Taps a button and waits until the list it reloads (a HomeFragment field) is replaced. */
    private static void tapAndReload(HomeFragment home, int button, String list) {
        // Compares by reference: the wait ends when the field holds a different object. A reload
        // that set the same object again would keep waiting.
        Object before = field(home, list);
        home.getView().findViewById(button).performClick();
        waitUntil(list + " reloaded", () -> field(home, list) != before);
    }

    /** The practice views of the open tab, measured and laid out so that their lists have rows. */
    private static ViewGroup practices(HomeFragment home) {
        // Measures and lays out the whole window at an exact 1280x800. Without this, the
        // RecyclerViews inside the practices have no children and row() finds no holder.
        View root = home.requireActivity().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        return home.getView().findViewById(R.id.practise_container);
    }

    private static View row(View practice, int position) {
        RecyclerView rows = practice.findViewById(R.id.gen_recycler);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws unless practices() ran after the views were last rebuilt.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** An activity to build practice views in, as the screens do. */
    private static Activity screen() {
        // The theme is set before setup so that the AppCompat views inflated by the adapters find
        // the attributes they need.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class);
        screen.get().setTheme(R.style.AppTheme);
        return screen.setup().get();
    }

    /** The row of a fill-in list with these lines, bound in a holder of its own. */
    private static View writingRow(Activity screen, String lines, JSONArray answers, int where, int upDown, int base, int position) {
        // The lines text is split on newlines into the adapter's list, and the answers array is
        // handed to the adapter as it is. where, upDown and base go in unchanged, and the callback
        // does nothing.
        Writing_start_end_adapter adapter = new Writing_start_end_adapter(screen, new ArrayList<>(List.of(lines.split("\n"))),
                answers, where, false, upDown, 0, 0, base, true, "testing", a -> { });
        // The holder gets a bare FrameLayout as its parent and is bound directly, so the row is
        // built without any RecyclerView layout.
        Writing_start_end_adapter.Item_view_holder holder = adapter.createViewHolder(new FrameLayout(screen), position);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The blanks view the instance builds for "A clear @@ and a warm @@." with saved answers aim and mood. */
    private static View blanks(Practice_All_View views, String correct, String from) throws JSONException {
        // Raw data for one question with two @@ blanks, the saved answer "aim;mood;" and the given
        // correct-answer string. Each call replaces the current raw data before the view is built.
        views.setCureentPracticeRawData(new Practice_Raw_Data("", "", "", "", new JSONArray(), new JSONArray(), new JSONArray(),
                new JSONArray(), new JSONArray("[[\"aim\",\"mood\"]]"), "", correct, new JSONArray("[\"aim;mood;\"]"), new JSONArray(),
                new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "A clear @@ and a warm @@.", new ArrayList<>(), ""),
                true, "", "", "", ""));
        return views.getWritingBlanksView(0, 0, from);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static JsonObject answer(String itemId) {
        // Linear search by item_id. It returns null when no record exists, for example after a
        // reset.
        for (JsonElement e : TestBackend.data().getAsJsonArray("answers")) {
            if (e.getAsJsonObject().get("item_id").getAsString().equals(itemId)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Unlike answer(), an unknown user id fails the test at once.
     */
    private static JsonObject user(String id) {
        for (JsonElement e : TestBackend.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    /** The shown dialogs with an OK button (notes, certificate, confirmation), in the order shown. */
    private static List<Dialog> popups() {
        List<Dialog> out = new ArrayList<>();
        // Keeps only dialogs that are still showing and have an OK button, in the order they were
        // shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.btnOkay) != null) out.add(d);
        return out;
    }

    private static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * Clicks OK on the most recently shown popup, which is the confirmation the reset icon just
     * opened.
     */
    private static void confirm() {
        List<Dialog> shown = popups();
        shown.get(shown.size() - 1).findViewById(R.id.btnOkay).performClick();
    }

    @Test
    public void learnerJournalIsSubmittedResetAndSaved() {
        HomeFragment home = home("teacher@example.com", "Teacher123");
        View root = home.getView();
        root.findViewById(R.id.linbtnTeacherLJ).performClick();
        assertTrue(((TextView) root.findViewById(R.id.txtLJQuestion)).getText().toString().startsWith("Reflect on today's lesson:"));
        EditText journal = root.findViewById(R.id.edtteacherLearnerJournal);

        // The surrounding spaces are trimmed. The stored answer is the trimmed text nested as
        // [["..."]].
        journal.setText(" The drilling went well. ");
        tapAndReload(home, R.id.btnLJPracticeSubmit, "responseLJ");
        assertEquals("[[\"The drilling went well.\"]]", answer("hw-s1-1").get("user_answer").toString());
        assertTrue(answer("hw-s1-1").get("is_submit").getAsBoolean());
        assertEquals(View.GONE, root.findViewById(R.id.btnLJPracticeSave).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivReset).getVisibility());

        // Keeps the list object from before the reset, so the wait below can see it replaced.
        Object submitted = field(home, "responseLJ");
        root.findViewById(R.id.ivReset).performClick();
        confirm();
        waitUntil("the reset and reload", () -> field(home, "responseLJ") != submitted);
        // Reset deletes the answer record entirely. Reopening the tab then shows save again, an
        // empty journal and no reset icon.
        assertNull(answer("hw-s1-1"));
        root.findViewById(R.id.linbtnTeacherLJ).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnLJPracticeSave).getVisibility());
        assertEquals("", journal.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.ivReset).getVisibility());

        journal.setText("Next time: fewer instructions.");
        tapAndReload(home, R.id.btnLJPracticeSave, "responseLJ");
        // Save sets is_save but not is_submit. Clearing the field and reopening the tab restores
        // the saved text from the backend.
        assertTrue(answer("hw-s1-1").get("is_save").getAsBoolean());
        assertFalse(answer("hw-s1-1").get("is_submit").getAsBoolean());
        journal.setText("");
        root.findViewById(R.id.linbtnTeacherLJ).performClick();
        assertEquals("Next time: fewer instructions.", journal.getText().toString());
    }

    @Test
    public void assessmentPracticesRenderByTypeAndAreSavedSubmittedAndReset() {
        // Turns the fail flag on for t1. Later the test checks that every popup after submit is
        // the oops popup and that none is the result note.
        user("t1").addProperty("fail_popup_status", true);
        HomeFragment home = home("teacher@example.com", "Teacher123");
        View root = home.getView();
        root.findViewById(R.id.linbtnTeacherAssessment).performClick();
        ViewGroup tasks = practices(home);
        // Three assessment practices: a blanks card, a checkbox list and a fill-in list.
        assertEquals(3, tasks.getChildCount());
        // One edtBlank is used for both blanks. "aim" is typed, the card is advanced, then
        // "atmosphere" is typed. This is stored as "aim;atmosphere;", with each answer followed by
        // a semicolon.
        EditText blank = tasks.getChildAt(0).findViewById(R.id.edtBlank);
        blank.setText("aim");
        tasks.getChildAt(0).findViewById(R.id.nextCardWriting).performClick();
        blank.setText("atmosphere");
        assertEquals("meaning", ((CheckBox) row(tasks.getChildAt(1), 0).findViewById(R.id.radOne)).getText().toString());
        // radOne is ticked in rows 0 and 1. Both picks are stored with ans_pos 0, and the texts
        // are "meaning" and "pronunciation".
        row(tasks.getChildAt(1), 0).findViewById(R.id.radOne).performClick();
        row(tasks.getChildAt(1), 1).findViewById(R.id.radOne).performClick();
        ((EditText) row(tasks.getChildAt(2), 0).findViewById(R.id.blank_)).setText("the present perfect");
        ((EditText) row(tasks.getChildAt(2), 1).findViewById(R.id.blank_)).setText("the role play");
        // A fill-in row shows its prompt text before the blank.
        assertEquals("Yesterday I taught ", ((TextView) row(tasks.getChildAt(2), 0).findViewById(R.id.no)).getText().toString());

        tapAndReload(home, R.id.btnAssessmentPracticeSave, "task_dataArrayListAssessment");
        assertEquals("[\"aim;atmosphere;\"]", answer("as-s1-1").get("user_answer").toString());
        assertEquals("[[{\"ans_pos\":0,\"ans\":\"meaning\"},{\"ans_pos\":0,\"ans\":\"pronunciation\"}]]",
                answer("as-s1-2").get("user_answer").toString());
        assertEquals("[[\"the present perfect\",\"the role play\"]]", answer("as-s1-3").get("user_answer").toString());
        // Expected marks_gained per practice: 2 and 2 for the first two, and an empty string for
        // the fill-in list.
        String[] marks = {"2", "2", ""};
        for (int i = 0; i < 3; i++) {
            JsonObject a = answer("as-s1-" + (i + 1));
            assertEquals(marks[i], a.get("marks_gained").getAsString());
            assertTrue(a.get("is_save").getAsBoolean());
            assertFalse(a.get("is_submit").getAsBoolean());
        }
        // Save rebuilds the views, so the container is laid out again and the views are fetched
        // again before the saved answers are read back.
        tasks = practices(home);
        assertTrue(((TextView) tasks.getChildAt(0).findViewById(R.id.writingTxt)).getText().toString().contains("atmosphere"));
        assertTrue(((CheckBox) row(tasks.getChildAt(1), 1).findViewById(R.id.radOne)).isChecked());
        assertEquals("the role play", ((EditText) row(tasks.getChildAt(2), 1).findViewById(R.id.blank_)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnAssessmentPracticeSave).getVisibility());
        // saving the reopened answers again keeps one answer per blank
        tapAndReload(home, R.id.btnAssessmentPracticeSave, "task_dataArrayListAssessment");
        assertEquals("[\"aim;atmosphere;\"]", answer("as-s1-1").get("user_answer").toString());

        // After submit, the save button hides and the reset icon shows.
        tapAndReload(home, R.id.btnAssessmentPracticeSubmit, "task_dataArrayListAssessment");
        assertTrue(answer("as-s1-3").get("is_submit").getAsBoolean());
        assertEquals(View.GONE, root.findViewById(R.id.btnAssessmentPracticeSave).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivResetPrac).getVisibility());
        // 4 of the session's 6 assessment marks pass, so no note comes after the submit
        for (Dialog d : popups()) assertEquals(home.getString(R.string.oops), title(d));

        // Reset after submit clears every answer record and brings the save button back.
        root.findViewById(R.id.ivResetPrac).performClick();
        confirm();
        waitUntil("the reset", () -> TestBackend.data().getAsJsonArray("answers").isEmpty()
                && root.findViewById(R.id.btnAssessmentPracticeSave).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.ivResetPrac).getVisibility());
    }

    @Test
    public void clearedAndReopenedPicksAreSavedAsShown() {
        HomeFragment home = home("teacher@example.com", "Teacher123");
        View root = home.getView();
        root.findViewById(R.id.linbtnTeacherAssessment).performClick();
        // Ticking the same box twice clears the pick. The cleared pick is saved as ans_pos -1 with
        // an empty answer.
        View meaning = row(practices(home).getChildAt(1), 0).findViewById(R.id.radOne);
        meaning.performClick();
        meaning.performClick();
        tapAndReload(home, R.id.btnAssessmentPracticeSave, "task_dataArrayListAssessment");
        assertEquals("{\"ans_pos\":-1,\"ans\":\"\"}", answer("as-s1-2").getAsJsonArray("user_answer").get(0).getAsJsonArray().get(0).toString());

        // In the theory tab one box is ticked and saved. The views are laid out again and saved
        // once more. The stored answer stays the same: the pick "mime" at 0, and the two unpicked
        // slots as string values "null" and "-1".
        root.findViewById(R.id.linbtnTeacherTheory).performClick();
        row(practices(home).getChildAt(1), 0).findViewById(R.id.radOne).performClick();
        tapAndReload(home, R.id.btnAssessmentPracticeSave, "task_dataArrayListTheory");
        practices(home);
        tapAndReload(home, R.id.btnAssessmentPracticeSave, "task_dataArrayListTheory");
        assertEquals("[[{\"ans_pos\":0,\"ans\":\"mime\"},{\"ans\":\"null\",\"ans_pos\":\"-1\"},{\"ans\":\"null\",\"ans_pos\":\"-1\"}]]",
                answer("th-s1-2").get("user_answer").toString());

        // the last item's answer without a success flag ends the submission quietly
        new SubmitAnswerTaskListener(home, 1).onResponse(new JSONObject());
    }

    @Test
    public void writingRowsShowTheirLinesNumbersAndAnswers() throws JSONException {
        Activity screen = screen();
        // With where 1, the first line, which has no blank, shows as plain text in the no field.
        assertEquals("Complete the lines:", text(writingRow(screen, "Complete the lines:\nI taught @@", new JSONArray("[\"\",\"\"]"), 1, 0, 0, 0), R.id.no));
        // the base is the rows before this list: the second row after three is number 5
        assertEquals("5. ", text(writingRow(screen, "@@ one\n@@ two", new JSONArray("[\"\",\"\"]"), 0, 0, 3, 1), R.id.numTxt));
        // a start-and-end row with no answer yet keeps the end answer typed under it
        JSONArray answers = new JSONArray("[\"\"]");
        ((EditText) writingRow(screen, "@@ the lesson @@", answers, 2, 2, 0, 0).findViewById(R.id.blank_st3)).setText("went well");
        assertEquals("{\"start\":\"\",\"end\":\"went well\"}", answers.get(0).toString());
    }

    @Test
    public void blanksViewsAreBuiltAgainForEachQuestion() throws JSONException {
        // A reading_no_blanks practice on a submitted task, so the checking view shows the correct
        // answers.
        Practice_All_View views = new Practice_All_View(screen());
        views.setCureentPracticeData(new Practice_Data("p1", "reading_no_blanks", "Gaps", "2", "1", false, false, false,
                new ArrayList<>(), null, "", "", "automated", ""));
        Task_Data task = new Task_Data("t1", "", "", "1", false, 1);
        task.setSubmited(true);
        views.setCureentTaskData(task);
        // The correct-answer string "aim;atmosphere" is split on semicolons and shown one answer
        // per line.
        assertEquals("aim\natmosphere", text(blanks(views, "aim;atmosphere", "checking"), R.id.txtCorrectAnswers));
        // without correct answers none show, neither the last question's nor "null"
        assertEquals("", text(blanks(views, "null", "checking"), R.id.txtCorrectAnswers));
        // In testing mode the blank is filled with the first saved answer from "aim;mood;".
        assertEquals("aim", text(blanks(views, "", "testing"), R.id.edtBlank));
    }

    @Test
    public void theoryPracticesAreSubmittedAndReset() {
        HomeFragment home = home("teacher@example.com", "Teacher123");
        View root = home.getView();
        root.findViewById(R.id.linbtnTeacherTheory).performClick();
        ViewGroup tasks = practices(home);
        // Two theory practices: a text practice that mentions the theory PDF, and a checkbox list.
        assertEquals(2, tasks.getChildCount());
        assertTrue(((TextView) tasks.getChildAt(0).findViewById(R.id.onlyTxt)).getText().toString().contains("theory PDF"));
        // Ticking radOne and then radTwo in the same row keeps both picks, at positions 0 and 1.
        row(tasks.getChildAt(1), 0).findViewById(R.id.radOne).performClick();
        row(tasks.getChildAt(1), 0).findViewById(R.id.radTwo).performClick();

        tapAndReload(home, R.id.btnAssessmentPracticeSubmit, "task_dataArrayListTheory");
        // The text-only practice is submitted with an empty answer array.
        assertEquals("[]", answer("th-s1-1").get("user_answer").toString());
        assertEquals("[[{\"ans_pos\":0,\"ans\":\"mime\"},{\"ans_pos\":1,\"ans\":\"pictures\"},{\"ans\":\"null\",\"ans_pos\":\"-1\"}]]",
                answer("th-s1-2").get("user_answer").toString());
        // two of the three right picks: 2 of 3 marks
        assertEquals("2", answer("th-s1-2").get("marks_gained").getAsString());
        assertTrue(answer("th-s1-2").get("is_submit").getAsBoolean());
        tasks = practices(home);
        CheckBox pictures = row(tasks.getChildAt(1), 0).findViewById(R.id.radTwo);
        assertTrue(pictures.isChecked());
        // The ticked box's drawable comes from the checkbox_selector resource.
        assertEquals(R.drawable.checkbox_selector, shadowOf(pictures.getButtonDrawable()).getCreatedFromResId());
        assertFalse(((CheckBox) row(tasks.getChildAt(1), 0).findViewById(R.id.radThree)).isChecked());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivResetPrac).getVisibility());

        // Theory reset works like assessment reset: the answers empty and the save button returns.
        root.findViewById(R.id.ivResetPrac).performClick();
        confirm();
        waitUntil("the reset", () -> TestBackend.data().getAsJsonArray("answers").isEmpty()
                && root.findViewById(R.id.btnAssessmentPracticeSave).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loginPopupsShowUntilTheirOkClearsTheFlag() {
        JsonObject t2 = user("t2");
        // One flag per popup type. The three popups are expected in this order: oops, pass
        // training, and a third.
        for (String flag : new String[] {"fail_popup_status", "popup_status", "block_popup"}) t2.addProperty(flag, true);
        // Counts the popup-status-update GETs. Each OK tap should send one.
        AtomicInteger updates = TestBackend.calls("GET", "tesol-popup-status-update");
        Base base = Robolectric.buildActivity(Base.class, logIn("teacher2@example.com", "Teacher234")).setup().get();
        List<Dialog> shown = popups();
        assertEquals(3, shown.size());
        assertEquals(base.getString(R.string.oops), title(shown.get(0)));
        assertEquals(base.getString(R.string.pass_training_title), title(shown.get(1)));
        // The first child of the certificate PDF container reports the loaded file.
        TextView certificate = (TextView) ((ViewGroup) shown.get(1).findViewById(R.id.pdfViewCertificate)).getChildAt(0);
        waitUntil("the certificate", () -> certificate.getText().toString().startsWith("PDF loaded: certificate.pdf"));
        for (Dialog d : shown) d.findViewById(R.id.btnOkay).performClick();
        waitUntil("the status updates", () -> updates.get() == 3);
        // Each OK has cleared its flag on the user record.
        for (String flag : new String[] {"fail_popup_status", "popup_status", "block_popup"}) assertFalse(t2.get(flag).getAsBoolean());

        // Forgets earlier dialogs, so popups() sees only what the second login shows. With all
        // flags off it shows none.
        ShadowDialog.reset();
        Robolectric.buildActivity(Base.class, logIn("teacher2@example.com", "Teacher234")).setup();
        assertTrue(popups().isEmpty());
    }

    @Test
    public void failedSubmitShowsTheNoteWhileTheFailFlagIsOn() {
        user("t1").addProperty("fail_popup_status", true);
        HomeFragment home = home("teacher@example.com", "Teacher123");
        View root = home.getView();
        root.findViewById(R.id.linbtnTeacherAssessment).performClick();
        ViewGroup tasks = practices(home);
        EditText blank = tasks.getChildAt(0).findViewById(R.id.edtBlank);
        // "aim" and "mood" are typed into the blanks, radTwo is picked, and the third practice is
        // left unanswered.
        blank.setText("aim");
        tasks.getChildAt(0).findViewById(R.id.nextCardWriting).performClick();
        blank.setText("mood");
        row(tasks.getChildAt(1), 0).findViewById(R.id.radTwo).performClick();

        tapAndReload(home, R.id.btnAssessmentPracticeSubmit, "task_dataArrayListAssessment");
        // One right blank of two gives 1 mark with correct false. The wrong pick gives 0. The
        // untouched practice has a JSON null correct value.
        assertEquals("1", answer("as-s1-1").get("marks_gained").getAsString());
        assertFalse(answer("as-s1-1").get("correct").getAsBoolean());
        assertEquals("0", answer("as-s1-2").get("marks_gained").getAsString());
        assertTrue(answer("as-s1-3").get("correct").isJsonNull());
        // With the fail flag on and a failing score, the last popup is the cong_title note. Its OK
        // clears fail_popup_status on the user.
        Dialog note = popups().get(popups().size() - 1);
        assertEquals(home.getString(R.string.cong_title), title(note));
        note.findViewById(R.id.btnOkay).performClick();
        waitUntil("the flag cleared", () -> !user("t1").get("fail_popup_status").getAsBoolean());
    }
}
