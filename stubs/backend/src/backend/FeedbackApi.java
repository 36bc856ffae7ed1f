// Stand-in for the app's backend (for development and tests): feedback questionnaires and the trainer's report.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

/** get-feedback, add-feedback and get-trainer-feedback. Answers are kept as rows {user_id, group_id, feedback_type, question_id, answer, answer_pos}. */
final class FeedbackApi {
    private FeedbackApi() {
    }

    static void register() {
        Backend.route("GET", "get-feedback", FeedbackApi::getFeedback);
        Backend.route("POST", "add-feedback", FeedbackApi::addFeedback);
        Backend.route("GET", "get-trainer-feedback", FeedbackApi::trainerFeedback);
    }

    private static JsonObject questionSets() {
        return Backend.state.data.getAsJsonObject("feedback_questions");
    }

    private static JsonArray answers() {
        return Backend.state.data.getAsJsonArray("feedback_answers");
    }

    private static JsonObject answer(String userId, String groupId, String questionId) {
        for (JsonElement e : answers()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("user_id").getAsString().equals(userId) && a.get("group_id").getAsString().equals(groupId)
                    && a.get("question_id").getAsString().equals(questionId)) return a;
        }
        return null;
    }

    /** The questions of one feedback_type, each filled with the caller's stored answer; status once they were sent. */
    static JsonObject getFeedback(JsonObject params) {
        String userId = Backend.session(params).get("id").getAsString();
        String type = Backend.str(params, "feedback_type");
        if (!questionSets().has(type)) return Backend.fail("Unknown feedback type: " + type);
        String groupId = Backend.str(params, "group_id");
        boolean sent = false;
        JsonArray result = new JsonArray();
        for (JsonElement e : questionSets().getAsJsonArray(type)) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            JsonObject a = answer(userId, groupId, q.get("question_id").getAsString());
            sent |= a != null;
            q.addProperty("answer", a == null ? "" : Backend.str(a, "answer"));
            q.addProperty("answer_pos", a == null ? "" : Backend.str(a, "answer_pos"));
            result.add(q);
        }
        JsonObject r = Backend.ok();
        r.addProperty("status", sent);
        r.add("result", result);
        return r;
    }

    /** The feedback_type whose set holds this question, or null. */
    private static String typeOf(String questionId) {
        for (Map.Entry<String, JsonElement> set : questionSets().entrySet()) {
            for (JsonElement q : set.getValue().getAsJsonArray()) {
                if (q.getAsJsonObject().get("question_id").getAsString().equals(questionId)) return set.getKey();
            }
        }
        return null;
    }

    /** Stores the answers per (user, group, question); the request names no feedback_type, the question ids tell it. */
    static JsonObject addFeedback(JsonObject params) {
        String userId = Backend.session(params).get("id").getAsString();
        String groupId = Backend.str(params, "group_id");
        JsonArray sent = params.has("feedback_answer") && params.get("feedback_answer").isJsonArray()
                ? params.getAsJsonArray("feedback_answer") : new JsonArray();
        if (sent.isEmpty()) return Backend.fail("No answers were sent.");
        for (JsonElement e : sent) {
            JsonObject s = e.getAsJsonObject();
            String questionId = Backend.str(s, "question_id");
            JsonObject a = answer(userId, groupId, questionId);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("user_id", userId);
                a.addProperty("group_id", groupId);
                a.addProperty("feedback_type", typeOf(questionId));
                a.addProperty("question_id", questionId);
                answers().add(a);
            }
            a.addProperty("answer", Backend.str(s, "answer"));
            a.addProperty("answer_pos", Backend.str(s, "answer_pos"));
        }
        JsonObject r = Backend.ok();
        r.addProperty("message", "Thank you, your feedback has been saved.");
        return r;
    }

    /** For the trainer's group (all the trainer's groups when none is sent): each emoji answer's share per question and the text answers, from teacher_trainer. */
    static JsonObject trainerFeedback(JsonObject params) {
        String trainerId = Backend.session(params).get("id").getAsString();
        String groupId = Backend.str(params, "group_id");
        JsonArray groups = new JsonArray();
        for (JsonElement e : Backend.state.data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("trainer_id").getAsString().equals(trainerId) && (groupId.isEmpty() || g.get("id").getAsString().equals(groupId))) {
                groups.add(g.get("id"));
            }
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : questionSets().getAsJsonArray("teacher_trainer")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            int[] counts = new int[4];
            JsonArray texts = new JsonArray();
            for (JsonElement ae : answers()) {
                JsonObject a = ae.getAsJsonObject();
                if (!a.get("question_id").equals(q.get("question_id")) || !groups.contains(a.get("group_id"))) continue;
                String pos = Backend.str(a, "answer_pos");
                if (pos.matches("[0-3]")) counts[Integer.parseInt(pos)]++;
                if (q.get("question_type").getAsString().equals("text_box") && !Backend.str(a, "answer").isBlank()) texts.add(a.get("answer"));
            }
            int total = counts[0] + counts[1] + counts[2] + counts[3];
            for (int i = 0; i < 4; i++) q.addProperty("ans_pos_" + i, (total == 0 ? 0 : Math.round(counts[i] * 100f / total)) + "%");
            q.add("text_box", texts);
            result.add(q);
        }
        JsonObject r = Backend.ok();
        r.add("result", result);
        return r;
    }
}
