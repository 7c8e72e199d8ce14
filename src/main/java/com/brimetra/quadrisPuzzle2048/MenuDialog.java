/*
 * Menu screen opened with best result, nick and app id extras. The statistics button forwards
 * those three to Statistic, settings opens SettingActivity, and either click closes the menu. Back
 * does not close it directly: it waits one second on a background thread, then opens DemoDialog.
 */
package com.brimetra.quadrisPuzzle2048;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class MenuDialog extends Activity implements View.OnClickListener {
     String result;
     Button statistic,settings,restart ;
    private static final String RESULT_BEST = "resultBest";
    int m=7,n=11;
    static boolean vihod = false;
    Intent intentRes;
    PauseAsyncTask pauseAsyncTask;
    Intent intentBackPressed;
    Button music;
    String nick,idApp;
    private final static String IDAPP = "idApp";
    private final static String NICK = "nick";

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the menu stays on screen. The intent is built
        // before execute because onPostExecute reads this field.
        intentBackPressed = new Intent(this, DemoDialog.class);
        intentBackPressed.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pauseAsyncTask=new PauseAsyncTask();
        pauseAsyncTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_dialog);
        statistic = findViewById(R.id.statistic);
        statistic.setOnClickListener(this);
        settings = findViewById(R.id.settings);
        settings.setOnClickListener(this);
        intentRes = getIntent();
        // Extras are read once here; any missing one stays null.
        result=intentRes.getStringExtra(RESULT_BEST);
        idApp=intentRes.getStringExtra(IDAPP);
        nick=intentRes.getStringExtra(NICK);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.settings:
                 intent = new Intent(this, SettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.statistic:

                  intent = new Intent(this, Statistic.class);
                intent.putExtra(RESULT_BEST, result);
                intent.putExtra(NICK, nick);
                // Concatenation always yields a String, so a null idApp arrives as the text
                // "null".
                intent.putExtra(IDAPP, ""+idApp);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            default:
                break;
        }
        // Runs for every click, so the menu finishes after starting the chosen screen.
        finish();
    }

    public class PauseAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sleeps off the UI thread; onPostExecute then runs on the UI thread, where starting
            // the activity takes place.
            SystemClock.sleep(1000);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            startActivity(intentBackPressed);
        }

    }
}
