package com.brimetra.quadrisPuzzle2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacySystemClock;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app as a user and a device would: swipes, drawn frames, started activities. */
final class Host {
    /** While stepping, each pass of a drop loop waits after its sleep until the test calls pass(). */
    @Implements(SystemClock.class)
    public static class SteppedClock extends ShadowLegacySystemClock {
        /**
         * Volatile because it is set on the test thread and read on the drop's thread.
         */
        static volatile boolean stepping;
        static final Semaphore arrived = new Semaphore(0), go = new Semaphore(0);

        @Implementation
        protected static void sleep(long millis) {
            ShadowLegacySystemClock.sleep(millis);
            // The main looper's thread is the test's own here, so holding a sleep there would
            // deadlock.
            if (stepping && Thread.currentThread() != Looper.getMainLooper().getThread()) {
                // arrived tells the test a pass is done. go is what the test releases to let the
                // next pass run.
                arrived.release();
                go.acquireUninterruptibly();
            }
        }
    }

    /**
     * Whether a drop thread is parked on go. A go permit with no waiter would let a later pass run
     * without being asked for.
     */
    private static boolean holding;

    /** The game's static state outlives a test. */
    static void reset() {
        MainActivity.stakan = null;
        MainActivity.result = MainActivity.bestResult = 0;
        MainActivity.progressStatus = MainActivity.hProgressStatus = 1;
        MainActivity.soundMusic = MainActivity.soundEffect = MainActivity.restart = false;
        SteppedClock.stepping = holding = false;
        // Leftover permits from an earlier test would let passes through or be taken as arrivals.
        SteppedClock.arrived.drainPermits();
        SteppedClock.go.drainPermits();
    }

    /** Lets the drop loop run its next pass (or its first, after a swipe) and waits for it. */
    static void pass() throws InterruptedException {
        if (holding) SteppedClock.go.release();
        // Bounded, so a drop that never comes fails the test instead of hanging it.
        assertTrue("a pass of the drop loop", SteppedClock.arrived.tryAcquire(10, TimeUnit.SECONDS));
        holding = true;
    }

    /** Ends stepping and lets the waiting pass go on. */
    static void release() {
        SteppedClock.stepping = false;
        if (holding) SteppedClock.go.release();
        holding = false;
    }

    /** Ends the drop loops that a test left running, as the game's other screens do. */
    static void endDrops(MainActivity game) throws Exception {
        // Set before release, so the loop, once let go, sees it and stops.
        MainActivity.progressStatus = 10;
        release();
        if (game != null && game.exampleAsyncTask != null) game.exampleAsyncTask.get(10, TimeUnit.SECONDS);
    }

    /** Waits for the game's drop to end and runs its onPostExecute on the main thread. */
    static void dropEnds(MainActivity game) throws Exception {
        release();
        ends(game.exampleAsyncTask);
    }

    /**
     * Waits for the task and its onPostExecute: Robolectric posts that only after the task's
     * result is set, so it may still be on its way when get() returns.
     */
    static void ends(AsyncTask<?, ?, ?> task) throws Exception {
        task.get(10, TimeUnit.SECONDS);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // At most 10000 waits of 1 ms, about ten seconds, for the pool's threads to go idle before
        // the posted tasks run.
        for (int wait = 0; wait < 10000 && pool.getActiveCount() > 0; wait++) Thread.sleep(1);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    static void swipe(View view, int dx) {
        // Down at x 200, up at 200 + dx on the same line. The sign of dx gives the swipe's side.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 + dx, 100, 0));
    }

    static View board(Activity game) {
        return ((LinearLayout) game.findViewById(R.id.linearLayout1)).getChildAt(0);
    }

    /** Draws a frame of the board, as the device does after each invalidate. */
    static void draw(Activity game) {
        // 320 by 470 pixels, the size the tests draw the board at.
        board(game).draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The intent that the activity started last, checked to lead to the given class. */
    static Intent started(Activity from, Class<? extends Activity> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the activity that the given one started, as the device would. */
    static <T extends Activity> T next(Activity from, Class<T> to) {
        return Robolectric.buildActivity(to, started(from, to)).setup().get();
    }

    private Host() {}
}
