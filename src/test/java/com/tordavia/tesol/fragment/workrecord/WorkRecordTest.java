/*
 * Robolectric tests of the work record screen, run against the JSON data that TestBackend.data()
 * serves. The static helpers write tasks, answers and an extra session into that data before a
 * test logs in as a teacher, trainer or verifier. The tests then open the screen and wait for its
 * requests to drain before checking counts, progress bars, pending rows and previews. Data has to
 * be seeded before the screen loads it. A change made later, like the answer added at the end of
 * the first test, shows only after the work record is opened again.
 */
package com.tordavia.tesol.fragment.workrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import backend.TestBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.github.mikephil.charting.charts.PieChart;
import com.tordavia.tesol.AppTest;
import com.tordavia.tesol.R;
import com.tordavia.tesol.activity.Login;
import com.tordavia.tesol.fragment.base.Base;
import com.tordavia.tesol.fragment.base.BaseVerifier;
import java.util.Set;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WorkRecordTest extends AppTest {

    /** Two sessions, each with a journal, a two-blank assessment (2 marks, automated) and a theory reading. */
    private static void seedPractice(JsonObject data) {
        // The array is built fresh, and data.add replaces any earlier "tasks" and "answers"
        // members, so this must run before answer().
        JsonArray tasks = new JsonArray();
        for (int n = 1; n <= 2; n++) {
            // %1$d reuses n in every slot. For n = 2 this gives id hw-s2 in session s2. Single
            // quotes and unquoted keys are accepted because JsonParser.parseString parses
            // leniently.
            tasks.add(JsonParser.parseString(String.format("{id:'hw-s%1$d',session_id:'s%1$d',kind:'homework',"
                    + "name:'Session %1$d learner journal',practise:{questioncategory:'writing',"
                    + "question:'What did you learn in session %1$d?',mark:'0',hours:'1',markingmethod:'manual'}}", n)));
            // Each @@ is a blank that the preview fills from the answer's ';'-separated parts in
            // order. Two sessions with mark '2' each make the 4 in "Score: 1/4".
            tasks.add(JsonParser.parseString(String.format("{id:'as-s%1$d',session_id:'s%1$d',kind:'assessment',"
                    + "name:'Session %1$d word classes',practise:{questioncategory:'reading_no_blanks',question:'In session %1$d, a @@ "
                    + "names a thing and a @@ names an action. ',correct_answer:'noun;verb',mark:'2',hours:'1',markingmethod:'automated'}}", n)));
            // No seeded answer targets a theory item, so theory starts at 0 submitted.
            tasks.add(JsonParser.parseString(String.format("{id:'th-s%1$d',session_id:'s%1$d',kind:'theory',"
                    + "name:'Session %1$d reading',practise:{questioncategory:'reading',question:'Read the theory of session %1$d.',"
                    + "mark:'0',hours:'1',markingmethod:'manual'}}", n)));
        }
        data.add("tasks", tasks);
        // An empty answers array for answer() to append to.
        data.add("answers", new JsonArray());
    }

    /** Stores an answer as tesolpractisesubmit does. */
    private static void answer(String teacher, String item, String userAnswer, boolean submit, String marks, Boolean correct) {
        JsonObject a = new JsonObject();
        a.addProperty("answer_id", "ans-" + teacher + "-" + item);
        a.addProperty("teacher_id", teacher);
        // Drops the three-character prefix, e.g. "as-s1" becomes session "s1". Items must keep the
        // "hw-", "as-" or "th-" form.
        a.addProperty("session_id", item.substring(3));
        // Any prefix other than hw or as is recorded as theory.
        a.addProperty("kind", item.startsWith("hw") ? "homework" : item.startsWith("as") ? "assessment" : "theory");
        a.addProperty("item_id", item);
        // Parsed as JSON so that nested forms like [['text']] are stored as arrays, not as a
        // string.
        a.add("user_answer", JsonParser.parseString(userAnswer));
        // A submit and a save are stored as opposite flags.
        a.addProperty("is_save", !submit);
        a.addProperty("is_submit", submit);
        a.addProperty("marks_gained", marks);
        // A null Boolean is stored as JSON null, as for journal answers, which have no correct
        // flag.
        a.addProperty("correct", correct);
        // Appends to the live answers array. It fails if seedPractice has not created that array
        // yet.
        TestBackend.data().getAsJsonArray("answers").add(a);
    }

    /** Teacher t1: s1's journal and assessment (1 of 2 marks, wrong) submitted, s2's journal only saved. */
    private static void seedTeacherAnswers() {
        seedPractice(TestBackend.data());
        answer("t1", "hw-s1", "[['I learned to teach words']]", true, "", null);
        answer("t1", "as-s1", "['noun;run;']", true, "1", false);
        // A save only, so the first test expects session 2's journal to count as not submitted
        // while its preview still shows the draft.
        answer("t1", "hw-s2", "[['Draft for session 2']]", false, "", null);
    }

    /** A third session, with no tasks at all. */
    private static void addEmptySession() {
        JsonArray sessions = TestBackend.data().getAsJsonArray("sessions");
        // deepCopy keeps the copy from renaming session 2 itself. No task names s3, so this
        // session has no tasks.
        JsonObject empty = sessions.get(1).getAsJsonObject().deepCopy();
        empty.addProperty("id", "s3");
        empty.addProperty("name", "Session 3: Planning a lesson");
        sessions.add(empty);
    }

    private static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        // A missing view reads as "" so that waits can poll before the layout exists.
        return view == null ? "" : view.getText().toString();
    }

    private static void waitForText(Activity a, int id, String expected) {
        // The wait's label reads, for example, "txtScoreAssessment = Score: 1/4".
        waitUntil(a.getResources().getResourceEntryName(id) + " = " + expected, () -> text(a, id).equals(expected));
    }

    /** Picks item i of the list dialog opened by the given view. */
    private static void pick(Activity a, int id, int i) {
        // The click opens an AlertDialog list, and position i is zero-based: pick(..., 1) selects
        // the second entry.
        a.findViewById(id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
    }

    private static Base openWorkRecord(String email, String password) {
        Base base = openDashboard(logIn(email, password));
        // The pending set is taken before the click, so the wait covers the requests the work
        // record starts.
        Set<Object> pending = pendingRequests();
        base.findViewById(R.id.tvWorkRecord).performClick();
        waitUntil("the work record's answers", pending::isEmpty);
        return base;
    }

    @Test
    public void teacherSeesPendingRowsProgressAndPreviewsThatFollowSubmissions() {
        seedTeacherAnswers();
        Base base = openWorkRecord("teacher@example.com", "Teacher123");
        // One mark gained on as-s1 out of 2 + 2 marks.
        waitForText(base, R.id.txtScoreAssessment, "Score: 1/4");
        // Only hw-s1 counts, because hw-s2 is only saved.
        assertEquals("Tasks submitted 1/2", text(base, R.id.txtTaskSubmittedLJ));
        assertEquals("Tasks submitted 0/2", text(base, R.id.txtTaskSubmittedTheory));
        assertTrue(((PieChart) base.findViewById(R.id.piechartProgressReport)).getData() != null);
        // One of two journals submitted gives 50.
        assertEquals(50, ((ProgressBar) base.findViewById(R.id.pb_ProgressLJ)).getProgress());
        assertEquals(0, ((ProgressBar) base.findViewById(R.id.pb_ProgressTheory)).getProgress());
        // The pending rows appear after the counts, so this waits instead of asserting at once.
        waitUntil("the pending rows", () -> base.findViewById(R.id.LinPendingTaskTheory).getVisibility() == View.VISIBLE);
        // The assessment row shows because as-s1 was stored with correct false. Journal answers
        // carry null, so no incorrect journal row appears.
        assertEquals(View.VISIBLE, base.findViewById(R.id.LinIncorrectAssessment).getVisibility());
        assertEquals(View.GONE, base.findViewById(R.id.LinIncorrectLJ).getVisibility());
        base.findViewById(R.id.LinPendingTaskTheory).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // Neither theory reading has an answer, so both are pending.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.RVPendingTask)).getAdapter().getItemCount());
        list.dismiss();

        // The first session is previewed by default.
        waitForText(base, R.id.edtteacherLearnerJournal, "I learned to teach words");
        base.findViewById(R.id.linbtnTeacherAssessment).performClick();
        ViewGroup practices = base.findViewById(R.id.practise_container);
        assertEquals(1, practices.getChildCount());
        String answered = ((TextView) practices.findViewById(R.id.writingTxt)).getText().toString();
        // The stored 'noun;run;' fills the two blanks in order.
        assertTrue(answered, answered.contains("In session 1, a noun names a thing and a run names"));
        assertEquals("Marks gained: 1 / 2", text(base, R.id.txtTotalMarks));

        // Taken before the pick, so the wait covers session 2's preview requests.
        Set<Object> previews = pendingRequests();
        pick(base, R.id.relSpinSession, 1);
        waitUntil("session 2's previews", previews::isEmpty);
        waitForText(base, R.id.edtteacherLearnerJournal, "Draft for session 2");
        base.findViewById(R.id.linbtnTeacherAssessment).performClick();
        assertTrue(((TextView) practices.findViewById(R.id.writingTxt)).getText().toString().startsWith("In session 2"));

        // Added after the screen has loaded. The count changes only after going home and reopening
        // the work record.
        answer("t1", "th-s1", "[]", true, "", null);
        base.findViewById(R.id.tvHome).performClick();
        base.findViewById(R.id.tvWorkRecord).performClick();
        waitForText(base, R.id.txtTaskSubmittedTheory, "Tasks submitted 1/2");
    }

    @Test
    public void offlineTabsAndSessionPickerWaitForTheLists() {
        Base base = openDashboard(logIn("teacher@example.com", "Teacher123"));
        // With no active network, the device looks offline after the dashboard has loaded.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        base.findViewById(R.id.tvWorkRecord).performClick();
        // Runs queued main-thread work so that the dialog shown for the failed load is showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Tab clicks with no lists loaded must not throw.
        base.findViewById(R.id.linbtnTeacherAssessment).performClick();
        base.findViewById(R.id.linbtnTeacherTheory).performClick();
        // Counting dialogs before the click shows whether the session picker opened one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        base.findViewById(R.id.relSpinSession).performClick();
        assertEquals("no session list to pick from", dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aSessionWithNoTasksShowsNoJournalAndNoQuestionsOfTheSessionBefore() {
        seedTeacherAnswers();
        addEmptySession();
        Base base = openWorkRecord("teacher@example.com", "Teacher123");
        waitForText(base, R.id.edtteacherLearnerJournal, "I learned to teach words");
        base.findViewById(R.id.linbtnTeacherAssessment).performClick();
        assertEquals(1, ((ViewGroup) base.findViewById(R.id.practise_container)).getChildCount());
        // Index 2 is s3, appended by addEmptySession.
        pick(base, R.id.relSpinSession, 2);
        // The journal must clear, not keep session 1's text.
        waitForText(base, R.id.edtteacherLearnerJournal, "");
        waitUntil("session 3's empty assessment", () -> {
            // The click is repeated inside the wait because frmlayout1 hides only once s3's empty
            // data has arrived.
            base.findViewById(R.id.linbtnTeacherAssessment).performClick();
            return base.findViewById(R.id.frmlayout1).getVisibility() == View.GONE;
        });
        assertEquals(View.GONE, base.findViewById(R.id.LinMarksLayout).getVisibility());
        base.findViewById(R.id.linbtnTeacherLJ).performClick();
        assertEquals("", text(base, R.id.edtteacherLearnerJournal));
    }

    @Test
    public void trainerPicksATeacherAndSavesANoteThatStaysWithThatTeacherAndSession() {
        seedTeacherAnswers();
        // A submitted journal for the second teacher, so that switching teachers changes the
        // preview.
        answer("t2", "hw-s1", "[['Theo writes']]", true, "", null);
        Base base = openWorkRecord("trainer@example.com", "Trainer123");
        waitForText(base, R.id.edtteacherLearnerJournal, "I learned to teach words");
        assertEquals("Tara Teach", text(base, R.id.tvTeacherName));
        // The pending journal row stays hidden for the trainer.
        assertEquals(View.GONE, base.findViewById(R.id.LinPendingTaskLJ).getVisibility());

        // Group index 1 changes the shown teacher to Theo Tutor.
        pick(base, R.id.relSpinGroupName, 1);
        assertEquals("Theo Tutor", text(base, R.id.tvTeacherName));
        pick(base, R.id.relSpinTeacherName, 0);
        waitForText(base, R.id.edtteacherLearnerJournal, "Theo writes");
        // One of Theo's two journals is submitted.
        waitForText(base, R.id.txtTaskSubmittedLJ, "Tasks submitted 1/2");
        ((EditText) base.findViewById(R.id.edtTrainerNoteWorkRecord)).setText("Well reflected.");
        base.findViewById(R.id.btnTrainerNoteSave).performClick();
        // The toast is awaited because the save is a request.
        waitUntil("the saved note", () -> "Work record note saved.".equals(ShadowToast.getTextOfLatestToast()));

        pick(base, R.id.relSpinGroupName, 0);
        waitForText(base, R.id.edtteacherLearnerJournal, "I learned to teach words");
        // Back on the first group, Tara's note field is empty.
        assertEquals("", text(base, R.id.edtTrainerNoteWorkRecord));
        pick(base, R.id.relSpinGroupName, 1);
        // Returning to Theo reloads the note saved for his session.
        waitForText(base, R.id.edtTrainerNoteWorkRecord, "Well reflected.");
    }

    @Test
    public void verifierSearchesATeacherSeesTheRecordAndLogsOut() {
        seedTeacherAnswers();
        addEmptySession();
        answer("t2", "hw-s1", "[['Theo writes']]", true, "", null);
        // Puts t2 in the first group, so Group A lists both teachers and the verifier's teacher
        // picker has two entries.
        TestBackend.data().getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("teacher_ids").add("t2");
        // The verifier screen starts from the intent that logIn returns.
        BaseVerifier verifier = Robolectric.buildActivity(BaseVerifier.class, logIn("verifier@example.com", "Verifier123")).setup().get();
        assertEquals("Online verification", text(verifier, R.id.tvTitleHeader));
        assertEquals(View.GONE, verifier.findViewById(R.id.tvWorkRecord).getVisibility());
        waitForText(verifier, R.id.tvGroupVerifierName, "Group A");
        verifier.findViewById(R.id.btnSearch).performClick();
        // Searching with an empty field only shows a toast.
        assertEquals("Please search teacher.", ShadowToast.getTextOfLatestToast());

        AutoCompleteTextView search = verifier.findViewById(R.id.edtSearch);
        search.setText("Th");
        search.showDropDown();
        waitUntil("the suggestion", () -> {
            // setListSelection sticks only once suggestions for "Th" exist, so the wait retries
            // it.
            search.setListSelection(0);
            return search.getListSelection() == 0;
        });
        search.performCompletion();
        // The completion text is the name followed by the email in parentheses.
        assertEquals("Theo Tutor (teacher2@example.com)", search.getText().toString());
        verifier.findViewById(R.id.btnSearch).performClick();
        verifier.findViewById(R.id.linbtnTeacherTheory).performClick(); // before the previews arrive
        // The record view shows even though the tab was clicked before its data came back.
        assertEquals(View.VISIBLE, verifier.findViewById(R.id.LinMainView).getVisibility());
        assertEquals("Theo Tutor", text(verifier, R.id.tvTeacherName));
        waitForText(verifier, R.id.edtteacherLearnerJournal, "Theo writes");
        assertEquals("Tasks submitted 1/2", text(verifier, R.id.txtTaskSubmittedLJ));
        // Index 0 of the teacher picker is Tara, once t2 has been added to the group.
        pick(verifier, R.id.relSpinTeacherName, 0);
        assertEquals("Tara Teach", text(verifier, R.id.tvTeacherName));
        waitForText(verifier, R.id.edtteacherLearnerJournal, "I learned to teach words");
        // s3 again, the session with no tasks.
        pick(verifier, R.id.relSpinSession, 2);
        waitForText(verifier, R.id.edtteacherLearnerJournal, "");
        waitUntil("session 3's empty theory", () -> {
            verifier.findViewById(R.id.linbtnTeacherTheory).performClick();
            return verifier.findViewById(R.id.frmlayout1).getVisibility() == View.GONE;
        });
        verifier.findViewById(R.id.linbtnTeacherLJ).performClick();
        assertEquals("", text(verifier, R.id.edtteacherLearnerJournal));

        verifier.findViewById(R.id.tvLogout).performClick();
        // Logging out asks for confirmation, and only btnOkay starts Login.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        assertEquals(Login.class.getName(), shadowOf(verifier).getNextStartedActivity().getComponent().getClassName());
    }
}
