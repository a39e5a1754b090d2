/*
 * register only sends the request; the answer comes back later through C2DMBaseReceiver, which
 * calls setRegistrationId or clearRegistrationId. getRegistrationId reads what those calls left in
 * the private c2dm preferences file, and only classes in this package can change the kept id.
 */
package ac.omonoia.nic;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Talks to the device's push service (C2DM) and keeps the registration id it answers with.
 */
public class C2DMessaging {
	private static final String PREFERENCE = "c2dm";
	private static final String REGISTRATION_KEY = "registration_id";

	/**
	 * Asks the push service to register this app for messages from the given sender. The answer
	 * reaches C2DMReceiver.
	 */
	public static void register(Context context, String senderId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		// The push service learns the asking app's package from this PendingIntent's creator; the
		// wrapped empty intent carries nothing.
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}

	/**
	 * The kept registration id, or the literal "" when there is none: callers compare with != "".
	 */
	public static String getRegistrationId(Context context) {
		// When the key is absent, getString returns the default object itself, which is what makes
		// a reference comparison with "" hold.
		return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(REGISTRATION_KEY, "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit();
		editor.putString(REGISTRATION_KEY, registrationId);
		editor.commit();
	}

	/**
	 * Removes the id rather than storing "", which could read back as a string that is not the
	 * literal.
	 */
	static void clearRegistrationId(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit();
		editor.remove(REGISTRATION_KEY);
		editor.commit();
	}
}
