package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.StandInServer;

/**
 * Runs each test against the server stand-in, started once and reset to its seed before each
 * test, on a device that has done its part: its ANDROID_ID, a connected network and the
 * permissions its user granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    static final String DEVICE_ID = StartApp.DEVICE_ID;
    static StandInServer server;
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Queue<Runnable> backgroundWork = new ConcurrentLinkedQueue<>();
    Application app;

    @Before
    public void setUpDevice() throws Exception {
        if (server == null) {
            server = StandInServer.start(StandInServer.PORT);
        }
        server.reset();
        backgroundWork.clear();
        ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
        app = StartApp.deviceDoesItsPart(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return show(screen, intent);
    }

    static <T extends Activity> T show(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Runs what the main thread has due, frames included, then each AsyncTask's background work
     * on a worker thread, one at a time as AsyncTask's default executor does, while the main thread
     * waits: the order of a device whose network answers after the next frame. Again, until
     * neither has work left.
     */
    static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (Runnable task; (task = backgroundWork.poll()) != null; ) {
            worker.submit(task).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the queued background work to its end while the main thread takes none of its results.
     */
    static void runBackgroundWorkOnly() throws Exception {
        for (Runnable task; (task = backgroundWork.poll()) != null; ) {
            worker.submit(task).get();
        }
    }

    /**
     * The server goes away, so requests fail; the next test's set-up starts it again.
     */
    static void serverGoesAway() {
        server.stop();
        server = null;
    }

    /**
     * The user has not granted the phone-state permission; Robolectric's TelephonyManager keeps a
     * flag of its own for it.
     */
    void denyPhoneState() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
    }

    /**
     * Settles until the condition holds; other threads (Glide's) get time between tries.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            settle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Waits for the spinner to offer the item, taps it and waits for it to be selected.
     */
    static void choose(Spinner spinner, String item) throws Exception {
        waitUntil(() -> indexOf(spinner, item) >= 0);
        spinner.setSelection(indexOf(spinner, item));
        waitUntil(() -> item.equals(spinner.getSelectedItem()));
    }

    private static int indexOf(Spinner spinner, String item) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }
}
