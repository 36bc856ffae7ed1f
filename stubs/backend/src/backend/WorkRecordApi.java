// Stand-in for the app's backend (for development and tests): the work record of a teacher.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * teacher_practice_count, teacher_practice_remaining, tesol_preview, add-workrecord-note and
 * get-tesol-group-details, computed from the seed's "tasks", the stored "answers" and "workrecord_notes".
 */
final class WorkRecordApi {
    private static final String[] KINDS = {"homework", "assessment", "theory"};
    /** The score key of each kind, spelled as the app reads it. */
    private static final String[] SCORE_KEYS = {"homwork", "assessment", "theroy"};

    private WorkRecordApi() {
    }

    static void register() {
        Backend.route("GET", "teacher_practice_count", WorkRecordApi::count);
        Backend.route("GET", "teacher_practice_remaining", WorkRecordApi::remaining);
        Backend.route("GET", "tesol_preview", WorkRecordApi::preview);
        Backend.route("POST", "add-workrecord-note", WorkRecordApi::addNote);
        Backend.route("GET", "get-tesol-group-details", WorkRecordApi::groups);
    }

    private static JsonArray data(String key) {
        return Backend.state.data.getAsJsonArray(key);
    }

    /** The teacher the call is about: a teacher asks about itself, trainers and verifiers name one in teacher_id. */
    private static String teacherOf(JsonObject params) {
        JsonObject user = Backend.session(params);
        String id = user.get("user").getAsString().equals("teacher") ? user.get("id").getAsString() : Backend.str(params, "teacher_id");
        JsonObject teacher = Backend.state.user(id);
        if (teacher == null || !teacher.get("user").getAsString().equals("teacher")) throw new Backend.Reply(Backend.fail("No Data Found."));
        return id;
    }

    /** The teacher's stored answer to one task, or null. */
    private static JsonObject answer(String teacherId, String taskId) {
        for (JsonElement e : data("answers")) {
            JsonObject a = e.getAsJsonObject();
            if (Backend.str(a, "teacher_id").equals(teacherId) && Backend.str(a, "item_id").equals(taskId)) return a;
        }
        return null;
    }

    private static boolean submitted(JsonObject answer) {
        return answer != null && Backend.str(answer, "is_submit").equals("true");
    }

    /** An integer string of the data ("" or missing counts 0). */
    private static int number(JsonObject o, String key) {
        String s = Backend.str(o, key);
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    /**
     * Per kind, over all sessions: *_submitted and *_pending count the tasks submitted and not yet submitted,
     * *_session_completed the sessions whose tasks of that kind are all submitted; the score is
     * "marks gained/marks of all tasks" of that kind.
     */
    static JsonObject count(JsonObject params) {
        String teacherId = teacherOf(params);
        JsonObject result = new JsonObject();
        for (int k = 0; k < KINDS.length; k++) {
            int submitted = 0, pending = 0, gained = 0, marks = 0, sessionsCompleted = 0;
            Map<String, Boolean> sessionDone = new LinkedHashMap<>();
            for (JsonElement e : data("tasks")) {
                JsonObject task = e.getAsJsonObject();
                if (!Backend.str(task, "kind").equals(KINDS[k])) continue;
                JsonObject answer = answer(teacherId, Backend.str(task, "id"));
                boolean done = submitted(answer);
                if (done) {
                    submitted++;
                    gained += number(answer, "marks_gained");
                } else {
                    pending++;
                }
                marks += number(task.getAsJsonObject("practise"), "mark");
                sessionDone.merge(Backend.str(task, "session_id"), done, Boolean::logicalAnd);
            }
            for (boolean done : sessionDone.values()) if (done) sessionsCompleted++;
            result.addProperty(KINDS[k] + "_session_completed", sessionsCompleted);
            result.addProperty(KINDS[k] + "_pending", pending);
            result.addProperty(KINDS[k] + "_submitted", submitted);
            result.addProperty(SCORE_KEYS[k], gained + "/" + marks);
        }
        JsonObject r = Backend.ok();
        r.add("result", result);
        return r;
    }

    /** Per kind, the tasks not yet submitted ({id, name, session_id}) and the names of the submitted ones marked wrong. */
    static JsonObject remaining(JsonObject params) {
        String teacherId = teacherOf(params);
        JsonObject result = new JsonObject();
        for (String kind : KINDS) {
            JsonArray pending = new JsonArray(), wrong = new JsonArray();
            for (JsonElement e : data("tasks")) {
                JsonObject task = e.getAsJsonObject();
                if (!Backend.str(task, "kind").equals(kind)) continue;
                JsonObject answer = answer(teacherId, Backend.str(task, "id"));
                if (!submitted(answer)) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[] {"id", "name", "session_id"}) item.add(key, task.get(key));
                    pending.add(item);
                } else if (Backend.str(answer, "correct").equals("false")) {
                    wrong.add(task.get("name"));
                }
            }
            result.add(kind, pending);
            result.add(kind + "_wrong", wrong);
        }
        JsonObject r = Backend.ok();
        r.add("result", result);
        return r;
    }

    /**
     * The session's tasks of one kind as flat practices (type = questioncategory, title = name) with the
     * teacher's answer ("" where there is none); homework items carry the trainer's work-record note.
     */
    static JsonObject preview(JsonObject params) {
        String teacherId = teacherOf(params);
        String sessionId = Backend.str(params, "session_id"), kind = Backend.str(params, "assessment_type");
        JsonArray result = new JsonArray();
        for (JsonElement e : data("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (!Backend.str(task, "session_id").equals(sessionId) || !Backend.str(task, "kind").equals(kind)) continue;
            JsonObject practice = task.getAsJsonObject("practise").deepCopy();
            practice.add("id", task.get("id"));
            practice.add("title", task.get("name"));
            practice.add("type", practice.get("questioncategory"));
            JsonObject answer = answer(teacherId, Backend.str(task, "id"));
            for (String key : new String[] {"answer_id", "user_answer", "is_save", "is_submit", "marks_gained"}) {
                if (answer != null && answer.has(key)) practice.add(key, answer.get(key));
                else practice.addProperty(key, "");
            }
            if (kind.equals("homework")) practice.addProperty("workrecord_note", note(teacherId, sessionId));
            result.add(practice);
        }
        JsonObject r = Backend.ok();
        r.add("result", result);
        return r;
    }

    private static String note(String teacherId, String sessionId) {
        for (JsonElement e : data("workrecord_notes")) {
            JsonObject n = e.getAsJsonObject();
            if (Backend.str(n, "teacher_id").equals(teacherId) && Backend.str(n, "session_id").equals(sessionId)) return Backend.str(n, "note");
        }
        return "";
    }

    /** Stores the note on a teacher's session (one per teacher and session; a new one replaces it). */
    static JsonObject addNote(JsonObject params) {
        JsonObject user = Backend.session(params);
        String teacherId = teacherOf(params), sessionId = Backend.str(params, "session_id");
        JsonObject stored = null;
        for (JsonElement e : data("workrecord_notes")) {
            JsonObject n = e.getAsJsonObject();
            if (Backend.str(n, "teacher_id").equals(teacherId) && Backend.str(n, "session_id").equals(sessionId)) stored = n;
        }
        if (stored == null) {
            stored = new JsonObject();
            stored.addProperty("teacher_id", teacherId);
            stored.addProperty("session_id", sessionId);
            data("workrecord_notes").add(stored);
        }
        stored.add("trainer_id", user.get("id"));
        stored.addProperty("note", Backend.str(params, "note"));
        JsonObject r = Backend.ok();
        r.addProperty("message", "Work record note saved.");
        return r;
    }

    /** A verifier may search every trainer's groups; a trainer or teacher gets its own groups. */
    static JsonObject groups(JsonObject params) {
        JsonObject user = Backend.session(params);
        JsonArray result = new JsonArray();
        if (user.get("user").getAsString().equals("verifier")) {
            for (JsonElement u : data("users")) {
                if (u.getAsJsonObject().get("user").getAsString().equals("trainer")) result.addAll(Backend.state.groupsOf(u.getAsJsonObject()));
            }
        } else {
            result = Backend.state.groupsOf(user);
        }
        JsonObject r = Backend.ok();
        r.add("result", result);
        return r;
    }
}
