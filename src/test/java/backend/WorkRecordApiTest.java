package backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Before;
import org.junit.Test;

/** The work-record endpoints' rules: counts, scores, remaining and wrong tasks, previews and notes from the answers. */
public class WorkRecordApiTest {

    /** Two sessions, each with a journal, a two-blank assessment (2 marks, automated) and a theory reading. */
    public static void seedPractice(JsonObject data) {
        JsonArray tasks = new JsonArray();
        for (int n = 1; n <= 2; n++) {
            tasks.add(JsonParser.parseString(String.format("{id:'hw-s%1$d',session_id:'s%1$d',kind:'homework',"
                    + "name:'Session %1$d learner journal',practise:{questioncategory:'writing',"
                    + "question:'What did you learn in session %1$d?',mark:'0',hours:'1',markingmethod:'manual'}}", n)));
            tasks.add(JsonParser.parseString(String.format("{id:'as-s%1$d',session_id:'s%1$d',kind:'assessment',"
                    + "name:'Session %1$d word classes',practise:{questioncategory:'reading_no_blanks',question:'In session %1$d, a @@ "
                    + "names a thing and a @@ names an action. ',correct_answer:'noun;verb',mark:'2',hours:'1',markingmethod:'automated'}}", n)));
            tasks.add(JsonParser.parseString(String.format("{id:'th-s%1$d',session_id:'s%1$d',kind:'theory',"
                    + "name:'Session %1$d reading',practise:{questioncategory:'reading',question:'Read the theory of session %1$d.',"
                    + "mark:'0',hours:'1',markingmethod:'manual'}}", n)));
        }
        data.add("tasks", tasks);
        data.add("answers", new JsonArray());
    }

    /** Stores an answer as tesolpractisesubmit does (PRACTICE_DATA.md). */
    public static void answer(JsonObject data, String teacher, String item, String userAnswer, boolean submit, String marks, Boolean correct) {
        JsonObject a = new JsonObject();
        a.addProperty("answer_id", "ans-" + teacher + "-" + item);
        a.addProperty("teacher_id", teacher);
        a.addProperty("session_id", item.substring(3));
        a.addProperty("kind", item.startsWith("hw") ? "homework" : item.startsWith("as") ? "assessment" : "theory");
        a.addProperty("item_id", item);
        a.add("user_answer", JsonParser.parseString(userAnswer));
        a.addProperty("is_save", !submit);
        a.addProperty("is_submit", submit);
        a.addProperty("marks_gained", marks);
        a.addProperty("correct", correct);
        data.getAsJsonArray("answers").add(a);
    }

    /** Teacher t1: s1's journal and assessment (1 of 2 marks, wrong) submitted, s2's journal only saved. */
    public static void seedTeacherAnswers(JsonObject data) {
        seedPractice(data);
        answer(data, "t1", "hw-s1", "[['I learned to teach words']]", true, "", null);
        answer(data, "t1", "as-s1", "['noun;run;']", true, "1", false);
        answer(data, "t1", "hw-s2", "[['Draft for session 2']]", false, "", null);
    }

    private static JsonObject call(Backend.Endpoint endpoint, String userId, String query) {
        JsonObject params = new JsonObject();
        params.addProperty("token_app_type", "tesol");
        params.addProperty("token", "token-" + userId);
        Backend.state.tokens.put("token-" + userId, userId);
        for (String pair : query.split("&")) {
            if (!pair.isEmpty()) params.addProperty(pair.split("=")[0], pair.split("=", 2)[1]);
        }
        try {
            return endpoint.handle(params);
        } catch (Backend.Reply r) {
            return r.body;
        }
    }

    @Before
    public void reset() throws Exception {
        Backend.reset();
        seedTeacherAnswers(Backend.state.data);
        answer(Backend.state.data, "t2", "th-s1", "[]", true, "", null);
    }

    @Test
    public void countsAndScoresFollowTheSubmittedAnswersOfThatTeacherOnly() {
        JsonObject mine = call(WorkRecordApi::count, "t1", "").getAsJsonObject("result");
        assertEquals(JsonParser.parseString("{homework_session_completed:1,homework_pending:1,homework_submitted:1,homwork:'0/0',"
                + "assessment_session_completed:1,assessment_pending:1,assessment_submitted:1,assessment:'1/4',"
                + "theory_session_completed:0,theory_pending:2,theory_submitted:0,theroy:'0/0'}"), mine);
        JsonObject asTrainer = call(WorkRecordApi::count, "tr1", "trainer_id=tr1&teacher_id=t2").getAsJsonObject("result");
        assertEquals(1, asTrainer.get("theory_session_completed").getAsInt());
        assertEquals(1, asTrainer.get("theory_pending").getAsInt());
        assertEquals("No Data Found.", call(WorkRecordApi::count, "tr1", "teacher_id=").get("message").getAsString());
    }

    @Test
    public void remainingListsUnsubmittedTasksAndTheWrongOnes() {
        JsonObject r = call(WorkRecordApi::remaining, "t1", "teacher_id=t1").getAsJsonObject("result");
        assertEquals("hw-s2", r.getAsJsonArray("homework").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(2, r.getAsJsonArray("theory").size());
        assertEquals(JsonParser.parseString("['Session 1 word classes']"), r.get("assessment_wrong"));
        assertEquals(0, r.getAsJsonArray("homework_wrong").size());
    }

    @Test
    public void previewShowsOneTeachersAnswersAndTheNoteOfThatSession() {
        JsonObject practice = call(WorkRecordApi::preview, "t1", "teacher_id=t2&assessment_type=assessment&session_id=s1")
                .getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("reading_no_blanks", practice.get("type").getAsString());
        assertEquals("Session 1 word classes", practice.get("title").getAsString());
        assertEquals(JsonParser.parseString("['noun;run;']"), practice.get("user_answer"));
        assertEquals("1", practice.get("marks_gained").getAsString());
        JsonObject unanswered = call(WorkRecordApi::preview, "t1", "assessment_type=assessment&session_id=s2")
                .getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("", unanswered.get("is_submit").getAsString());
        assertEquals("", unanswered.get("answer_id").getAsString());

        call(WorkRecordApi::addNote, "tr1", "trainer_id=tr1&teacher_id=t1&session_id=s1&note=First");
        call(WorkRecordApi::addNote, "tr1", "trainer_id=tr1&teacher_id=t1&session_id=s1&note=Second");
        String query = "trainer_id=tr1&teacher_id=t1&assessment_type=homework&session_id=";
        assertEquals("Second", call(WorkRecordApi::preview, "tr1", query + "s1").getAsJsonArray("result").get(0)
                .getAsJsonObject().get("workrecord_note").getAsString());
        assertEquals("", call(WorkRecordApi::preview, "tr1", query + "s2").getAsJsonArray("result").get(0)
                .getAsJsonObject().get("workrecord_note").getAsString());
        assertEquals(1, Backend.state.data.getAsJsonArray("workrecord_notes").size());
    }

    @Test
    public void verifierSearchesEveryGroupATrainerItsOwn() {
        assertEquals(2, call(WorkRecordApi::groups, "v1", "user_id=v1").getAsJsonArray("result").size());
        JsonArray own = call(WorkRecordApi::groups, "t2", "user_id=t2").getAsJsonArray("result");
        assertEquals(1, own.size());
        assertEquals("Theo Tutor", own.get(0).getAsJsonObject().getAsJsonArray("teacher").get(0).getAsJsonObject()
                .get("teacher_name").getAsString());
    }
}
