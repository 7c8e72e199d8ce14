/*
 * Robolectric tests of the statistic and leaderboard screens against a local ScoresServer, started
 * before each test and stopped after it, since it binds a fixed port. Statistic takes best score,
 * nick and id as string extras and starts SecondActivity, which reads and writes the server's JSON
 * table and lists it. Back from there, or a failure, starts the game with an id in idApp.
 */
package com.brimetra.quadrisPuzzle2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import scores.ScoresServer;

/** First start and the online leaderboard, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
@Config(shadows = Host.SteppedClock.class)
public class LeaderboardTest {
    private ScoresServer server;

    @Before
    public void startServer() throws Exception {
        Host.reset();
        server = new ScoresServer();
    }

    @After
    public void stopServer() throws Exception {
        // No game is kept here, so this only sets progressStatus to 10 and ends stepping.
        Host.endDrops(null);
        server.stop();
    }

    private static Statistic statistic(String best, String nick, String id) {
        return Robolectric.buildActivity(Statistic.class, new Intent()
                .putExtra("resultBest", best).putExtra("nick", nick).putExtra("idApp", id)).setup().get();
    }

    private static String row(ListAdapter list, int index, String key) {
        // Each list row is a map from keys such as firstname and id to text that already carries
        // its label.
        return (String) ((Map<?, ?>) list.getItem(index)).get(key);
    }

    private static ListAdapter list(SecondActivity leaderboard) {
        return ((ListView) leaderboard.findViewById(R.id.list)).getAdapter();
    }

    @Test
    public void firstStartGivesTheNewPlayerTheNextIdAndReturnsWithItAndTheBestGamer() throws Exception {
        // Started without idApp, the game opens the statistic screen with id -1.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Statistic statistic = Host.next(first.get(), Statistic.class);
        assertEquals("-1", statistic.idApp);
        SecondActivity leaderboard = Host.next(statistic, SecondActivity.class);
        assertTrue(statistic.isFinishing());

        ListAdapter list = list(leaderboard);
        // Eleven rows: the table's last row holds the last id given out, 12, so the new player
        // gets 13 and is written there as anonym.
        assertEquals(11, list.getCount());
        assertEquals("Name: Anna", row(list, 0, "firstname"));
        assertEquals("ID app: 13", row(list, 10, "id"));
        JSONArray stored = new JSONObject(server.table()).getJSONArray("data");
        assertEquals("13", stored.getJSONObject(10).getString("id"));
        assertEquals("anonym", stored.getJSONObject(10).getString("firstName"));

        leaderboard.onBackPressed();
        Intent back = Host.started(leaderboard, MainActivity.class);
        first.pause().stop().destroy();
        // Built from the back intent, the game shows the new id and, in textView5, the table's top
        // score of 5120, and it opens no statistic screen again.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals("ID:13", Host.text(game, R.id.textView10));
        assertEquals("5120", Host.text(game, R.id.textView5));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aBestScoreThatBeatsARowIsWrittenInItsPlaceButNotTwiceUnderTheSameId() throws Exception {
        // 2600 beats the fifth row, 2500, so it is written at index 4 and the ranked rows below
        // move down one. The tenth ranked row falls off while the id row stays last, so the table
        // keeps 11 rows. The quotes in the nick must survive the JSON round trip.
        ListAdapter list = list(Host.next(statistic("2600", "Kolya \"K\"", "13"), SecondActivity.class));
        JSONArray stored = new JSONObject(server.table()).getJSONArray("data");
        assertEquals(11, stored.length());
        assertEquals("Kolya \"K\"", stored.getJSONObject(4).getString("firstName"));
        assertEquals("2600", stored.getJSONObject(4).getString("kolOchkov"));
        assertEquals("Katya", stored.getJSONObject(9).getString("firstName"));   // Lev drops off
        assertEquals("12", stored.getJSONObject(10).getString("id"));
        assertEquals("Name: Kolya \"K\"", row(list, 4, "firstname"));
        assertEquals(11, list.getCount());

        // A second upload of the same score under the same id leaves the stored table as it was.
        String table = server.table();
        Host.next(statistic("2600", "Kolya \"K\"", "13"), SecondActivity.class);
        assertEquals(table, server.table());
    }

    @Test
    public void anUnreachableServerReturnsToTheGameWithIdMinusTwo() {
        // With the server down before the statistic screen starts, it sets progressStatus to 10,
        // and the game comes back with id -2 and starts nothing more.
        server.stop();
        Statistic statistic = statistic("0", "anonym", "-1");
        assertEquals(10, MainActivity.progressStatus);
        MainActivity game = Host.next(statistic, MainActivity.class);
        assertEquals("ID:-2", Host.text(game, R.id.textView10));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aFailedUploadReturnsToTheGameAndEndsTheOldDrop() {
        Statistic statistic = statistic("0", "anonym", "-1");
        // Here the server stops after the statistic screen has started, so the leaderboard meets
        // the failure and sends idApp -2.
        server.stop();
        SecondActivity leaderboard = Host.next(statistic, SecondActivity.class);
        assertEquals("-2", Host.started(leaderboard, MainActivity.class).getStringExtra("idApp"));
        assertEquals(10, MainActivity.progressStatus);
    }

    @Test
    public void theReturnFromTheLeaderboardEndsTheOldDropAndTheNextSwipePlays() throws Exception {
        ActivityController<MainActivity> played = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("idApp", "5")).setup();
        Host.SteppedClock.stepping = true;
        Host.swipe(Host.board(played.get()), -100);
        // A drop is left mid-way after three passes before the trip through menu, statistic and
        // leaderboard; after release the old task must finish.
        for (int row = 1; row <= 3; row++) Host.pass();
        played.get().findViewById(R.id.buttonmenu).performClick();
        MenuDialog menu = Host.next(played.get(), MenuDialog.class);
        menu.findViewById(R.id.statistic).performClick();
        SecondActivity leaderboard = Host.next(Host.next(menu, Statistic.class), SecondActivity.class);
        leaderboard.onBackPressed();
        Intent back = Host.started(leaderboard, MainActivity.class);
        Host.release();
        played.get().exampleAsyncTask.get(10, TimeUnit.SECONDS);
        played.pause().stop().destroy();

        MainActivity game = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        Host.SteppedClock.stepping = true;
        // A right swipe starts a drop too: the new game's first pass fills the spawn cell.
        Host.swipe(Host.board(game), 100);
        Host.pass();
        assertTrue(MainActivity.stakan[3][1] > 0);
    }
}
