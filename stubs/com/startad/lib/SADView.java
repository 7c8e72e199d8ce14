// Stand-in for the ad service's banner view, which can't be had here: it shows a plain banner
// naming the language it was asked to load, and fetches nothing.
package com.startad.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class SADView extends TextView {
    public SADView(Activity activity, String applicationId) {
        super(activity);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setMinHeight(60);
    }

    public void loadAd(String language) {
        setText("Ad (" + language + ")");
    }

    public void destroy() {
        setText("");
    }
}
