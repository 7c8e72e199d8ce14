/*
 * Robolectric tests of the first screen. The launcher activity, found through the manifest, shows
 * a banner asked for the locale's language and a running animation. Its button opens the game and
 * finishes itself. Native graphics mode makes drawing the game board give real pixels to check.
 */
package com.brimetra.quadrisPuzzle2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.widget.LinearLayout;

import com.startad.lib.SADView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The start and the game screen, from the launcher that the manifest names. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Before
    public void reset() {
        Host.reset();
    }

    @Test
    public void launcherShowsAdAndAnimationAndItsButtonOpensTheGameScreen() throws Exception {
        // Resolved through the package manager, so a change of launcher in the manifest fails
        // here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brimetra.quadrisPuzzle2048");
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertTrue(start instanceof Reklama2Activity);
        LinearLayout adLayout = start.findViewById(R.id.settingLayout);
        // The banner's text shows the language passed to its loadAd call; the default locale gives
        // en.
        assertEquals("Ad (en)", ((SADView) adLayout.getChildAt(0)).getText().toString());
        assertTrue(((AnimationDrawable) start.findViewById(R.id.image1).getBackground()).isRunning());

        start.findViewById(R.id.button2).performClick();
        MainActivity game = Host.next(start, MainActivity.class);
        assertTrue(start.isFinishing());
        LinearLayout board = game.findViewById(R.id.linearLayout1);
        assertTrue(board.getChildAt(0) instanceof MainActivity.GraphicsView);
        // Drawn into a bitmap of the size Host.draw uses, then single pixels are read: one inside
        // the first cell and one in the marker area below the board.
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        board.getChildAt(0).draw(new Canvas(screen));
        assertEquals(0xFFCDC1B4, screen.getPixel(20, 20));   // t0, an empty cell
        assertEquals(0xFF28A03C, screen.getPixel(220, 390)); // strelleft, a marker below the board
        assertEquals("0", Host.text(game, R.id.textView9));
        // The game shows id -1 here, the same id the statistic screen receives on a first start.
        assertEquals("ID:-1", Host.text(game, R.id.textView10));
    }

    @Test
    @Config(qualifiers = "ru")
    public void theAdLoadsInRussianWhereThePauseStringIsRussian() {
        Reklama2Activity start = Robolectric.buildActivity(Reklama2Activity.class).setup().get();
        LinearLayout adLayout = start.findViewById(R.id.settingLayout);
        assertEquals("Ad (ru)", ((SADView) adLayout.getChildAt(0)).getText().toString());
    }
}
