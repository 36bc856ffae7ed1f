// Stand-in for the app's backend (for development and tests): the Home screen's session notes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

/** add_ppt_note, session-note-list and teacher_note_list, on the live state's "notes" (oldest first). */
final class NotesApi {
    private NotesApi() {
    }

    static void register() {
        Backend.route("POST", "add_ppt_note", NotesApi::addPptNote);
        Backend.route("GET", "session-note-list", NotesApi::sessionNoteList);
        Backend.route("GET", "teacher_note_list", NotesApi::teacherNoteList);
    }

    /** The notes from newest to oldest. */
    private static JsonArray newestFirst() {
        JsonArray notes = Backend.state.data.getAsJsonArray("notes"), out = new JsonArray();
        for (int i = notes.size() - 1; i >= 0; i--) out.add(notes.get(i));
        return out;
    }

    /** Stores the caller's note under "<user type>_id" (teacher_id or trainer_id); lists show the newest first. */
    static JsonObject addPptNote(JsonObject params) {
        JsonObject user = Backend.session(params);
        String sessionId = Backend.str(params, "session_id"), type = Backend.str(params, "note_type");
        String text = Backend.str(params, "teacher_note");
        if (HomeApi.session(sessionId) == null) return Backend.fail("No Data Found.");
        if (!type.equals("note") && !type.equals("note_manual")) return Backend.fail("Unknown note type: " + type);
        if (text.trim().isEmpty()) return Backend.fail("Please add your note.");
        JsonArray notes = Backend.state.data.getAsJsonArray("notes");
        String now = Instant.now().toString();
        JsonObject note = new JsonObject();
        note.addProperty("_id", "n" + (notes.size() + 1));
        note.add(user.get("user").getAsString() + "_id", user.get("id"));
        note.addProperty("session_id", sessionId);
        note.addProperty("ppt_id", Backend.str(params, "ppt_id"));
        note.addProperty("note_type", type);
        note.addProperty("teacher_note", text);
        note.addProperty("created_at", now);
        note.addProperty("updated_at", now);
        notes.add(note);
        JsonObject r = Backend.ok();
        r.addProperty("message", "Note saved successfully.");
        return r;
    }

    /** The trainer's notes of the session by type, newest first, and the session's trainer manual PDF. */
    static JsonObject sessionNoteList(JsonObject params) {
        Backend.session(params);
        String sessionId = Backend.str(params, "session_id"), trainerId = Backend.str(params, "trainer_id");
        if (HomeApi.session(sessionId) == null) return Backend.fail("No Data Found.");
        JsonArray own = new JsonArray(), manual = new JsonArray(), pdf = new JsonArray();
        for (JsonElement e : newestFirst()) {
            JsonObject n = e.getAsJsonObject();
            if (!trainerId.equals(Backend.str(n, "trainer_id")) || !sessionId.equals(Backend.str(n, "session_id"))) continue;
            (Backend.str(n, "note_type").equals("note") ? own : manual).add(n);
        }
        pdf.add(Backend.link(Backend.str(Backend.state.data.getAsJsonObject("trainer_manuals"), sessionId)));
        JsonObject result = new JsonObject();
        result.add("trainer_manual_note", manual);
        result.add("trainer_note", own);
        result.add("trainer_manual_pdf", pdf);
        JsonObject r = Backend.ok();
        r.add("result", result);
        return r;
    }

    /** The teacher's "note" notes as {session_id, teacher_notes:[{id, teacher_note}]}, newest first. */
    static JsonObject teacherNoteList(JsonObject params) {
        Backend.session(params);
        String teacherId = Backend.str(params, "teacher_id");
        Map<String, JsonArray> bySession = new LinkedHashMap<>();
        for (JsonElement e : newestFirst()) {
            JsonObject n = e.getAsJsonObject();
            if (!teacherId.equals(Backend.str(n, "teacher_id")) || !Backend.str(n, "note_type").equals("note")) continue;
            JsonObject note = new JsonObject();
            note.add("id", n.get("_id"));
            note.add("teacher_note", n.get("teacher_note"));
            bySession.computeIfAbsent(Backend.str(n, "session_id"), k -> new JsonArray()).add(note);
        }
        JsonArray result = new JsonArray();
        bySession.forEach((sessionId, notes) -> {
            JsonObject item = new JsonObject();
            item.addProperty("session_id", sessionId);
            item.add("teacher_notes", notes);
            result.add(item);
        });
        JsonObject r = Backend.ok();
        r.add("result", result);
        return r;
    }
}
