/*
 * Robolectric tests of MainActivity's play and of the screens it opens, driven through Host. A
 * swipe starts the drop task on a background thread. With SteppedClock.stepping on, each pass
 * waits after its sleep until Host.pass, so the static board MainActivity.stakan can be read
 * between rows. Board and score are static and outlive an activity, so Host.reset runs before each
 * test and Host.endDrops after it.
 */
package com.brimetra.quadrisPuzzle2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Play, save and resume, pause, exit and menu. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
@Config(shadows = Host.SteppedClock.class)
public class GameTest {
    private MainActivity game;

    @Before
    public void reset() {
        Host.reset();
    }

    @After
    public void endDrops() throws Exception {
        // Stops any drop loop still running, so its thread cannot write into the next test's
        // board.
        Host.endDrops(game);
    }

    private MainActivity start() {
        return game = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("idApp", "5")).setup().get();
    }

    /** Starts a game and a stepped drop, and returns the new tile after the drop's first pass. */
    private int firstPass() throws InterruptedException {
        start();
        // Stepping is on before the swipe, so the drop's first sleep already waits; the first pass
        // leaves the new tile in the spawn cell, column 3, row 1.
        Host.SteppedClock.stepping = true;
        Host.swipe(Host.board(game), -100);
        Host.pass();
        return MainActivity.stakan[3][1];
    }

    @Test
    public void tileFallsARowEachPassMovesSidewaysOnASwipeAndScoresWhenItLands() throws Exception {
        int tile = firstPass();
        int[][] stakan = MainActivity.stakan;
        View board = Host.board(game);
        assertTrue(tile >= 1 && tile <= 256);
        Host.pass();
        assertEquals(0, stakan[3][1]);
        assertEquals(tile, stakan[3][2]);
        // A swipe right during the drop shifts the tile one column on the next pass, together with
        // its step down: from (3,2) to (4,3).
        Host.swipe(board, 100);
        Host.pass();
        assertEquals(tile, stakan[4][3]);
        assertEquals(0, stakan[3][3]);
        // Nothing scores while the tile falls; it lands on row 9 and its value is then scored.
        for (int row = 4; row <= 9; row++) {
            assertEquals(0, MainActivity.result);
            Host.pass();
            assertEquals(tile, stakan[4][row]);
        }
        Host.draw(game);
        assertEquals("" + tile, Host.text(game, R.id.textView9));
    }

    @Test
    public void equalTilesOneAboveTheOtherMerge() throws Exception {
        int tile = firstPass();
        int[][] stakan = MainActivity.stakan;
        stakan[3][9] = tile;
        for (int row = 2; row <= 8; row++) Host.pass();
        assertEquals(tile, stakan[3][8]);
        // After seven passes the tile sits on row 8, right above the equal tile. The next pass
        // merges the pair into row 9 and scores the doubled value, and one pass more adds the
        // tile's value again, 3 × tile in all.
        Host.pass();
        assertEquals(2 * tile, stakan[3][9]);
        assertEquals(0, stakan[3][8]);
        assertEquals(2 * tile, MainActivity.result);
        Host.pass();
        assertEquals(3 * tile, MainActivity.result);
    }

    @Test
    public void landingBesideAnEqualTileEndsTheDropAndTheNextSwipeMergesTowardItsSide() throws Exception {
        int tile = firstPass();
        int[][] stakan = MainActivity.stakan;
        View board = Host.board(game);
        stakan[2][9] = tile;
        Host.dropEnds(game);
        assertEquals(tile, stakan[3][9]);
        assertEquals(tile, MainActivity.result);
        // Landing scores only the tile; the side-by-side pair stays unmerged, and hAsyncTask stays
        // false until a swipe runs hAT.
        assertFalse(game.hAsyncTask);

        // A left swipe runs the task hAT, which merges the pair into the left cell, column 2, and
        // adds 2 × tile.
        Host.swipe(board, -100);
        Host.ends(game.hAT);
        assertEquals(2 * tile, stakan[2][9]);
        assertEquals(0, stakan[3][9]);
        assertEquals(3 * tile, MainActivity.result);
        assertTrue(game.hAsyncTask);

        // The swipe after it drops again, but not while the spawn cell is full.
        MainActivity.ExampleAsyncTask done = game.exampleAsyncTask;
        // While the spawn cell is taken, a swipe starts no new drop task; once it is empty again,
        // a swipe does.
        stakan[3][1] = 8;
        Host.swipe(board, -100);
        assertSame(done, game.exampleAsyncTask);
        stakan[3][1] = 0;
        Host.swipe(board, -100);
        assertNotSame(done, game.exampleAsyncTask);
    }

    @Test
    public void boardScoreNickIdAndColourAreSavedAfterADropAndOnDestroyAndReadBack() throws Exception {
        // The colour goes in as the decimal string of an ARGB int; id, colour and the nick typed
        // below must come back in later instances started with no extras.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("idApp", "7").putExtra("myColor", "" + 0xFF0000FF)).setup();
        ((EditText) first.get().findViewById(R.id.editText1)).setText("Vasya, Jr.");
        first.get().findViewById(R.id.buttonmenu).performClick();
        first.pause().stop().destroy();

        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.swipe(Host.board(game), -100);
        Host.dropEnds(game);
        int[][] board = new int[7][];
        for (int i = 0; i < 7; i++) board[i] = MainActivity.stakan[i].clone();
        int score = MainActivity.result;
        assertTrue(score > 0);

        // A third instance, also started with no extras, reads back the board, the score in both
        // score views, the nick, the first instance's id and its colour.
        MainActivity resumed = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(board, MainActivity.stakan);
        Host.draw(resumed);
        assertEquals("" + score, Host.text(resumed, R.id.textView9));
        assertEquals("" + score, Host.text(resumed, R.id.textView7));
        assertEquals("Vasya, Jr.", Host.text(resumed, R.id.editText1));
        assertEquals("ID:7", Host.text(resumed, R.id.textView10));
        assertEquals(0xFF0000FF, ((ColorDrawable) resumed.findViewById(R.id.linearLayout1).getBackground()).getColor());
    }

    @Test
    public void pauseReturnsToTheGameAfterASecondAndEndsTheOldDrop() throws Exception {
        firstPass();
        game.findViewById(R.id.buttonPause).performClick();
        // Yes starts the game with vihod 1 and sets progressStatus to 10, which ends the running
        // drop loop; after release the old task must finish.
        PauseDialog pause = Host.next(game, PauseDialog.class);
        pause.findViewById(R.id.yes).performClick();
        assertEquals(1, Host.started(pause, MainActivity.class).getIntExtra("vihod", 0));
        assertEquals(10, MainActivity.progressStatus);
        Host.release();
        game.exampleAsyncTask.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void backFromThePauseScreenGoesOnWithTheNextTile() throws Exception {
        ActivityController<MainActivity> played = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("idApp", "5")).setup();
        game = played.get();
        MainActivity.stakan[3][3] = 512;   // no new tile equals it, so the first lands on row 2
        Host.SteppedClock.stepping = true;
        Host.swipe(Host.board(game), -100);
        for (int pass = 1; pass <= 3; pass++) Host.pass();
        game.findViewById(R.id.buttonPause).performClick();
        played.pause().stop();
        // A pass made while the game is paused and stopped puts no tile in the spawn cell; after
        // back on the pause screen and a resume, the next pass does.
        Host.pass();
        assertEquals(0, MainActivity.stakan[3][1]);
        Host.next(game, PauseDialog.class).onBackPressed();
        played.restart().resume();
        Host.pass();
        assertTrue(MainActivity.stakan[3][1] > 0);
    }

    @Test
    public void backOpensTheExitDialogWhoseNoReturnsAndYesClosesTheGame() {
        start();
        // No on the exit dialog starts the game with vihod 1 and finishes the dialog; yes, on a
        // fresh dialog, starts a game that finishes at once.
        game.onBackPressed();
        DemoDialog exit = Host.next(game, DemoDialog.class);
        exit.findViewById(R.id.no).performClick();
        assertEquals(1, Host.started(exit, MainActivity.class).getIntExtra("vihod", 0));
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(DemoDialog.class).setup().get();
        exit.findViewById(R.id.yes).performClick();
        assertTrue(Host.next(exit, MainActivity.class).isFinishing());
    }

    @Test
    public void menuShowsBestNickAndIdAndOpensStatisticSettingsAndOnBackTheExitDialog() {
        start();
        ((EditText) game.findViewById(R.id.editText1)).setText("Kolya");
        game.findViewById(R.id.buttonmenu).performClick();
        Intent menuIntent = Host.started(game, MenuDialog.class);
        // The menu is built from the intent the game started and passes best result, typed nick
        // and id on to the statistic screen; each button gets a fresh menu from that intent.
        MenuDialog menu = Robolectric.buildActivity(MenuDialog.class, menuIntent).setup().get();
        menu.findViewById(R.id.statistic).performClick();
        Intent statistic = Host.started(menu, Statistic.class);
        assertEquals("0", statistic.getStringExtra("resultBest"));
        assertEquals("Kolya", statistic.getStringExtra("nick"));
        assertEquals("5", statistic.getStringExtra("idApp"));

        menu = Robolectric.buildActivity(MenuDialog.class, menuIntent).setup().get();
        menu.findViewById(R.id.settings).performClick();
        Host.started(menu, SettingActivity.class);

        menu = Robolectric.buildActivity(MenuDialog.class, menuIntent).setup().get();
        menu.onBackPressed();
        Host.started(menu, DemoDialog.class);
    }
}
