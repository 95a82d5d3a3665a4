/*
 * Robolectric tests drive QuestionsActivity through its button handlers and check which entry of
 * the bundled questions.json is shown, which index is saved and which views are visible. Each test
 * builds the activity after optionally seeding a saved index under key5 in the "info" preferences,
 * which the activity reads during setup. assertShows reads the expected entry straight from the
 * asset file and compares it with the text views.
 */
package com.garrato.cplacementquestions;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionsActivityTest {

    /**
     * These are the preferences the activity reads and writes, so tests can seed the saved index
     * before setup and read it back afterwards.
     */
    private final SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("info", 0);
    private QuestionsActivity a;

    private void start() {
        a = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
    }

    private void start(String key5) {
        // commit writes synchronously, so the seeded index is stored before setup reads it.
        info.edit().putString("key5", key5).commit();
        start();
    }

    /**
     * Order matches the ids array in assertShows, and fields checks a prefix: 1 compares only the
     * question, 5 adds the four options, 6 includes the answer.
     */
    private static final String[] KEYS = {"question", "op1", "op2", "op3", "op4", "ans"};

    private void assertShows(int index, int fields) throws Exception {
        // The path is relative to the test working directory, and the file is parsed again on
        // every call.
        JSONObject q = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/assets/questions.json")), "UTF-8")).getJSONObject(index);
        int[] ids = {R.id.textViewQue, R.id.textViewOp1, R.id.textViewOp2, R.id.textViewOp3, R.id.textViewOp4, R.id.textViewAns};
        for (int k = 0; k < fields; k++) {
            assertEquals(q.getString(KEYS[k]), ((TextView) a.findViewById(ids[k])).getText().toString());
        }
    }

    private int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void startShowsFirstQuestion() throws Exception {
        start();
        assertShows(0, 5);
        assertEquals(View.GONE, visibility(R.id.textViewAns));
        assertEquals(View.INVISIBLE, visibility(R.id.lastBtn));
    }

    @Test
    public void nextShowsNextAndWrapsAfter120() throws Exception {
        start();
        a.nextBtn(null);
        assertShows(1, 1);
        assertEquals("1", info.getString("key5", null));
        assertEquals(View.VISIBLE, visibility(R.id.lastBtn));
        // Seeding 120 rebuilds the activity there, so next must wrap to index 0, save "0" and
        // toast.
        start("120");
        a.nextBtn(null);
        assertShows(0, 1);
        assertEquals("0", info.getString("key5", null));
        assertEquals("First question", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previousShowsEntryBeforeAndStopsAtFirst() throws Exception {
        start("1");
        a.lastBtn(null);
        assertShows(0, 1);
        // Already at index 0, previous stays put and toasts instead of moving.
        a.lastBtn(null);
        assertShows(0, 1);
        assertEquals("First question", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewAnswerTogglesAndNextHidesIt() throws Exception {
        start("3");
        a.viewAnswer(null);
        assertEquals(View.VISIBLE, visibility(R.id.textViewAns));
        assertShows(3, 6);
        a.viewAnswer(null);
        assertEquals(View.GONE, visibility(R.id.textViewAns));
        // The answer is shown again before next, so the check proves that next hides it.
        a.viewAnswer(null);
        a.nextBtn(null);
        assertEquals(View.GONE, visibility(R.id.textViewAns));
    }

    @Test
    public void resumesAtSavedQuestion() throws Exception {
        start("5");
        assertShows(5, 1);
    }
}
