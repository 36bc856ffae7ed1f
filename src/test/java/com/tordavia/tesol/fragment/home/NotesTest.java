/*
 * Robolectric tests of the home screen's session notes for trainer and teacher accounts. Notes are
 * seeded into the backend's "notes" array before Base is built, so the first session's load can
 * find them. Each test opens a notes tab, saves through its button, and switches sessions with the
 * session picker. It then checks that each session's fields show only that session's notes, and
 * that the newest note of each kind wins.
 */
package com.tordavia.tesol.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import backend.TestBackend;
import com.google.gson.JsonObject;
import com.pdfviewer.PdfViewerActivity;
import com.tordavia.tesol.AppTest;
import com.tordavia.tesol.R;
import com.tordavia.tesol.fragment.base.Base;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NotesTest extends AppTest {

    /**
     * Stores one note in the backend. The id is built from the array's current size, so notes
     * seeded one after another in a test get distinct ids: seed0, then seed1 when the array starts
     * empty. userKey picks the owner field, trainer_id or teacher_id, and note_type separates the
     * self note ("note") from the manual note ("note_manual").
     */
    private static void storeNote(String userKey, String userId, String sessionId, String type, String text) {
        JsonObject note = new JsonObject();
        note.addProperty("_id", "seed" + TestBackend.data().getAsJsonArray("notes").size());
        note.addProperty(userKey, userId);
        note.addProperty("session_id", sessionId);
        note.addProperty("note_type", type);
        note.addProperty("teacher_note", text);
        TestBackend.data().getAsJsonArray("notes").add(note);
    }

    /**
     * Waits for the slide list's adapter, which is taken as the sign that the first session has
     * loaded. Calls that read note fields before this point could see the fields before they are
     * filled.
     */
    private static Base home(String email, String password) {
        Base base = Robolectric.buildActivity(Base.class, logIn(email, password)).setup().get();
        waitUntil("the first session's slides", () -> base.<RecyclerView>findViewById(R.id.rvImageList).getAdapter() != null);
        return base;
    }

    private static String text(Base base, int id) {
        return base.<TextView>findViewById(id).getText().toString();
    }

    /**
     * Clicking the session bar opens an AlertDialog list. Clicking the item at the given position
     * chooses that session: 0 is the first session, 1 the second.
     */
    private static void pickSession(Base base, int position) {
        base.findViewById(R.id.relSpinSession).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
    }

    /**
     * Types the note, taps the button and waits for the toast. The toast record is reset
     * afterwards, so the next save with the same message waits for a new toast instead of matching
     * this one.
     */
    private static void save(Base base, int field, String note, int button, String message) {
        base.<EditText>findViewById(field).setText(note);
        base.findViewById(button).performClick();
        waitUntil(message, () -> ShadowToast.showedToast(message));
        ShadowToast.reset();
    }

    @Test
    public void trainerNotesTabShowsSavedNotesAndLoadsTheManualPdf() {
        // Granted before Base is built, because the test expects the trainer manual PDF to load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The "note" type fills the self note field and "note_manual" fills the manual note field,
        // both for session s1.
        storeNote("trainer_id", "tr1", "s1", "note", "Own note");
        storeNote("trainer_id", "tr1", "s1", "note_manual", "Manual note");
        Base base = home("trainer@example.com", "Trainer123");
        base.findViewById(R.id.linbtnTrainerNotes).performClick();
        assertEquals(View.VISIBLE, base.findViewById(R.id.linTrainerNote).getVisibility());
        waitUntil("the saved notes", () -> text(base, R.id.edttrainerManualNote).equals("Manual note"));
        assertEquals("Own note", text(base, R.id.edttrainerSelfNote));
        // The first child of the PDF container is a TextView that reports which file was loaded.
        TextView pdf = (TextView) ((ViewGroup) base.findViewById(R.id.pdfViewTrainerNotes)).getChildAt(0);
        waitUntil("the trainer manual", () -> pdf.getText().toString().startsWith("PDF loaded: trainer_manual_s1.pdf"));

        // Expanding the manual starts PdfViewerActivity with the file's URL as an extra.
        base.findViewById(R.id.ivExpandTrainerNote).performClick();
        Intent viewer = shadowOf(base).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("pdf_file_url").endsWith("/files/trainer_manual_s1.pdf"));
    }

    @Test
    public void trainerSavesNotesAndSeesTheNewestOfTheSessionAgain() {
        AtomicInteger sent = TestBackend.calls("POST", "add_ppt_note");
        Base base = home("trainer@example.com", "Trainer123");
        // A note of only spaces counts as empty: it is refused with a toast and no POST is
        // counted.
        base.<EditText>findViewById(R.id.edttrainerSelfNote).setText("  ");
        base.findViewById(R.id.btnSaveNote).performClick();
        assertEquals("Please add your note.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent.get());

        save(base, R.id.edttrainerSelfNote, "First note", R.id.btnSaveNote, "Note saved successfully.");
        save(base, R.id.edttrainerSelfNote, "Second note", R.id.btnSaveNote, "Note saved successfully.");
        // Opens the trainer notes tab so the manual note field and its send button can be used.
        base.findViewById(R.id.linbtnTrainerNotes).performClick();
        save(base, R.id.edttrainerManualNote, "Manual note", R.id.btnSendTrainerManualNote, "Note saved successfully.");
        // Three successful saves give exactly three add_ppt_note POSTs.
        assertEquals(3, sent.get());

        // Session 2 has no notes, so both fields clear. Going back to session 1 shows "Second
        // note", the newer of its two self notes.
        pickSession(base, 1);
        waitUntil("session 2's empty notes", () -> text(base, R.id.edttrainerSelfNote).isEmpty()
                && text(base, R.id.edttrainerManualNote).isEmpty());
        pickSession(base, 0);
        waitUntil("session 1's newest notes", () -> text(base, R.id.edttrainerSelfNote).equals("Second note"));
        assertEquals("Manual note", text(base, R.id.edttrainerManualNote));
    }

    @Test
    public void teacherEditsTheOwnNoteOfTheCurrentSessionOnly() {
        // The trainer's note in s2 belongs to another user and session. Session 2 must therefore
        // still show an empty teacher note.
        storeNote("teacher_id", "t1", "s1", "note", "Saved note");
        storeNote("trainer_id", "tr1", "s2", "note", "Trainer's note");
        Base base = home("teacher@example.com", "Teacher123");
        base.findViewById(R.id.linbtnTeacherNotes).performClick();
        assertEquals(View.VISIBLE, base.findViewById(R.id.linSelfNoteTeacher).getVisibility());
        waitUntil("the saved note", () -> text(base, R.id.edtteacherSelfNote).equals("Saved note"));

        // Editing replaces the saved note. After a round trip through session 2, session 1 shows
        // the edited text.
        save(base, R.id.edtteacherSelfNote, "Edited note", R.id.btnSaveNoteTeacher, "Note saved successfully.");
        pickSession(base, 1);
        waitUntil("no note in session 2", () -> text(base, R.id.edtteacherSelfNote).isEmpty());
        pickSession(base, 0);
        waitUntil("the edited note", () -> text(base, R.id.edtteacherSelfNote).equals("Edited note"));
    }
}
