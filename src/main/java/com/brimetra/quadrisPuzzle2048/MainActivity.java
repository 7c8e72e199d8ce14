/*
 * Runs a falling-tile number game on Android around a 7-by-11 int grid, stakan, whose inner 5-by-9
 * cells are drawn as tile images. Tiles valued 1 to 256 enter one at a time and drop a row per
 * tick. Horizontal swipes on GraphicsView either start a drop through ExampleAsyncTask or steer
 * the falling tile. Once a drop sequence ends, the next swipe runs HAsyncTask instead, and the
 * flag hAsyncTask alternates between the two. Background loops read the shared static grid and
 * progressStatus while onProgressUpdate, on the UI thread, moves tiles and adds to the score.
 * Grid, scores, nick, id and colour are written to a private file by createFile and restored by
 * openFile at start.
 */
package com.brimetra.quadrisPuzzle2048;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener{
	private static final String RESULT_BEST = "resultBest";
	final String  TAG = "myLogs";
	MediaPlayer mp,mpeffect;
	static  public Context context;// для MediaPlayer

	GraphicsView myGraphicsView;

	/**
	 * Board indexed [column][row], m columns by n rows; only columns 1..m-2 and rows 1..n-2 are
	 * drawn, new tiles enter row 0, and 0 means an empty cell.
	 */
	static int[][] stakan;
	/**
	 * Static so the AsyncTasks and GraphicsView share them; progressStatus is the row the falling
	 * tile moves into next, and it is changed both by the background loop's checks and by
	 * onProgressUpdate.
	 */
	static int result=0,bestResult=0,bestResultTek=0,progressStatus=1,hProgressStatus=1;
	final int DIALOG_EXIT = 1;
	boolean butPause=false,priz=false,restartGame=false;
	/**
	 * timeStop is the sleep in milliseconds between drop steps; key is 0 while the game is in
	 * front and 1 when paused or left, which skips redraws and the effect sound.
	 */
	int tekushiyKvadratik=2,touchStatus=0,timeStop=1000;
	static boolean  soundMusic=false,soundEffect=false,restart=false;
	/**
	 * posX is the column of the falling tile; it is never reset on spawn, so each new tile starts
	 * in the column where the previous one ended.
	 */
	int idApp=-1, posX=3;
	String bestGamer="-1";
	/**
	 * Scale factors from the 480 by 800 reference layout in which all drawing coordinates are
	 * written.
	 */
	public  static float kX=1,kY=1;
	String myColor;
	TextView textView9,textView7,textView5;
	//для таймера AysncTask
	boolean priznakRavenstvaSosedey=true,priznAsyncTask=false,hAsyncTask=true,priznSdviga=false,priznSdvigaLeft=false,priznSdvigaRight=false;
	float chastota=100;
	ExampleAsyncTask exampleAsyncTask;
	PauseAsyncTask pauseAsyncTask;
	HAsyncTask hAT;
	Display display;
	Button buttonMenu,buttonStart,buttonPause,buttonRestart;
	/**
	 * X1 holds the x at finger down, X4 the x at finger up, and XInt their difference; a negative
	 * value is a swipe left.
	 */
	int XInt=0,YInt=0,touchX=0,touchY=0,X0=0,X1=0,X2=0,X3=0,X4=0,Y0=0,Y1=0,Y2=0;
	int m=7;
	int n=11;
	String saveData="saveData";
	String nick="anonym";
	EditText editText1;
	TextView textView10;
	Intent intent1;
	int key=0,color=-1183758;
	Bundle savedInstanceState;  
	DisplayMetrics metricsB;
	@Override
	public void onBackPressed() {
		butPause=true;
		// A short sleep lets the running drop loop react quickly; the next spawn lifts it again,
		// because values under 700 are reset to 900.
		timeStop=100;
		key=1;
		// Must be assigned before PauseAsyncTask runs, since its onPostExecute starts this field's
		// intent after a one-second delay.
		intentBackPressed=new Intent(this, DemoDialog.class);
		intentBackPressed.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pauseAsyncTask = new PauseAsyncTask();
		pauseAsyncTask.execute();
	}
	@Override
	protected void onDestroy(){
		mp=null;mpeffect=null;
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		try {
			// Saves the board so the next onCreate can restore it through openFile.
			createFile(stakan);
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	  }
	@Override
	protected void onStop(){
		// The music player is released here and recreated in onRestart when music is enabled.
		if(mp!=null){mp.release();}
		mpeffect =null;mp=null;
		butPause=true;
		timeStop=100;
		key=1;
		super.onStop();
		Log.d(TAG, "onStop");
	}
	@Override
	protected void onRestart(){
		super.onRestart();
		// Clears the pause state set by onStop so drop steps publish and redraw again.
		butPause=false;
		key=0;
		if(soundMusic){mp = MediaPlayer.create(MainActivity.context, R.raw.fon1); mp.start(); mp.setLooping(true);}
	}

	/** Called when the activity is first created. */
	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		intent1=getIntent();
		// A vihod extra of 2 asks this activity to close; any other value leaves key at 0 so
		// drawing is enabled.
		key=intent1.getIntExtra("vihod",key);
		if(key==2){
			finish();
		}else{key=0;}
		AdView adView = this.findViewById(R.id.adView);
		// The grid must exist before openFile, which writes saved cells straight into it.
		stakan=new int[m][n];
		result=0;

		display=getWindowManager().getDefaultDisplay();
		myGraphicsView = new GraphicsView(this);
		
		metricsB = new DisplayMetrics();
		display.getMetrics(metricsB);
		// Example: a 1080 by 1920 screen gives kX 2.25 and kY 2.4, so a 70-unit cell is drawn 157
		// by 168 pixels.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {kX=metricsB.widthPixels/480f;kY=metricsB.heightPixels/800f;} else {kX=metricsB.widthPixels/480f;kY=metricsB.heightPixels/800f;}
		// The layout must be set before the findViewById calls below can return its views.
		setContentView(R.layout.activity_main);
		MainActivity.context=getApplicationContext();// для MediaPlayer
		myColor=getIntent().getStringExtra("myColor");
		
	
		editText1=findViewById(R.id.editText1);
		textView10=findViewById(R.id.textView10);
		textView9=findViewById(R.id.textView9);
		textView7=findViewById(R.id.textView7);
		textView5=findViewById(R.id.textView5);

    	buttonPause=findViewById(R.id.buttonPause);buttonPause.setOnClickListener(this);
    	buttonMenu=findViewById(R.id.buttonmenu);buttonMenu.setOnClickListener(this);
        buttonStart=findViewById(R.id.buttonStart); buttonStart.setOnClickListener(this);
        buttonStart.setEnabled(false);buttonStart.setVisibility(View.GONE);
        try {
			// Restores board, score, best score, nick, idApp and colour; when no file exists,
			// openFile only logs, and the empty grid and defaults remain.
			openFile(saveData);
		} catch (IOException e) {
			e.printStackTrace();
		}
        editText1.setText(nick);
        Intent intentStatistic;
        // When the file gave no id, an idApp extra is tried; if that is absent too, the Statistic
        // activity is opened with a zero best score, the nick and the id.
        if(idApp==-1){
        	intentStatistic=getIntent();
        	if(intentStatistic.getStringExtra("idApp")==null){
        		idApp=-1;
         	}else{
        		idApp=Integer.valueOf(intentStatistic.getStringExtra("idApp"));}
        	editText1.setText(nick);
        }
        if(idApp==-1){
         	Intent intentStatistic1 = new Intent(MainActivity.this, com.brimetra.quadrisPuzzle2048.Statistic.class);
         	intentStatistic1.putExtra("resultBest", "0");
        	intentStatistic1.putExtra("nick",nick);
         	intentStatistic1.putExtra("idApp", ""+idApp);
        	intentStatistic1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         	startActivity(intentStatistic1);
         }
		 intentStatistic=getIntent();
		 if(intentStatistic.getStringExtra("bestGamer")==null){
			 bestGamer="???";
		 }else{
            bestGamer=intentStatistic.getStringExtra("bestGamer");
       	}
        linearLayout1=findViewById(R.id.linearLayout1);
        linearLayout2=findViewById(R.id.linearLayout2);
        linearLayout3=findViewById(R.id.linearLayout3);
        linearLayout4=findViewById(R.id.linearLayout4);
        linearLayout1.addView(myGraphicsView);
        Log.d(TAG, "createFile color="+color);
        // A colour passed in the intent replaces the saved one before all four layouts are
        // painted.
        if(myColor==null){}else{color=Integer.parseInt(myColor);}
        linearLayout1.setBackgroundColor(color);linearLayout2.setBackgroundColor(color);
        linearLayout3.setBackgroundColor(color);linearLayout4.setBackgroundColor(color);
        textView5.setText(bestGamer);
        textView10.setText("ID:"+idApp);
        // Background music loops for the session; the effect player created below is replayed on
        // each drop step in onProgressUpdate.
        if(soundMusic){mp=null;
              MainActivity.context=getBaseContext(); 
        	  mp = MediaPlayer.create(MainActivity.context, R.raw.fon1);
        	  mp.start(); mp.setLooping(true);
        Log.d(TAG, "soundMusic="+soundMusic);}else{mp=null;Log.d(TAG, "soundMusic="+soundMusic);}
        if(soundEffect){
      	  MainActivity.context=getBaseContext();
      	  mpeffect = MediaPlayer.create(MainActivity.context, R.raw.effect1);
        Log.d(TAG, "soundEffect="+soundEffect);}else{mpeffect=null ;Log.d(TAG, "soundEffect="+soundEffect);}
	}
	/**
	 * The file is one line: a leading comma, then m*n cells in column-major order, then result,
	 * bestResult, nick, idApp and color. A nick may contain commas: openFile joins every field
	 * before the last two into it.
	 */
	void createFile(int[][] stakan) throws IOException {
		String st="";
		saveData="saveData";
        FileOutputStream fos = openFileOutput(saveData, MODE_PRIVATE);
        // Outer loop over columns, so the file holds column 0's eleven cells first; openFile reads
        // them back in the same order.
        for(int i=0;i<m;i++){
        	for(int j=0;j<n;j++){
        		st+=","+stakan[i][j];
        	}
        }
        // Raising the best score before writing keeps the saved best at or above the saved score.
        if(bestResult<result){bestResult=result;}	   
        Log.d(TAG, "createFile color="+color);
         fos.write((st+","+result+","+bestResult+","+nick+","+idApp+","+color).getBytes());
         fos.close();
	}
	void openFile(String saveData) throws IOException {
			try {
			     InputStream inputStream =openFileInput("saveData");
			     if ( inputStream != null ) {
			         InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			         BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			         String receiveString = "";  
			         StringBuilder stringBuilder = new StringBuilder();
			         while ( (receiveString = bufferedReader.readLine()) != null ) {
			             stringBuilder.append(receiveString);
			         }
			         inputStream.close();
					 // Because the text starts with a comma, split yields an empty first element,
					 // so reading starts at index 1.
					 String[] array=stringBuilder.toString().split(",");
					 int schet=1;
					 for(int i=0;i<m;i++){
					     for(int j=0;j<n;j++){
					    	 stakan[i][j]=Integer.parseInt(array[schet]);
					    	 schet++;
					     }
					 }
					 if(restart==false){
					 // When the static restart flag is set, the saved score is skipped and zeroed,
					 // and the flag is cleared so only this load is affected.
					 result=Integer.parseInt(array[schet]); schet++;}else{result=0;restart=false;schet++;}
					 bestResult=Integer.parseInt(array[schet]); schet++;
					 nick=array[schet]; schet++;
					 // For nick "a,b" the split has 84 elements: index 80 is "a", 81 is "b", and
					 // the loop stops at 82, the idApp, leaving 83 for the colour.
					 while(schet<array.length-2){nick+=","+array[schet]; schet++;}
					 idApp=Integer.parseInt(array[schet]); schet++;
					 color=Integer.parseInt(array[schet]);
					 Log.d(TAG, "openFile color="+color);
			     }else{stakan=null;result=0;bestResult=0;}
			 }
			 catch (FileNotFoundException e) {
			     Log.e("login activity", "File not found: " + e.toString());
			 } catch (IOException e) {
			     Log.e("login activity", "Can not read file: " + e.toString());
			 }
	 }
	LinearLayout linearLayout1,linearLayout2,linearLayout3,linearLayout4;

	Intent  intentBackPressed;
	@Override
	public void onClick(View v) {
		 switch(v.getId()) {
		 // Menu stores the best score and the edited nick, pauses the game as onBackPressed does,
		 // and passes best, nick and id to MenuDialog.
		 case R.id.buttonmenu: if(bestResult<result){bestResult=result;}
		   	   nick=editText1.getText().toString();
		       butPause=true;
		       timeStop=100;
		       key=1;
		       Intent intentMenu = new Intent(MainActivity.this, com.brimetra.quadrisPuzzle2048.MenuDialog.class);
		       intentMenu.putExtra("resultBest",""+bestResult);
               intentMenu.putExtra("nick",nick);
               intentMenu.putExtra("idApp", ""+idApp);
 		       intentMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		       startActivity(intentMenu);
		          break;

		       case R.id.buttonPause:
			       butPause=true;
			       timeStop=100;
			       key=1;
				   Intent intent = new Intent(MainActivity.this, com.brimetra.quadrisPuzzle2048.PauseDialog.class);
                   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   startActivity(intent);
			       break;
		         default: break;
		 }
	}
	// класс для рисования
	public  class GraphicsView extends View {
		Bitmap myBitmapCifra,myBitmapStrelka1,myBitmapStrelka2,myBitmapStrelka3;
		Rect rectDisplay,rectSrcCifra,rectSrcStrelka,rectSrcBackGraund;
		
       public GraphicsView(Context context) {	
    	  super(context);
    	  Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
          myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t0);
          myBitmapStrelka1 = BitmapFactory.decodeResource(getResources(), R.drawable.strelleft);
          myBitmapStrelka2 = BitmapFactory.decodeResource(getResources(), R.drawable.strelright);
          myBitmapStrelka3 = BitmapFactory.decodeResource(getResources(), R.drawable.pusto);

          rectDisplay = new Rect(0, 0, display.getWidth(), display.getHeight());
  	      // Source rectangles come from t0 and strelleft; every tile and arrow image is drawn
  	      // through them and scaled from those sizes.
  	      rectSrcCifra = new Rect(0, 0, myBitmapCifra.getWidth(), myBitmapCifra.getHeight());
  	      rectSrcStrelka = new Rect(0, 0, myBitmapStrelka1.getWidth(), myBitmapStrelka1.getHeight());

       }
       @Override
       protected void onDraw(Canvas canvas) {
				textView9.setText(""+result);
				textView7.setText(""+bestResult);
		        for(int i=1;i<m-1;i++){
		     	   for(int j=1;j<n-1;j++){
		     		   // The image follows the cell value; a value outside the listed ones keeps
		     		   // the previous cell's bitmap. Each of the 45 visible cells decodes its
		     		   // image on every redraw.
		     		   if (stakan[i][j]==0){ myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t0);
		     		   }else if (stakan[i][j]==1){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t1);
		     		  }else if (stakan[i][j]==2){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t2);
		     		  }else if (stakan[i][j]==4){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t4);
		     		  }else if (stakan[i][j]==8){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t8);
		     		  }else if (stakan[i][j]==16){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t16);
		     		  }else if (stakan[i][j]==32){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t32);
		     		  }else if (stakan[i][j]==64){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t64);
		     		  }else if (stakan[i][j]==128){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t128);
		     		  }else if (stakan[i][j]==256){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t256);
		     		  }else if (stakan[i][j]==512){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t512);
		     		  }else if (stakan[i][j]==1024){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t1024);
		     		  }else if (stakan[i][j]==2048){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t2048);
		     		  }else if (stakan[i][j]==4096){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t4096);
		     		  }else if (stakan[i][j]==8192){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t8192);
		     		  }else if (stakan[i][j]==16384){  myBitmapCifra = BitmapFactory.decodeResource(getResources(), R.drawable.t16384);
		     		  }
               	     // Cell (i, j) fills a 70-unit square from ((i-1)*70, (j-1)*70): cell (5, 9)
               	     // spans x 280..350 and y 560..630 before scaling by kX and kY.
               	     canvas.drawBitmap(myBitmapCifra,rectSrcCifra,new Rect((int)(70*(i-1)*kX),(int)(70*(j-1)*kY), (int)(70*(i)*kX), (int)(70*(j)*kY)),null); 
		           }
		        }
		        // Clearing priznSdviga on each redraw lets zapuskPotoka accept one more steering
		        // swipe per frame.
		        priznSdviga=false;
		        // priznakRavenstvaSosedey is false while a drop runs, so the pusto image replaces
		        // both arrows until ExampleAsyncTask finishes.
		        if(priznakRavenstvaSosedey){
		        	canvas.drawBitmap(myBitmapStrelka1,rectSrcStrelka,new Rect((int)(255*kX),(int)(650*kY), (int)(375*kX), (int)(680*kY)),null);
		        	canvas.drawBitmap(myBitmapStrelka2,rectSrcStrelka,new Rect((int)(5*kX),(int)(650*kY), (int)(125*kX), (int)(680*kY)),null);
		        }else{
		        	canvas.drawBitmap(myBitmapStrelka3,rectSrcStrelka,new Rect((int)(255*kX),(int)(650*kY), (int)(375*kX), (int)(680*kY)),null);
		        	canvas.drawBitmap(myBitmapStrelka3,rectSrcStrelka,new Rect((int)(5*kX),(int)(650*kY), (int)(125*kX), (int)(680*kY)),null);
		        }
       }
       @Override
       @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public boolean onTouchEvent(MotionEvent event) {
		   // Only x is used; returning true keeps this view receiving the ACTION_UP of a gesture
		   // that began on it.
		   X0=(int)event.getX();
	       Y0=(int)event.getY();
	       switch(event.getAction()) {
	       case MotionEvent.ACTION_DOWN: X1=X0;break;
	       // A tap with no horizontal movement gives XInt 0, which zapuskPotoka ignores.
	       case MotionEvent.ACTION_UP: X4=X0;XInt=X4-X1;zapuskPotoka();break;
	       }
		   return true;
	   }
	   @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	   void zapuskPotoka(){
			// Nothing starts while the cell in row 1 of the current column is occupied.
			if(priznAsyncTask==false && XInt!=0 && stakan[posX][1]==0){
				// hAsyncTask false means a drop sequence has just ended, so this swipe runs
				// HAsyncTask; XInt is left intact here because HAsyncTask passes it to Analiz.
				if(hAsyncTask==false){
				   hAT = new HAsyncTask();
				   // From API 11, execute() runs AsyncTasks one at a time on a shared serial
				   // executor, so the thread pool lets this task run alongside the others.
				   if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
					   hAT.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					   }else {hAT.execute();}
				}else if(hAsyncTask==true){	   
					progressStatus=1;// обнуление позиции сброшенного кварика
					exampleAsyncTask = new ExampleAsyncTask();
					// Set before the task starts, so a further swipe steers the tile instead of
					// starting a second drop.
					priznAsyncTask=true;
				   if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
					   exampleAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					   }else {exampleAsyncTask.execute();}
					priznakRavenstvaSosedey=false;
					XInt=0;touchX=0; X1=0;X2=0;X3=0;X4=0;
				}
			 }else if(priznAsyncTask==true && XInt!=0 && stakan[posX][1]==0){
				 
				if(XInt<0 && priznSdviga==false){priznSdviga=true;priznSdvigaLeft=true;XInt=0;touchX=0; X1=0;X2=0;X3=0;X4=0;
				}else if(XInt>0 && priznSdviga==false){priznSdviga=true; priznSdvigaRight=true;XInt=0;touchX=0; X1=0;X2=0;X3=0;X4=0;
				}else{XInt=0;touchX=0; X1=0;X2=0;X3=0;X4=0;}
			 }
	  } 
	}
	//****************************************************************************************************************  
	// Описание класса ExampleAsyncTask: //****************************************************************************************************************  
	public class ExampleAsyncTask extends AsyncTask<Void,Integer,Void>{
		@Override //Запуск потока
		protected Void doInBackground(Void... params) {
			// Loops until onProgressUpdate pushes progressStatus to n-1 or beyond.
			while (progressStatus<n-1){
				if(progressStatus==1 && stakan[posX][progressStatus]==0){ XInt=0;touchX=0; X1=0;X2=0;X3=0;X4=0;
					if(butPause==false){
						  // Weights out of 1000: 1, 2 and 4 get 200 each, 8 gets 150, 16 gets 110,
						  // 32 gets 70, 64 gets 40, 128 gets 25 and 256 gets 5; r = 842 is below
						  // 860 and spawns 16.
						  Random r = new Random();tekushiyKvadratik =r.nextInt(1000);
						  if(tekushiyKvadratik<200){tekushiyKvadratik=1;
						  }else if(tekushiyKvadratik<400){tekushiyKvadratik=2;
						  }else if(tekushiyKvadratik<600){tekushiyKvadratik=4;
						  }else if(tekushiyKvadratik<750){tekushiyKvadratik=8;
						  }else if(tekushiyKvadratik<860){tekushiyKvadratik=16;
						  }else if(tekushiyKvadratik<930){tekushiyKvadratik=32;
						  }else if(tekushiyKvadratik<970){tekushiyKvadratik=64;
						  }else if(tekushiyKvadratik<995){tekushiyKvadratik=128;
						  }else if(tekushiyKvadratik<1000){tekushiyKvadratik=256;
						  }
						  // Each spawn shortens the step by 20 ms. Starting from 1000 it runs 980
						  // down to 680, then jumps to 880 and falls again.
						  if(timeStop<700){timeStop=900;}timeStop-=20;
						  // The tile enters row 0, above the drawn area; the first published step
						  // moves it into row 1.
						  stakan[posX][progressStatus-1]=tekushiyKvadratik;
					    }else{tekushiyKvadratik=0;}
				}else if(progressStatus==1 && stakan[posX][progressStatus]!=0){return null;}
				// While paused, no tile is spawned and progressStatus stays at 1, so the loop
				// keeps retrying row 1 after each sleep instead of advancing.
				if(tekushiyKvadratik!=0){publishProgress(progressStatus);}
				SystemClock.sleep(timeStop);
			}
			return null;
		}
		@Override// вызывается в UI потоке после publishProgress из doInBackground
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// A pending left swipe moves the tile one column if that neighbour is empty and the
			// column stays at 1 or more; the flag is cleared either way, and right mirrors it up
			// to m-2.
			if(priznSdvigaLeft==true && progressStatus>0){
       		 if(stakan[posX-1][progressStatus-1]==0 && posX>1){posX --;
       		    stakan[posX][progressStatus-1]=stakan[posX+1][progressStatus-1];stakan[posX+1][progressStatus-1]=0;
       		 }priznSdvigaLeft=false;
			}else if(priznSdvigaRight==true && progressStatus>0){
            if(stakan[posX+1][progressStatus-1]==0 && posX<m-2){posX ++;
        	   stakan[posX][progressStatus-1]=stakan[posX-1][progressStatus-1];stakan[posX-1][progressStatus-1]=0;
            }priznSdvigaRight=false;}
			// If the cell below is free the tile moves down; arriving in row n-2 counts as
			// landing.
			if(stakan[posX][progressStatus]==0){
        	   stakan[posX][progressStatus]=stakan[posX][progressStatus-1];stakan[posX][progressStatus-1]=0;
        	   // On landing, analizHorizontal decides: false sets progressStatus to 0, so the
        	   // increment below makes it 1 and the loop spawns a new tile; true sets n-1, ending
        	   // the loop and the task. The tile value is scored either way.
        	   if(progressStatus==(n-2)){Analiz an = new Analiz();
        	      if(an.analizHorizontal(stakan,m,n) == false){
       	           progressStatus=0;
                   result+=tekushiyKvadratik;
        	      }else{progressStatus=n-1;result+=tekushiyKvadratik;}
        	   }
           }else{Analiz an = new Analiz();
        	   // When the tile is blocked and analizVertical returns true, the decrement cancels
        	   // the increment below, so the same row is checked again on the next step.
        	   if(an.analizVertical(stakan,m,n)==true){progressStatus --;
        	   }else{if(an.analizHorizontal(stakan,m,n) == false){
        		   progressStatus=0;
                   result+=tekushiyKvadratik;
        	   }else{progressStatus=n-1;result+=tekushiyKvadratik;}}
           }
			// Sound and redraw happen only while key is 0.
			if(key==0){if(mpeffect!=null){mpeffect.start();}
			   myGraphicsView.invalidate();
			}
			progressStatus++; 
		}
		@Override// пока не используется
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override //В этом методе можно реализовать инициализацию задачи. Этот метод выполняется в UI потоке.
		protected void onPreExecute() {
		}
		//*Метод выполнится когда завершится основной метод doInBackground. 
		//После вызова cancel(boolean) этот метод вызываться не будет

		@Override
		protected void onPostExecute(Void result) {
			// Lets the next swipe start a task, routes it to HAsyncTask, restores the arrows, and
			// then saves the board.
			priznAsyncTask=false;hAsyncTask=false;priznakRavenstvaSosedey=true;
			if(key==0){myGraphicsView.invalidate();}
			try {
				createFile(stakan);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		}	
	//****************************************************************************************************************  
	// Описание класса HAsyncTask: //****************************************************************************************************************  
			public class HAsyncTask extends AsyncTask<Void,Integer,Void>{
				@Override//Запуск потока
				protected Void doInBackground(Void... params) {
					// Each pass repeats analizHorizontalHasTas and then analizVertical while they
					// return true, redrawing and sleeping timeStop between steps. The outer loop
					// ends after a pass in which neither inner loop ran; because both flags start
					// true, at least two passes always run.
					boolean priz1=true,priz2=true;
					priz=true;
					while (priz){
						Analiz an = new Analiz();
						while(an.analizHorizontalHasTas(stakan,m,n,XInt)){
							   // hProgressStatus only counts steps; onProgressUpdate does not read
							   // it.
							   publishProgress(hProgressStatus);
							   SystemClock.sleep(timeStop);
							   hProgressStatus++;
							   priz1=true;
						}
						while(an.analizVertical(stakan,m,n)){
							publishProgress(hProgressStatus);
							SystemClock.sleep(timeStop);
							hProgressStatus++;
							priz1=true;priz2=true;
						}
						if( priz1==false & priz2==false ){priz=false;}
						priz1=false;priz2=false;
					}
					return null;
				}
				@Override// вызывается в UI потоке после publishProgress из doInBackground
				protected void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
					if(key==0){myGraphicsView.invalidate();}
				}
				@Override// пока не используется
				protected void onCancelled() {
					super.onCancelled();
				}
				@Override //В этом методе можно реализовать инициализацию задачи. Этот метод выполняется в UI потоке.
				protected void onPreExecute() {
				}
				//*Метод выполнится когда завершится основной метод doInBackground. 
				//После вызова cancel(boolean) этот метод вызываться не будет
				@Override
				protected void onPostExecute(Void result) {
					// Lets the next swipe start a new drop through ExampleAsyncTask.
					hAsyncTask=true;
				}
			}
//****************************************************************************************************************  
		// Описание класса PauseAsyncTask: //****************************************************************************************************************  
			public class PauseAsyncTask extends AsyncTask<Void,Integer,Void>{
				@Override //Запуск потока
				protected Void doInBackground(Void... params) {
					// Delays opening DemoDialog by one second after the pause flags were set.
					SystemClock.sleep(1000);			
					return null;
				}
				@Override //В этом методе можно реализовать инициализацию задачи. Этот метод выполняется в UI потоке.
				protected void onPreExecute() {}
				@Override//*Метод выполнится когда завершится основной метод doInBackground. 
				protected void onPostExecute(Void result){
	    			Log.d(TAG, "onPostExecute");
					startActivity(intentBackPressed);	
				}
			}

}
