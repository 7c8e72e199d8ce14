/*
 * Pause screen with one working button. Tapping yes waits one second on a background thread, then
 * sets MainActivity.progressStatus to 10 and resumes MainActivity with a "vihod" extra of 1 and
 * CLEAR_TOP. The dialog does not finish itself.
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

public class PauseDialog extends Activity implements View.OnClickListener {
    Button yes, no;
    static boolean vihod = false;
    PauseAsyncTask pauseAsyncTask;
    Intent intent1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pause_dialog);
        yes = findViewById(R.id.yes);
        yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only yes has a listener here; the no field is never assigned.
        switch (v.getId()) {
            case R.id.yes:
                // The intent is stored before execute, since onPostExecute adds its extras and
                // flags.
                intent1 = new Intent(this, MainActivity.class);
                pauseAsyncTask = new PauseAsyncTask();
                pauseAsyncTask.execute();

                break;
            default:
                break;
        }

    }

    public class PauseAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The delay runs on a worker thread so the UI thread is not blocked.
            SystemClock.sleep(1000);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            MainActivity.progressStatus = 10;
            intent1.putExtra("vihod", 1);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        }

    }
}
