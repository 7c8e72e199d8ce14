/*
 * Robolectric tests of SettingActivity, reached from the game's menu. Its seek bars mix a colour
 * shown live in a swatch, and its boxes switch music, sound and a restart. The set button starts
 * the game with vihod 1, and the new game instance applies all of it. The media player shadow is
 * given a fixed duration for every source.
 */
package com.brimetra.quadrisPuzzle2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.widget.CheckBox;
import android.widget.SeekBar;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Settings, opened from the game's menu. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
@Config(shadows = Host.SteppedClock.class)
public class SettingsTest {
    private MainActivity game;

    @Before
    public void reset() {
        Host.reset();
        // The device's audio: Robolectric's player knows no media of its own. A long track, as
        // Robolectric's player spins on the end of a looping one while a drop sleeps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void endDrops() throws Exception {
        // Stops a drop left running, so its thread does not reach into the next test.
        Host.endDrops(game);
    }

    /**
     * Each screen is built from the intent the one before started: menu button, MenuDialog,
     * settings button, SettingActivity.
     */
    private SettingActivity openSettings(ActivityController<MainActivity> played) {
        played.get().findViewById(R.id.buttonmenu).performClick();
        MenuDialog menu = Host.next(played.get(), MenuDialog.class);
        menu.findViewById(R.id.settings).performClick();
        return Host.next(menu, SettingActivity.class);
    }

    @Test
    public void setAppliesTheMixedColourRestartsAndSwitchesMusicAndSound() throws Exception {
        ActivityController<MainActivity> played = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("idApp", "5")).setup();
        // A finished drop leaves a score above zero, so the restart box has something to clear.
        Host.swipe(Host.board(played.get()), -100);
        Host.dropEnds(played.get());
        assertTrue(MainActivity.result > 0);

        SettingActivity settings = openSettings(played);
        ((SeekBar) settings.findViewById(R.id.seekBarRed)).setProgress(100);
        ((SeekBar) settings.findViewById(R.id.seekBarGreen)).setProgress(50);
        ((SeekBar) settings.findViewById(R.id.seekBarBlue)).setProgress(0);
        // The expected colour fits progress × 255 / 100 rounded down: 100 gives 255, 50 gives 127,
        // 0 gives 0.
        int colour = Color.rgb(255, 127, 0);
        assertEquals(colour, ((ColorDrawable) settings.findViewById(R.id.textViewColor).getBackground()).getColor());
        for (int box : new int[] {R.id.checkBoxMusic, R.id.checkBoxSound, R.id.checkBoxRestart}) {
            ((CheckBox) settings.findViewById(box)).setChecked(true);
        }
        settings.findViewById(R.id.set).performClick();
        Intent back = Host.started(settings, MainActivity.class);
        assertEquals(1, back.getIntExtra("vihod", 0));
        played.pause().stop().destroy();

        // The game built from the set intent paints all four layouts, starts with an empty board
        // and shows a score of 0.
        game = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        for (int layout : new int[] {R.id.linearLayout1, R.id.linearLayout2, R.id.linearLayout3, R.id.linearLayout4}) {
            assertEquals(colour, ((ColorDrawable) game.findViewById(layout).getBackground()).getColor());
        }
        for (int[] column : MainActivity.stakan) assertEquals(0, Arrays.stream(column).sum());
        Host.draw(game);
        assertEquals("0", Host.text(game, R.id.textView9));

        // Music is a looping fon1 player that starts at once; the effect player holds effect1 and
        // starts on the first pass of a drop.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.mp).getState());
        assertTrue(game.mp.isLooping());
        assertEquals(R.raw.fon1, shadowOf(game.mp).getSourceResId());
        assertEquals(R.raw.effect1, shadowOf(game.mpeffect).getSourceResId());
        Host.SteppedClock.stepping = true;
        Host.swipe(Host.board(game), -100);
        Host.pass();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.mpeffect).getState());
    }

    @Test
    public void musicStopsWhenTheGameIsLeftAfterADropAndPlaysAgainOnReturn() throws Exception {
        // Music is turned on through the static flag before the game starts, without the settings
        // screen.
        MainActivity.soundMusic = true;
        ActivityController<MainActivity> played = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("idApp", "5")).setup();
        game = played.get();
        // The old player is kept: stopping the game after a drop releases it, and the resume makes
        // a new player that plays.
        MediaPlayer music = game.mp;
        Host.swipe(Host.board(game), -100);
        Host.dropEnds(game);
        played.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        played.restart().resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.mp).getState());
    }

    @Test
    public void backReturnsToTheGameAfterASecondAndEndsTheOldDrop() {
        SettingActivity settings = openSettings(Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("idApp", "5")).setup());
        // Back leaves the same way as set, with vihod 1, and sets progressStatus to 10 to end the
        // old drop loop.
        settings.onBackPressed();
        assertEquals(1, Host.started(settings, MainActivity.class).getIntExtra("vihod", 0));
        assertEquals(10, MainActivity.progressStatus);
    }
}
