package com.tordavia.tesol.fragment.workrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import backend.TestBackend;
import backend.WorkRecordApiTest;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.tordavia.tesol.AppTest;
import com.tordavia.tesol.R;
import com.tordavia.tesol.activity.Login;
import com.tordavia.tesol.fragment.base.Base;
import com.tordavia.tesol.fragment.base.BaseVerifier;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WorkRecordTest extends AppTest {

    private static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static void waitForText(Activity a, int id, String expected) {
        waitUntil(a.getResources().getResourceEntryName(id) + " = " + expected, () -> text(a, id).equals(expected));
    }

    /** Picks item i of the list dialog opened by the given view. */
    private static void pick(Activity a, int id, int i) {
        a.findViewById(id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
    }

    private static Base openWorkRecord(String email, String password) {
        Base base = Robolectric.buildActivity(Base.class, logIn(email, password)).setup().get();
        base.findViewById(R.id.tvWorkRecord).performClick();
        return base;
    }

    @Test
    public void teacherSeesPendingRowsProgressAndPreviewsThatFollowSubmissions() {
        WorkRecordApiTest.seedTeacherAnswers(TestBackend.data());
        Base base = openWorkRecord("teacher@example.com", "Teacher123");
        waitForText(base, R.id.txtScoreAssessment, "Score: 1/4");
        assertEquals("Tasks submitted 1/2", text(base, R.id.txtTaskSubmittedLJ));
        assertEquals("Tasks submitted 0/2", text(base, R.id.txtTaskSubmittedTheory));
        List<PieEntry> pie = ((PieChart) base.findViewById(R.id.piechartProgressReport)).getData().getDataSet().getEntries();
        assertEquals(100f / 3, pie.get(0).getValue(), 0.01);
        assertEquals(200f / 3, pie.get(1).getValue(), 0.01);
        waitUntil("the pending rows", () -> base.findViewById(R.id.LinPendingTaskTheory).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, base.findViewById(R.id.LinIncorrectAssessment).getVisibility());
        assertEquals(View.GONE, base.findViewById(R.id.LinIncorrectLJ).getVisibility());
        base.findViewById(R.id.LinPendingTaskTheory).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.RVPendingTask)).getAdapter().getItemCount());
        list.dismiss();

        waitForText(base, R.id.edtteacherLearnerJournal, "I learned to teach words");
        base.findViewById(R.id.linbtnTeacherAssessment).performClick();
        ViewGroup practices = base.findViewById(R.id.practise_container);
        assertEquals(1, practices.getChildCount());
        String answered = ((TextView) practices.findViewById(R.id.writingTxt)).getText().toString();
        assertTrue(answered, answered.contains("In session 1, a noun names a thing and a run names"));
        assertEquals("Marks gained: 1 / 2", text(base, R.id.txtTotalMarks));

        pick(base, R.id.relSpinSession, 1);
        waitForText(base, R.id.edtteacherLearnerJournal, "Draft for session 2");
        base.findViewById(R.id.linbtnTeacherAssessment).performClick();
        assertTrue(((TextView) practices.findViewById(R.id.writingTxt)).getText().toString().startsWith("In session 2"));

        WorkRecordApiTest.answer(TestBackend.data(), "t1", "th-s1", "[]", true, "", null);
        base.findViewById(R.id.tvHome).performClick();
        base.findViewById(R.id.tvWorkRecord).performClick();
        waitForText(base, R.id.txtTaskSubmittedTheory, "Tasks submitted 1/2");
    }

    @Test
    public void trainerPicksATeacherAndSavesANoteThatStaysWithThatTeacherAndSession() {
        WorkRecordApiTest.seedTeacherAnswers(TestBackend.data());
        WorkRecordApiTest.answer(TestBackend.data(), "t2", "hw-s1", "[['Theo writes']]", true, "", null);
        Base base = openWorkRecord("trainer@example.com", "Trainer123");
        waitForText(base, R.id.edtteacherLearnerJournal, "I learned to teach words");
        assertEquals("Tara Teach", text(base, R.id.tvTeacherName));
        assertEquals(View.GONE, base.findViewById(R.id.LinPendingTaskLJ).getVisibility());

        pick(base, R.id.relSpinGroupName, 1);
        assertEquals("Theo Tutor", text(base, R.id.tvTeacherName));
        pick(base, R.id.relSpinTeacherName, 0);
        waitForText(base, R.id.edtteacherLearnerJournal, "Theo writes");
        waitForText(base, R.id.txtTaskSubmittedLJ, "Tasks submitted 1/2");
        ((EditText) base.findViewById(R.id.edtTrainerNoteWorkRecord)).setText("Well reflected.");
        base.findViewById(R.id.btnTrainerNoteSave).performClick();
        waitUntil("the saved note", () -> "Work record note saved.".equals(ShadowToast.getTextOfLatestToast()));

        pick(base, R.id.relSpinGroupName, 0);
        waitForText(base, R.id.edtteacherLearnerJournal, "I learned to teach words");
        assertEquals("", text(base, R.id.edtTrainerNoteWorkRecord));
        pick(base, R.id.relSpinGroupName, 1);
        waitForText(base, R.id.edtTrainerNoteWorkRecord, "Well reflected.");
    }

    @Test
    public void verifierSearchesATeacherSeesTheRecordAndLogsOut() {
        WorkRecordApiTest.seedTeacherAnswers(TestBackend.data());
        BaseVerifier verifier = Robolectric.buildActivity(BaseVerifier.class, logIn("verifier@example.com", "Verifier123")).setup().get();
        assertEquals("Online verification", text(verifier, R.id.tvTitleHeader));
        assertEquals(View.GONE, verifier.findViewById(R.id.tvWorkRecord).getVisibility());
        waitForText(verifier, R.id.tvGroupVerifierName, "Group A");
        verifier.findViewById(R.id.btnSearch).performClick();
        assertEquals("Please search teacher.", ShadowToast.getTextOfLatestToast());

        AutoCompleteTextView search = verifier.findViewById(R.id.edtSearch);
        search.setText("Ta");
        search.showDropDown();
        waitUntil("the suggestion", () -> {
            search.setListSelection(0);
            return search.getListSelection() == 0;
        });
        search.performCompletion();
        assertEquals("Tara Teach (teacher@example.com)", search.getText().toString());
        verifier.findViewById(R.id.btnSearch).performClick();
        assertEquals(View.VISIBLE, verifier.findViewById(R.id.LinMainView).getVisibility());
        assertEquals("Tara Teach", text(verifier, R.id.tvTeacherName));
        waitForText(verifier, R.id.txtScoreAssessment, "Score: 1/4");
        waitForText(verifier, R.id.edtteacherLearnerJournal, "I learned to teach words");

        verifier.findViewById(R.id.tvLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        assertEquals(Login.class.getName(), shadowOf(verifier).getNextStartedActivity().getComponent().getClassName());
    }
}
