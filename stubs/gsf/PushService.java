/*
 * Stand-in for the device's push service (C2DM, app com.google.android.gsf), which Robolectric's
 * device lacks. It answers each register request the app sends with a REGISTRATION broadcast
 * carrying a registration id made for that app and sender, or an error when the request names no
 * sender; it delivers messages as RECEIVE broadcasts; and it does the device's part that
 * Robolectric leaves out: it runs the service the app's receiver starts.
 */
package gsf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

public class PushService {
	public static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/**
	 * Does the device's part for every service intent the app has started: answers each register
	 * request, and runs the app's own services, until none is left.
	 */
	public static void deliver() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		// Nothing is answered or run until a test calls deliver, unlike a phone, where the push
		// service and started services act on their own.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (REGISTER.equals(intent.getAction())) {
				PendingIntent sender = intent.getParcelableExtra("app");
				broadcast(sender.getCreatorPackage(), answer(sender.getCreatorPackage(), intent.getStringExtra("sender")));
			} else if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
				run(intent);
			}
		}
	}

	/** Pushes a message to an app. */
	public static void push(String appPackage, String message) throws Exception {
		broadcast(appPackage, new Intent(RECEIVE).putExtra("payload", message));
		deliver();
	}

	/** Tells an app that it is no longer registered. */
	public static void unregister(String appPackage) throws Exception {
		broadcast(appPackage, new Intent(REGISTRATION).putExtra("unregistered", appPackage));
		deliver();
	}

	static Intent answer(String appPackage, String sender) {
		Intent answer = new Intent(REGISTRATION);
		if (sender == null) {
			return answer.putExtra("error", "INVALID_SENDER");
		}
		byte[] name = (appPackage + "/" + sender).getBytes(StandardCharsets.UTF_8);
		// A name-based UUID of package and sender, so the same app and sender always get the same
		// id, unlike the real service, whose ids come from its servers.
		return answer.putExtra("registration_id", UUID.nameUUIDFromBytes(name).toString());
	}

	static void broadcast(String appPackage, Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent.addCategory(appPackage));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs a started IntentService: it handles the intent on its worker thread, waited for here. */
	static void run(Intent intent) throws Exception {
		Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
		service.get().onStartCommand(intent, 0, 1);
		Looper worker = ReflectionHelpers.getField(service.get(), "mServiceLooper");
		shadowOf(worker).idle();
		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
