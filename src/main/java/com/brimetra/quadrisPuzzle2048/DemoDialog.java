/*
 * Two-button confirmation screen that hands control back to MainActivity. Either button sets
 * MainActivity.progressStatus to 10 and relaunches MainActivity with CLEAR_TOP, passing a "vihod"
 * extra of 2 for yes and 1 for no. The dialog then closes itself.
 */
package com.brimetra.quadrisPuzzle2048;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class DemoDialog extends Activity implements View.OnClickListener {
    Button yes,no;
    static boolean vihod = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.demo_dialog);
        yes = findViewById(R.id.yes);
        yes.setOnClickListener(this);
        no = findViewById(R.id.no);
        no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.yes:
                MainActivity.progressStatus=10;
                // Only yes raises the shared static vihod flag, alongside the extra value 2.
                vihod=true;
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("vihod", 2);
                // When a MainActivity is already in the task, CLEAR_TOP brings it forward and
                // removes the screens above it instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.no:
                MainActivity.progressStatus=10;
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("vihod", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
        finish();
    }
}
