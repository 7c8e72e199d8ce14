/*
 * Screen that embeds an ad view into the settingLayout container and plays a frame animation.
 * Button2 opens MainActivity and finishes this screen. The ad view is created in onCreate and
 * destroyed in onDestroy.
 */
package com.brimetra.quadrisPuzzle2048;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.startad.lib.SADView;

public class Reklama2Activity extends Activity implements View.OnClickListener {
    Button button2;
    Reklama2Activity rA;
    ImageView image1;
    private static final String APPLICAITON_ID = "YOUR_APPLICATION_ID";
    protected SADView sadView;

    @Override
    public void onDestroy() {
        // The guard covers the case where onCreate ended before sadView was created.
        if (sadView != null) {
            sadView.destroy();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reklama2);
        sadView = new SADView(this,APPLICAITON_ID);
        LinearLayout layout  = findViewById(R.id.settingLayout);
        layout.addView(sadView);
        button2 = findViewById(R.id.button2);
        button2.setOnClickListener(this);
        // The ad language follows the localized pause string: "ru" when it equals the Russian
        // text, otherwise "en".
        if(getResources().getString(R.string.pause).equals("Пауза"))
            sadView.loadAd("ru");
        else
            sadView.loadAd("en");
        image1=findViewById(R.id.image1);
        // Clearing the bitmap leaves only the background drawable, which the cast below expects to
        // be an AnimationDrawable.
        image1.setImageBitmap(null);
        image1.setBackgroundResource(R.anim.draw1);


        final AnimationDrawable frame = (AnimationDrawable) image1.getBackground();

        // Starting is posted to the view's queue so it runs after the view is attached, since an
        // AnimationDrawable started directly in onCreate may not play.
        image1.post(new Runnable(){
            public void run(){
                if (frame != null) {
                    frame.start();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent2;
        switch (v.getId()) {
            case R.id.button2:
                intent2 = new Intent(this, MainActivity.class);
                startActivity(intent2);
                finish();
                break;
            default:
                break;
        }
    }
}
