/*
 * Lets the player choose sound options, a restart, and a colour mixed on red, green and blue seek
 * bars, then returns the choices to MainActivity. Sound and restart choices are written straight
 * into MainActivity's static fields, while the colour travels as a string extra. onProgressChanged
 * keeps the three channel values and the preview swatch current, and a click on the set button
 * applies everything and finishes the activity.
 */
package com.brimetra.quadrisPuzzle2048;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	Button set;
	SeekBar seekBarRed, seekBarGreen, seekBarBlue;
	TextView textViewColor;
	/**
	 * Channel values from 0 to 255, scaled from seek bar progress in onProgressChanged.
	 */
	int progressRed = 0, progressGreen = 0, progressBlue = 0;
	int myColor = 0, myColorMen = 0, myColorWomen = 0;
	String colorMen = "", colorWomen = "";
	CheckBox checkboxMusic, checkboxSound, checkboxRestart;
	Intent intentBackPressed;
	String TAG="myLogs";
	PauseAsyncTask pauseAsyncTask;

	@Override
	public void onBackPressed() {
		// Kept in a field so that PauseAsyncTask can start it after its delay.
		intentBackPressed = new Intent(this, MainActivity.class);
		intentBackPressed.putExtra("vihod", 1);
		intentBackPressed.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The return happens only after PauseAsyncTask's one-second pause; super is not called, so
		// back does not finish this activity by itself.
		pauseAsyncTask = new PauseAsyncTask();
		pauseAsyncTask.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		set = findViewById(R.id.set);
		set.setOnClickListener(this);
		seekBarRed = findViewById(R.id.seekBarRed);
		seekBarGreen = findViewById(R.id.seekBarGreen);
		seekBarBlue = findViewById(R.id.seekBarBlue);
		textViewColor=findViewById(R.id.textViewColor);
		seekBarRed.setOnSeekBarChangeListener(this);
		seekBarGreen.setOnSeekBarChangeListener(this);
		seekBarBlue.setOnSeekBarChangeListener(this);
		checkboxMusic = findViewById(R.id.checkBoxMusic);
		checkboxSound = findViewById(R.id.checkBoxSound);
		checkboxRestart = findViewById(R.id.checkBoxRestart);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set:
			if (checkboxMusic.isChecked()) {
				MainActivity.soundMusic = true;
				
			}
			else {
				MainActivity.soundMusic = false;
			}
			if (checkboxSound.isChecked())
				MainActivity.soundEffect = true;
			else
				MainActivity.soundEffect = false;
			// A restart clears a 7 by 11 area of MainActivity.stakan to zero before raising the
			// restart flag.
			if (checkboxRestart.isChecked()) {
				for (int i = 0; i < 7; i++)
					for (int j = 0; j < 11; j++)
						MainActivity.stakan[i][j] = 0;

				MainActivity.restart = true;
			}

			// If no seek bar has moved, every channel is 0 and the colour is opaque black.
			myColor = Color.argb(255, progressRed, progressGreen, progressBlue);
			Log.d(TAG,"Set mycolor="+myColor);
			MainActivity.progressStatus = 10;
			Intent intent = new Intent(this, MainActivity.class);
			// The colour is sent as the decimal text of the packed ARGB int.
			intent.putExtra("myColor", myColor + "");
			intent.putExtra("vihod", 1);
			// CLEAR_TOP brings back an existing MainActivity by closing the activities above it in
			// the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		switch (seekBar.getId()) {
		case R.id.seekBarRed:
			
			// Scales progress by 255/100 with integer division: 100 gives 255 and 50 gives 127.
			progressRed = progress*255/100;
			break;
		case R.id.seekBarGreen:
			progressGreen = progress*255/100;
			break;
		case R.id.seekBarBlue:
			progressBlue = progress*255/100;
			break;

		}
		
		myColor = Color.argb(255, progressRed, progressGreen, progressBlue);
		// The preview swatch shows the colour as it is mixed, always fully opaque.
		textViewColor.setBackgroundColor(myColor);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public class PauseAsyncTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() { // до встречи в doInBackgroung()

		}

		@Override
		protected Void doInBackground(Void... params) { // фоновая задача
			// Runs off the main thread, so the one-second sleep does not block the interface.
			SystemClock.sleep(1000);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) { // после doInBackgroung()
			MainActivity.progressStatus = 10;
			// onPostExecute runs on the main thread, where the stored intent is started.
			startActivity(intentBackPressed);

		}

	}
}
