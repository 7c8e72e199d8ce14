/*
 * Shows an online score table and, when the player's best score earns a place in it, sends an
 * updated table back to the server. onCreate reads the player's score, id and nick, plus the
 * table's JSON, from the starting intent. JSONURL parses the table into the list view and copies
 * each row's name, id and score into writeFirstName and writeM. If the player beats a listed
 * score, onCreate sorts those copies, rebuilds the JSON text in writeMas and posts it through
 * RequestTaskPobeda, whose reply JSONURL parses and shows again. A failed post or the back button
 * returns to MainActivity.
 */
package com.brimetra.quadrisPuzzle2048;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondActivity extends Activity {

 
	/**
	 * Names per table row; slot 11 also serves as the spare slot where JSONURL places the player.
	 */
	String[] writeFirstName = new String[12];
	/**
	 * Row 0 holds each entry's id and row 1 its score, indexed like writeFirstName, so every swap
	 * must move all three values together.
	 */
	int [][]writeM = new int[2][12];
	/**
	 * Used as the extra key for the table JSON both here and in Statistic, which stores the text
	 * under the same field.
	 */
	public static String JsonURL;
	private static ArrayList<HashMap<String, Object>> myNote;
	private static final String NUMER = "numer";
	private static final String FIRST = "firstname";
	private static final String ID = "id";
	private static final String KOLOCHKOV = "kolOchkov";
	private static final String RESULT_BEST="resultBest";
	private static final String NICK="nick";
	private static final String IDAPP="idApp";
	Context context;
	Intent intentRes;
	private String login;
	private String pass;
	/**
	 * Set by the background post and read in onPostExecute; null there means the request did not
	 * complete.
	 */
	String response="";
	TextView tv1,textView;
	String writeMas="";
	/**
	 * Pieces of the JSON text written to the server: begin, then for each entry the name, middle1,
	 * id, middle2 and score, with middle3 between entries and end after the last.
	 */
	String writeMasBegin="{\"data\":[{\"firstName\":\"";
	String writeMasMiddle1="\",\"id\":\"";
	String writeMasMiddle2="\",\"kolOchkov\":\"";
	String writeMasMiddle3="\"},{\"firstName\":\"";
	String writeMasEnd="\"}]}";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.url);
		 context = getApplicationContext();
		 tv1 = findViewById(R.id.textView1);
		 tv1.setText(getResources().getString(R.string.statistic)+" the Internet"); 
		 intentRes = getIntent();
		 resultA = intentRes.getStringExtra(RESULT_BEST);
		 idApp=intentRes.getStringExtra(IDAPP);
		 // Integer.valueOf needs idApp to be numeric; -1 marks a player without an id, which is
		 // handled at the end of JSONURL.
		 nickID=Integer.valueOf(idApp);
		 nick=intentRes.getStringExtra(NICK);
		 
		 	myNote = new ArrayList<HashMap<String, Object>>();
			    	
			    	Bundle extras = getIntent().getExtras();
		
			    	 String json = extras.getString(JsonURL);
			    	 writeFirstName[0]="";
			    	 JSONURL(json);
			    	 // JSONURL sets priznakPobedi when the player's score beats a listed one or
			    	 // the player's id is -1.
			    	 if(priznakPobedi){
			    		 priznakPobedi=false;
			    		 login="WRITE_LOGIN_PLACEHOLDER";
			    		 pass="WRITE_PASS_PLACEHOLDER";
			    		//сортировка
			    		 for(int i=0;i<12;i++)
			 			{
			 				// For each i, comparing against every j and swapping when the score at
			 				// i is larger leaves the slots in descending score order; for example,
			 				// scores 5, 9, 7 are swapped at i=1, j=0 and at i=2, j=1, giving 9, 7,
			 				// 5.
			 				for(int j=0;j<12;j++){
			 					if(writeM[1][i]>writeM[1][j]){
			 						String sort0 =writeFirstName[i];
			 						writeFirstName[i]=writeFirstName[j];
			 						writeFirstName[j]=sort0;
			 						int sort1 =writeM[0][i];
			 						writeM[0][i]=writeM[0][j];
			 						writeM[0][j]=sort1;
			 						int sort2 =writeM[1][i];
			 						writeM[1][i]=writeM[1][j];
			 						writeM[1][j]=sort2;
			 					}
			 				}
			 			}
			    		//удаляю последнего
			 			String sort0 =writeFirstName[10];
						// Only slots 0 to 10 are written, so swapping 10 and 11 writes the entry
						// sorted into slot 11 and leaves out the one sorted into slot 10.
						writeFirstName[10]=writeFirstName[11];
						writeFirstName[11]=sort0;
						int sort1 =writeM[0][10];
						writeM[0][10]=writeM[0][11];
						writeM[0][11]=sort1;
						int sort2 =writeM[1][10];
						writeM[1][10]=writeM[1][11];
						writeM[1][11]=sort2;
			 			
			    		 writeMas=writeMasBegin;
			    		  for(int j=0;j<11;j++){
			    			  // JSONObject.quote escapes the name for JSON, and the regex strips
			    			  // the surrounding quotes it adds, because the begin and middle
			    			  // pieces already supply them.
			    			  writeMas+=JSONObject.quote(writeFirstName[j]).replaceAll("^\"|\"$", "")+writeMasMiddle1;
			    			  writeMas+=writeM[0][j]+writeMasMiddle2;
			    			  // The last entry, j=10, gets no middle3, so writeMasEnd closes the
			    			  // object and the array.
			    			  if (j!=10) writeMas+=writeM[1][j]+writeMasMiddle3;
			    			  else writeMas+=writeM[1][j]; 
			    		  }
			    		  writeMas+=writeMasEnd;
			    		 // priznkPobediOld skips the post when a listed row already has the
			    		 // player's id and exactly the player's score.
			    		 if(!priznkPobediOld){
			    	        	new RequestTaskPobeda().execute("http://scores.example/login.php");
			    	        }
			    	 }
	}
	 
	 /**
	  * Both flags are set to true only inside JSONURL; onCreate clears priznakPobedi before acting
	  * on it.
	  */
	 boolean priznakPobedi=false;
	 boolean priznkPobediOld=false;
	
	int resultAct=0;
	int resultHost=0;
	int nickID=0;
	String nick="";
	String idApp="";
	String resultA="0";
	String resultH="0";
	
	/**
	 * Parses result as an object with a data array of string fields firstName, id and kolOchkov,
	 * fills myNote and the list view, and copies row i into slot i of writeFirstName and writeM,
	 * which hold twelve rows. A JSONException is only logged and leaves the list view's adapter
	 * unchanged.
	 */
	public void JSONURL(String result) {
		
		try {
			
			final ListView listView = findViewById(R.id.list);
			// Clearing matters because this method runs again on the server's reply after a post.
			myNote.clear();
			JSONObject jObject = new JSONObject(result);
	        JSONArray urls = jObject.getJSONArray("data");
			//проверяем, побила ли наш результат или нет
			resultAct=Integer.valueOf(resultA);
			 writeMas=writeMasBegin;
			   for(int i=0;i<urls.length();i++){
				
				HashMap<String, Object> hm = new HashMap<String, Object>();
				//получаем из файла поля
				resultH=urls.getJSONObject(i).getString("firstName");
				  writeFirstName[i]=resultH;
				
				// Every row but the last is numbered from 1; the last row shows a blank number.
				if(i!=urls.length()-1) hm.put(NUMER, i+1+"");
				else hm.put(NUMER, " "); 
				hm.put(FIRST, "Name: "+resultH);
				
				// This writeMas mirrors the received table; onCreate rebuilds it from the sorted
				// arrays before posting.
				writeMas+=writeFirstName[i]+writeMasMiddle1;
				
				resultH=urls.getJSONObject(i).getString(ID);
				 resultHost = Integer.valueOf(resultH);
				  writeM[0][i]=resultHost; 
				hm.put(ID, "ID app: "+resultH);
				
				writeMas+=writeM[0][i]+writeMasMiddle2;
				resultH=urls.getJSONObject(i).getString(KOLOCHKOV);
				 resultHost = Integer.valueOf(resultH);
				  writeM[1][i]=resultHost;
				 // A lower listed score means the player qualifies, for example a player score of
				 // 120 against a listed 100. The player goes into spare slot 11 with nickID and
				 // resultAct.
				 if(resultHost<resultAct){
					 //есть преимущество над последним игроком,        
					 //удаление последнего игрока,
					 priznakPobedi=true;
					 writeFirstName[11]=nick;
					 writeM[0][11]=nickID;
					 writeM[1][11]=resultAct;
					 
				 }
				 if(resultHost==resultAct) {
					 //сравнивается id
					 //если с нашим ID, то не записываем
					
					 if(writeM[0][i]==nickID) priznkPobediOld=true; 
					
					 
				 }
				hm.put(KOLOCHKOV, "Score: "+resultH);
				if(i!=urls.length()-1)  writeMas+=writeM[1][i]+writeMasMiddle3;
				else {
					writeMas+=writeM[1][i];
					// A nickID of -1 gives the player a new id. Slots 10 and 11 both get the nick,
					// a score of 0, and the id in slot 10 plus one, which also becomes nickID;
					// with 42 in slot 10, both ids become 43.
					if(nickID==-1) {  
						priznakPobedi=true;
						 writeFirstName[11]=nick;
						 writeFirstName[10]=nick;
						 writeM[0][11]=writeM[0][10]+1;
						 writeM[0][10]=writeM[0][11];
						 
						 nickID=writeM[0][10];
						 writeM[1][10]=0;
						 writeM[1][11]=0;
						 }
				}
				
				myNote.add(hm); 	
			
				
			} 
			   
			   
					
					// Keys NUMER, FIRST, ID and KOLOCHKOV map in order to text0 through text3 of
					// each list row.
					SimpleAdapter sAdapter = new SimpleAdapter(this, myNote, R.layout.list,
				              new String[] { NUMER, FIRST, ID, KOLOCHKOV },
				              new int[] { R.id.text0, R.id.text1,R.id.text2,R.id.text3 });
				           
					listView.setAdapter(sAdapter);
				           
				           writeMas+=writeMasEnd;
				          
		} catch (JSONException e) {
		
			Log.e("log_tag", "Error parsing data "+e.toString());
		}
	
	
	}
///////////////////////
	class RequestTaskPobeda extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... uri) {


			try {
				// Cleared first so that onPostExecute sees null whenever the post throws, since
				// the catch does not assign it.
				response=null;
				DefaultHttpClient hc = new DefaultHttpClient();
				// BasicResponseHandler returns the body as a string and throws for status codes of
				// 300 and above, which lands in the catch.
				ResponseHandler <String> res = new BasicResponseHandler();

				HttpPost postMethod = new HttpPost(uri[0]);


				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
				nameValuePairs.add(new BasicNameValuePair("login", login));
				nameValuePairs.add(new BasicNameValuePair("pass", pass));
				nameValuePairs.add(new BasicNameValuePair("write", writeMas));


				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpParams httpParameters = hc.getParams();
				// Connection and read timeouts are both 6000 ms.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);
				HttpConnectionParams.setSoTimeout(httpParameters, 6000);




				response = hc.execute(postMethod, res);
				hc.getConnectionManager().shutdown();




			} catch (Exception e) {System.out.println("Exp=" + e);}



			// The reply travels through the shared response field, not through the return value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			 
			// On failure the activity returns to MainActivity; an original idApp of -1 is reported
			// as -2.
			if (response == null){
				MainActivity.progressStatus=10;
				Intent intentMain = new Intent(SecondActivity.this, MainActivity.class);
				intentMain.putExtra("vihod", 1);
	        	if(idApp.equals("-1")) nickID=-2;
	        	intentMain.putExtra(IDAPP, nickID+"");
	        	intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(intentMain);
	         	
	        	finish();
	        	return;
	         	
			}

			// A successful reply is parsed as a table in the same format and shown in place of the
			// old one.
			JSONURL(response);
		}


		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
	}	
	
	@Override
	public void onBackPressed() {
		MainActivity.progressStatus=10;
		Intent intent = new Intent(this, MainActivity.class);
	        intent.putExtra("vihod", 1);
        	intent.putExtra(IDAPP, nickID+"");
        	// bestGamer is the score in slot 0: the top score once onCreate has sorted, otherwise
        	// the first listed row.
        	intent.putExtra("bestGamer", writeM[1][0]+"");
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
	      finish();
	}
}
