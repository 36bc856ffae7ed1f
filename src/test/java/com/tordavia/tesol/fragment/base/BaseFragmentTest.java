/*
 * Tests for BaseFragment: how getSubmitObject shapes the user_answer field for each practice type,
 * how getView renders question text and saved answers, and how getSplittedData splits strings. The
 * submitted helper wraps one raw item holding an answer array in a Practice_Data and asks
 * getSubmitObject to build the body for index 0. The shown helper first attaches a fresh fragment
 * to a themed Robolectric activity, then builds a single-item practice and a submitted task and
 * returns the view getView builds for them.
 */
package com.tordavia.tesol.fragment.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.tordavia.tesol.AppTest;
import com.tordavia.tesol.R;
import com.tordavia.tesol.models.Practice_Data;
import com.tordavia.tesol.models.Practice_Raw_Data;
import com.tordavia.tesol.models.Practice_SubData;
import com.tordavia.tesol.models.Task_Data;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BaseFragmentTest extends AppTest {

    /** The request body getSubmitObject builds for a practice of the type whose view left this answerArray. */
    private static JSONObject submitted(String type, String answerArray) throws JSONException {
        // Every field is empty except the answer array, which is parsed from the JSON text in the
        // ninth argument, so only the answers can shape the request body.
        Practice_Raw_Data raw = new Practice_Raw_Data("", "", "", "", new JSONArray(), new JSONArray(), new JSONArray(),
                new JSONArray(), new JSONArray(answerArray), null, "", "", "");
        Practice_Data data = new Practice_Data("p1", type, "", "1", "1", false, false, false, new ArrayList<>(List.of(raw)),
                null, "", "", "automated", "");
        // A fresh JSONObject is passed in and filled, and the tests read user_answer from the
        // object that comes back.
        return new BaseFragment().getSubmitObject(new JSONObject(), raw, data, type, 0);
    }

    /** The view getView builds, from a fragment attached to an activity, for one practice item of the type. */
    private static View shown(Practice_Raw_Data raw, String type, String from) {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, because AppCompat views need an AppCompat theme when the
        // activity inflates its layout.
        screen.get().setTheme(R.style.AppTheme);
        BaseFragment fragment = new BaseFragment();
        // commitNow attaches the fragment synchronously, so it already belongs to a running
        // activity when getView is called below.
        screen.setup().get().getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        Practice_Data data = new Practice_Data("p1", type, "", "1", "1", false, false, false, new ArrayList<>(List.of(raw)),
                null, "", "", "automated", "");
        Task_Data task = new Task_Data("t1", "", "", "1", false, 1);
        // Marking the task submitted makes getView build the views for work that has already been
        // handed in.
        task.setSubmited(true);
        // getView returns a holder, and its getView() gives the built row view.
        return fragment.getView(from, 0, data, raw, task, type, null, "practise").getView();
    }

    /**
     * Builds a raw item from the question text, the options (eighth argument) and the saved user
     * answer (twelfth argument), with every other field empty.
     */
    private static Practice_Raw_Data raw(String question, String options, String userAnswer) throws JSONException {
        return new Practice_Raw_Data(question, "", "", "", new JSONArray(), new JSONArray(), new JSONArray(), new JSONArray(options),
                new JSONArray(), "", "", new JSONArray(userAnswer), new JSONArray(),
                new Practice_SubData(new ArrayList<>(), new ArrayList<>(), "", new ArrayList<>(), ""), false, "", "", "", "");
    }

    @Test
    public void questionsShowTheirTextAndSavedAnswers() throws JSONException {
        // For blanks, "Fill in^$^ the @@." renders as "Fill in the _____ .": the ^$^ marker is
        // dropped and @@ becomes a blank line.
        View blanks = shown(raw("Fill in^$^ the @@.", "[]", "[]"), "reading_no_blanks", "testing");
        assertEquals("Fill in the _____ .", ((TextView) blanks.findViewById(R.id.writingTxt)).getText().toString().trim());
        // checking a multiple choice with more rows than its three saved picks
        String picks = "[{\"ans_pos\":0,\"ans\":\"mime\"},{\"ans\":\"null\",\"ans_pos\":\"-1\"},{\"ans\":\"null\",\"ans_pos\":\"-1\"}]";
        // Four newline-separated question lines, four option rows and one saved array of three
        // picks.
        Practice_Raw_Data multiple = raw("One\nTwo\nThree\nFour", "[[\"mime\"],[\"mime\"],[\"mime\"],[\"mime\"]]", "[" + picks + "]");
        RecyclerView rows = shown(multiple, "multi_choice_question_multiple", "checking").findViewById(R.id.gen_recycler);
        // The list has one row per question line (four), not one per saved pick (three).
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void eachQuestionTypeSendsItsUserAnswerForm() throws JSONException {
        // blanks: one ";"-joined string, an empty blank as a space, with a trailing ";"
        assertEquals("[\"aim; ;mood;\"]", submitted("reading_no_blanks", "[[\"aim\",\"\",\"mood\"]]").get("user_answer").toString());
        // An empty answer array sends an empty array, not an empty joined string.
        assertEquals("[]", submitted("reading_no_blanks", "[]").get("user_answer").toString());
        String rows = "[{\"ans_pos\":1,\"ans\":\"form\"},{\"ans_pos\":-1,\"ans\":\"\"}]";
        // Single-choice rows are sent unchanged, including the unanswered row with ans_pos -1 and
        // an empty ans.
        assertEquals("[" + rows + "]", submitted("multi_choice_question", "[" + rows + "]").get("user_answer").toString());
        // multiple picks are padded to three with a "null" placeholder
        assertEquals("[[{\"ans_pos\":2,\"ans\":\"mime\"},{\"ans\":\"null\",\"ans_pos\":\"-1\"},{\"ans\":\"null\",\"ans_pos\":\"-1\"}]]",
                submitted("multi_choice_question_multiple", "[[{\"ans_pos\":2,\"ans\":\"mime\"}]]").get("user_answer").toString());
        // A reading practice with no answers also sends an empty array.
        assertEquals("[]", submitted("reading", "[]").get("user_answer").toString());
        // writing_at_end sends its nested array of strings unchanged.
        assertEquals("[[\"one\",\"two\"]]", submitted("writing_at_end", "[[\"one\",\"two\"]]").get("user_answer").toString());
        // a type with no form sends no answer
        assertFalse(submitted("writing", "[[\"text\"]]").has("user_answer"));
    }

    @Test
    public void splittedDataSplitsOnTheSeparatorOnlyWhenTheMarkerIsThere() {
        BaseFragment fragment = new BaseFragment();
        // The third argument is a regex. The "##" marker is present, so the string splits on the
        // quoted separator ,"##", and each half keeps its JSON bracket.
        assertArrayEquals(new String[] {"[\"Hi\"", "\"Bye\"]"}, fragment.getSplittedData("[\"Hi\",\"##\",\"Bye\"]", "##", ",\\\"##\\\","));
        // A bare "##" separator keeps the spaces on both sides of it.
        assertArrayEquals(new String[] {"Hi ", " Bye"}, fragment.getSplittedData("Hi ## Bye", "##", "##"));
        // The marker is missing, so no split happens even though "," appears, and the whole input
        // comes back as a single element.
        assertArrayEquals(new String[] {"Hi, Bye"}, fragment.getSplittedData("Hi, Bye", "##", ","));
    }
}
