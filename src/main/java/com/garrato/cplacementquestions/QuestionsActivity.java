/*
 * Shows one multiple-choice question at a time from a JSON array bundled as an asset, with buttons
 * to step forward and back and to show or hide the answer. The shared index i picks the array
 * element. It is restored from the "info" preferences under "key5" when the activity is created,
 * and each navigation step saves it back there. getJSON re-reads and re-parses the asset on every
 * call and refills the views from element i. The flag field decides whether that call also reveals
 * the answer, and viewAnswer toggles it.
 */
package com.garrato.cplacementquestions;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsActivity extends AppCompatActivity {

    ArrayList<String> numberList = new ArrayList<String>();
    /**
     * Index of the question element currently shown, kept in preferences as a string.
     */
    private int i;
    private SharedPreferences pref;
    /**
     * True while the answer should be visible; navigation clears it and viewAnswer toggles it.
     */
    boolean flag = false;
    private AdView mAdview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        // i still holds its default 0 here, so the fallback is "0" and the first launch opens the
        // first question.
        i = Integer.parseInt(getSharedPreferences("info", MODE_PRIVATE).getString("key5", String.valueOf(i)));
        // Must run after i is restored, because getJSON selects the element by i.
        getJSON();
        MobileAds.initialize(this,"\n" +
                "ca-app-pub-0000000000000000~0000000000");

        mAdview = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);
    }

    /**
     * Rebuilds the question view on each call: it hides the answer, reads and parses the whole
     * asset, and fills the texts from element i. IO or JSON errors are only printed, so the views
     * keep their previous content.
     */
    public void getJSON() {
        // Hidden first so the answer stays hidden unless flag is set further down.
        findViewById(R.id.textViewAns).setVisibility(View.GONE);
        try {

            //the questions are loaded from the bundled asset file "questions.json"
            final InputStream file = getAssets().open("questions.json");
            byte[] formArray = new byte[file.available()];
            file.read(formArray);
            file.close();
            String json = new String(formArray, "UTF-8");
            JSONArray jsonArray = new JSONArray(json);
            final TextView que = findViewById(R.id.textViewQue);
            final TextView op1 = findViewById(R.id.textViewOp1);
            final TextView op2 = findViewById(R.id.textViewOp2);
            final TextView op3 = findViewById(R.id.textViewOp3);
            final TextView op4 = findViewById(R.id.textViewOp4);
            final TextView ans = findViewById(R.id.textViewAns);
            // Throws JSONException when i is outside the array, which is caught below.
            JSONObject obj = jsonArray.getJSONObject(i);
            // Index 0 has no previous question; for other indexes the navigation methods make the
            // back button visible.
            if (i == 0) {
                findViewById(R.id.lastBtn).setVisibility(View.INVISIBLE);
            }

            que.setText(obj.getString("question"));
            op1.setText(obj.getString("op1"));
            op2.setText(obj.getString("op2"));
            op3.setText(obj.getString("op3"));
            op4.setText(obj.getString("op4"));
            if (flag) {
                final ScrollView scrollView = findViewById(R.id.scroll);
                // Posting defers the scroll until after layout, so getY reflects the newly set
                // texts.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, (int) findViewById(R.id.buttonViewAns).getY());
                    }
                });
                findViewById(R.id.textViewAns).setVisibility(View.VISIBLE);
                ans.setText(obj.getString("ans"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances one question, wrapping to the first after index 120; for example 5 becomes 6, and
     * 120 becomes 0 with a toast.
     */
    public void nextBtn(View v) {
        final ScrollView mScrollView = findViewById(R.id.scroll);
        mScrollView.post(new Runnable() {

            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // Cleared before getJSON so the next question opens with its answer hidden.
        flag = false;
        if (i >= 120) {
            findViewById(R.id.lastBtn).setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "First question", Toast.LENGTH_LONG).show();
            i = 0;
            getJSON();
        } else {
            i++;
            findViewById(R.id.lastBtn).setVisibility(View.VISIBLE);
            getJSON();
        }

        // commit writes synchronously, so onCreate can restore this index on the next launch.
        pref = getSharedPreferences("info", MODE_PRIVATE);
        SharedPreferences.Editor Ed5 = pref.edit();
        Ed5.putString("key5", String.valueOf(i));
        Ed5.commit();

    }

    /**
     * Steps back one question; at index 0 it stays put and shows a toast.
     */
    public void lastBtn(View v) {
        final ScrollView mScrollView = findViewById(R.id.scroll);
        mScrollView.post(new Runnable() {

            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        flag = false;
        // In this branch getJSON is not called, so the views are not reloaded.
        if (i <= 0) {
            findViewById(R.id.lastBtn).setVisibility(View.INVISIBLE);
            i = 0;
            Toast.makeText(getApplicationContext(), "First question", Toast.LENGTH_LONG).show();
        } else {
            i--;
            findViewById(R.id.lastBtn).setVisibility(View.VISIBLE);
            getJSON();
        }

        pref = getSharedPreferences("info", MODE_PRIVATE);
        SharedPreferences.Editor Ed5 = pref.edit();
        Ed5.putString("key5", String.valueOf(i));
        Ed5.commit();

    }

    /**
     * The first tap sets flag so getJSON reveals the answer and scrolls to it. The second tap
     * clears flag and scrolls back to the top.
     */
    public void viewAnswer(View v) {
        if (flag) {
            flag = false;
            final ScrollView mScrollView = findViewById(R.id.scroll);
            mScrollView.post(new Runnable() {

                @Override
                public void run() {
                    mScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        } else {
            flag = true;
        }
        // Needed in both cases, because only getJSON shows or hides the answer text.
        getJSON();
    }

}
