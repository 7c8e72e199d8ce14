/*
 * Fetches the online score table and hands it to SecondActivity. onCreate reads the player's best
 * score, id and nick from its intent and starts RequestTask. RequestTask posts the read
 * credentials to the server and, on success, starts SecondActivity with the reply plus those same
 * three values. If no reply arrives, onPostExecute sends the player back to MainActivity instead,
 * and in either case this activity finishes.
 */
package com.brimetra.quadrisPuzzle2048;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Statistic extends Activity{

	Button button1;
	SecondActivity url;
	private static final String IDAPP="idApp";
	private static final String NICK="nick";
	private static final String RESULT_BEST="resultBest";
	private static final String TAG="myLogs";
	public String login;
	public String pass;
	Context context;
	Intent intentRes;
	/**
	 * Stays null unless the post returns a body; onPostExecute uses this to detect failure.
	 */
	String response=null;
	String result,idApp,nick;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.statistic);
		intentRes = getIntent();
		result = intentRes.getStringExtra(RESULT_BEST);
		idApp=intentRes.getStringExtra(IDAPP);
		nick=intentRes.getStringExtra(NICK);
		login="READ_LOGIN_PLACEHOLDER";
		pass="READ_PASS_PLACEHOLDER";
		context = getApplicationContext();
		new RequestTask().execute("http://scores.example/login.php");

	}




	class RequestTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... uri) {


			try {
				DefaultHttpClient hc = new DefaultHttpClient();
				ResponseHandler <String> res = new BasicResponseHandler();
				Log.d(TAG, "params[0]="+uri[0]);

				HttpPost postMethod = new HttpPost(uri[0]);

				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
				nameValuePairs.add(new BasicNameValuePair("login", login));
				nameValuePairs.add(new BasicNameValuePair("pass", pass));
				// The write field is a single space here, whereas SecondActivity sends its rebuilt
				// table in it.
				nameValuePairs.add(new BasicNameValuePair("write", " "));


				
				
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				Log.d(TAG, "postMethod="+postMethod.toString());

				HttpParams httpParameters = hc.getParams();
				// Six-second timeouts for both connecting and reading.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);
				HttpConnectionParams.setSoTimeout(httpParameters, 6000);

				Log.d(TAG, "resp");

				// For error statuses BasicResponseHandler throws, so response stays null and
				// SecondActivity is not started.
				response = hc.execute(postMethod, res);
				hc.getConnectionManager().shutdown();

				
				Log.d(TAG, "response"+response);
				Intent intent = new Intent(Statistic.this, SecondActivity.class);
				// SecondActivity reads the table back using the same JsonURL field as the key.
				intent.putExtra(SecondActivity.JsonURL, response.toString());
				intent.putExtra(RESULT_BEST, result);
				intent.putExtra(NICK, nick);
				
				intent.putExtra(IDAPP, idApp+"");
				// SecondActivity is started from the background thread as soon as the reply
				// arrives, before onPostExecute runs.
				startActivity(intent);


			} catch (Exception e) {System.out.println("Exp=" + e);}

			return null;
		}




		@Override
		protected void onPostExecute(String result) {

			
			if (response == null){
			MainActivity.progressStatus=10;
			Intent intentMain = new Intent(Statistic.this, MainActivity.class);
			intentMain.putExtra(RESULT_BEST, Statistic.this.result);
			intentMain.putExtra(NICK, nick);
			// An idApp of -1 is sent back as -2, matching the failure path in SecondActivity.
			if(idApp.equals("-1")) idApp="-2";
        	intentMain.putExtra(IDAPP, idApp+"");
         	startActivity(intentMain);
			}
			super.onPostExecute(result);
			// finish also runs on success, so going back from SecondActivity skips this screen.
			finish();
		}


		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
	}	



}
