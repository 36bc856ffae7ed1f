// Stand-in for the app's backend (for development and tests): the Home screen's practice tasks and result popups.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;

/**
 * homeworks_list, assessments_list, theories_list, tesolpractisesubmit, tesol-practice-delete and
 * tesol-popup-status-update, from the seed's "tasks", the stored "answers", "pass_rule" and the users' popup flags.
 */
final class PracticeApi {
    private static int lastAnswer;

    private PracticeApi() {
    }

    static void register() {
        lastAnswer = 0;
        Backend.route("GET", "homeworks_list", p -> list(p, "homework"));
        Backend.route("GET", "assessments_list", p -> list(p, "assessment"));
        Backend.route("GET", "theories_list", p -> list(p, "theory"));
        Backend.route("POST", "tesolpractisesubmit", PracticeApi::submit);
        Backend.route("GET", "tesol-practice-delete", PracticeApi::delete);
        Backend.route("GET", "tesol-popup-status-update", PracticeApi::popupStatus);
    }

    static JsonArray tasks() {
        return Backend.state.data.getAsJsonArray("tasks");
    }

    static JsonArray answers() {
        return Backend.state.data.getAsJsonArray("answers");
    }

    static List<JsonObject> tasksOf(String sessionId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : tasks()) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("session_id").getAsString().equals(sessionId) && t.get("kind").getAsString().equals(kind)) out.add(t);
        }
        return out;
    }

    static JsonObject answerOf(String teacherId, String sessionId, String itemId) {
        for (JsonElement e : answers()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("teacher_id").getAsString().equals(teacherId) && a.get("session_id").getAsString().equals(sessionId)
                    && a.get("item_id").getAsString().equals(itemId)) return a;
        }
        return null;
    }

    /** The session's tasks of one kind, each with the teacher's stored answer; theories nest their practice in an array. */
    static JsonObject list(JsonObject params, String kind) {
        JsonObject user = Backend.session(params);
        String sessionId = Backend.str(params, "session_id");
        if (HomeApi.session(sessionId) == null) return Backend.fail("No Data Found.");
        JsonArray result = new JsonArray();
        for (JsonObject task : tasksOf(sessionId, kind)) {
            JsonObject answer = answerOf(user.get("id").getAsString(), sessionId, task.get("id").getAsString());
            JsonObject state = new JsonObject();
            state.addProperty("id", task.get("id").getAsString());
            state.addProperty("answer_id", answer == null ? "" : answer.get("answer_id").getAsString());
            state.add("user_answer", answer == null ? new JsonPrimitive("") : answer.get("user_answer"));
            state.add("is_save", answer == null ? new JsonPrimitive("") : answer.get("is_save"));
            state.add("is_submit", answer == null ? new JsonPrimitive("") : answer.get("is_submit"));
            JsonObject item = new JsonObject();
            item.add("id", task.get("id"));
            item.add("name", task.get("name"));
            if (kind.equals("theory")) {
                JsonObject practise = task.getAsJsonObject("practise").deepCopy();
                for (String key : state.keySet()) practise.add(key, state.get(key));
                JsonArray practises = new JsonArray();
                practises.add(practise);
                item.add("practise", practises);
            } else {
                for (String key : state.keySet()) item.add(key, state.get(key));
                item.add("practise", task.getAsJsonObject("practise").deepCopy());
            }
            result.add(item);
        }
        JsonObject r = Backend.ok();
        r.add("status", user.get("status"));
        r.add("result", result);
        return r;
    }

    /** Stores one answer per (teacher, session, item), marks it when marking is automated, and tells the pass status on a submit. */
    static JsonObject submit(JsonObject params) {
        JsonObject user = Backend.session(params);
        String teacherId = user.get("id").getAsString();
        String sessionId = Backend.str(params, "session_id");
        String kind = Backend.str(params, "type");
        String itemId = Backend.str(params, kind + "_id");
        JsonObject task = null;
        for (JsonObject t : tasksOf(sessionId, kind)) if (t.get("id").getAsString().equals(itemId)) task = t;
        if (task == null) return Backend.fail("No practice " + itemId + " in this session.");
        if (!params.has("user_answer")) return Backend.fail("The user answer field is required.");

        JsonObject answer = answerOf(teacherId, sessionId, itemId);
        if (answer == null) {
            answer = new JsonObject();
            answer.addProperty("answer_id", newAnswerId());
            answer.addProperty("teacher_id", teacherId);
            answer.addProperty("session_id", sessionId);
            answer.addProperty("kind", kind);
            answer.addProperty("item_id", itemId);
            answers().add(answer);
        }
        boolean isSubmit = Backend.str(params, "is_submit").equals("true");
        answer.add("user_answer", params.get("user_answer"));
        answer.addProperty("is_save", Backend.str(params, "is_save").equals("true"));
        answer.addProperty("is_submit", isSubmit);
        JsonObject practise = task.getAsJsonObject("practise");
        if (Backend.str(practise, "markingmethod").equals("automated")) {
            int[] score = mark(practise, params.get("user_answer"));
            answer.addProperty("marks_gained", String.valueOf(Integer.parseInt(Backend.str(practise, "mark")) * score[0] / score[1]));
            answer.addProperty("correct", score[0] == score[1]);
        } else {
            answer.addProperty("marks_gained", "");
            answer.add("correct", null);
        }
        JsonObject r = Backend.ok();
        r.addProperty("message", isSubmit ? "Your answer has been submitted." : "Your answer has been saved.");
        if (isSubmit) r.addProperty("pass_status", passed(teacherId, sessionId));
        return r;
    }

    /** A new answer id, never given before in this run. */
    private static String newAnswerId() {
        return "ans-" + ++lastAnswer;
    }

    /** {right, out of} for an answer in the form the app sends for its question type; out of is at least 1. */
    static int[] mark(JsonObject practise, JsonElement userAnswer) {
        String type = Backend.str(practise, "questioncategory");
        List<String> correct = List.of(Backend.str(practise, "correct_answer").split(";"));
        List<String> given = new ArrayList<>();
        JsonElement first = userAnswer.isJsonArray() && userAnswer.getAsJsonArray().size() > 0 ? userAnswer.getAsJsonArray().get(0) : null;
        if (first != null && first.isJsonPrimitive()) {
            given.addAll(List.of(first.getAsString().split(";", -1)));
        } else if (first != null && first.isJsonArray()) {
            for (JsonElement e : first.getAsJsonArray()) {
                given.add(e.isJsonObject() ? Backend.str(e.getAsJsonObject(), "ans") : e.isJsonNull() ? "" : e.getAsString());
            }
        }
        boolean choice = type.startsWith("multi_choice");
        int right = 0;
        for (int i = 0; i < correct.size(); i++) {
            String want = correct.get(i).trim();
            if (type.equals("multi_choice_question_multiple")) {
                if (given.stream().anyMatch(g -> g.trim().equalsIgnoreCase(want))) right++;
            } else if (i < given.size() && (choice ? given.get(i).trim().equalsIgnoreCase(want) : given.get(i).trim().equals(want))) {
                right++;
            }
        }
        if (type.equals("multi_choice_question_multiple")) {
            right -= (int) given.stream().filter(g -> !g.equals("null") && correct.stream().noneMatch(c -> c.trim().equalsIgnoreCase(g.trim()))).count();
        }
        return new int[] {Math.max(right, 0), correct.size()};
    }

    /** The seed's pass_rule: the marks gained in the session's tasks of its kind reach pass_percent of their marks. */
    static boolean passed(String teacherId, String sessionId) {
        JsonObject rule = Backend.state.data.getAsJsonObject("pass_rule");
        int total = 0, gained = 0;
        for (JsonObject t : tasksOf(sessionId, rule.get("kind").getAsString())) {
            total += Integer.parseInt(Backend.str(t.getAsJsonObject("practise"), "mark"));
            JsonObject a = answerOf(teacherId, sessionId, t.get("id").getAsString());
            if (a != null && a.get("is_submit").getAsBoolean() && !a.get("marks_gained").getAsString().isEmpty()) {
                gained += Integer.parseInt(a.get("marks_gained").getAsString());
            }
        }
        return gained * 100 >= rule.get("pass_percent").getAsInt() * total;
    }

    /** Deletes the caller's answer; an empty answer_id (a practice never answered) also succeeds. */
    static JsonObject delete(JsonObject params) {
        JsonObject user = Backend.session(params);
        String answerId = Backend.str(params, "answer_id");
        JsonArray answers = answers();
        for (int i = 0; i < answers.size(); i++) {
            JsonObject a = answers.get(i).getAsJsonObject();
            if (a.get("answer_id").getAsString().equals(answerId) && a.get("teacher_id").equals(user.get("id"))) {
                answers.remove(i);
                answerId = "";
                break;
            }
        }
        if (!answerId.isEmpty()) return Backend.fail("No answer " + answerId + " to delete.");
        JsonObject r = Backend.ok();
        r.addProperty("message", "Your answer has been reset.");
        return r;
    }

    /** Clears one popup flag of the caller: error_popup clears fail_popup_status. */
    static JsonObject popupStatus(JsonObject params) {
        JsonObject user = Backend.session(params);
        String type = Backend.str(params, "type");
        String flag = type.equals("error_popup") ? "fail_popup_status" : type;
        if (!flag.equals("fail_popup_status") && !flag.equals("popup_status") && !flag.equals("block_popup")) {
            return Backend.fail("Unknown popup type: " + type);
        }
        user.addProperty(flag, false);
        JsonObject r = Backend.ok();
        r.addProperty("message", "Status updated.");
        return r;
    }
}
