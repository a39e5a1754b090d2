/*
 * Stand-in for the phone: the device's and the launcher's part of running the app under
 * Robolectric. It gives the device an ANDROID_ID (Robolectric's has none, a phone always has one),
 * starts the app from its launcher intent, shows each screen the app starts, and runs the main
 * looper. The app's own objects are created only through the app's start.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class Phone {
	/**
	 * A fixed id, the same on every run, unlike a phone's, which differs from device to device.
	 */
	public static final String ANDROID_ID = "3f2a6c81d0e4b957";

	/** The app's main screen, as the launcher started it. */
	public ActivityController<? extends Activity> main;

	/**
	 * Starts the app as its launcher icon does: a main screen that is open is closed first, as
	 * Back closes it. Runs the splash screen the app starts until it closes, then brings the main
	 * screen to the front.
	 */
	public Activity start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		if (main != null) {
			main.pause().stop().destroy();
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		main = Robolectric.buildActivity(screen(launch), launch).create().start().postCreate(null);
		ActivityController<? extends Activity> splash = open(shadowOf(app).getNextStartedActivity());
		for (int i = 0; i < 100 && !splash.get().isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).runToNextTask();
		}
		if (!splash.get().isFinishing()) {
			throw new IllegalStateException(splash.get().getLocalClassName() + " did not close");
		}
		splash.pause().stop().destroy();
		main.resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		return main.get();
	}

	/** The app was covered or left, and comes to the front again. */
	public void toFront() {
		// Only pause and resume run here; a phone that leaves the app also stops it and later
		// restarts and starts it, so onStop and onRestart are never reached.
		main.pause().resume();
	}

	/** Shows the screen an intent names, as the system does for each screen the app starts. */
	public static ActivityController<? extends Activity> open(Intent intent) throws Exception {
		return Robolectric.buildActivity(screen(intent), intent).setup();
	}

	/** The web page a tab screen shows: its content view. */
	public static WebView page(Activity tab) {
		return (WebView) ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static Class<? extends Activity> screen(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}

	/** Waits until the app's background tasks (AsyncTask) have run, then runs the main looper. */
	public static void settle() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
