/*
 * Turns push messages into status-bar notifications and hands each message payload to the rest of
 * the app. Registration, unregistration and errors are only logged. onMessage reads the "payload"
 * extra and stores it in the notifyvar singleton, where OmonoiaActivity.checknotify looks for it
 * on resume. It then posts a notification that reopens OmonoiaActivity with the payload attached.
 */
package ac.omonoia.nic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class C2DMReceiver extends C2DMBaseReceiver {
	public C2DMReceiver() {
		// Same sender string that OmonoiaActivity passes to C2DMessaging.register and setpushmsgs.
		super("c2dm-sender@sportsclub.example");
	}

	@Override
	public void onRegistrered(Context context, String registration) {
		// The ID is only logged here; OmonoiaActivity reads it back through
		// C2DMessaging.getRegistrationId before sending it to the server.
		Log.d("C2DMReceiver-onRegistered", registration);
	}

	@Override
	public void onUnregistered(Context context) {
		Log.w("C2DMReceiver-onUnregistered", "got here!");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.w("C2DMReceiver-onError", errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.d("C2DMReceiver", intent.getStringExtra("payload"));
		String strpayload = intent.getStringExtra("payload");

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.omonoia48;
		CharSequence tickerText = "Example Sports Club";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;

		CharSequence contentTitle = "Example Sports Club";
		CharSequence contentText = strpayload;
		Intent notificationIntent = new Intent(this, OmonoiaActivity.class);
		notificationIntent.putExtra("title", "Example Sports Club");
		notificationIntent.putExtra("notification", strpayload);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		// Storing the payload lets OmonoiaActivity.onResume, through checknotify, open the alert
		// screen without the notification being tapped.
		notifyvar.getInstance().setMyVar(strpayload);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		// The fixed id 1 makes each new message replace the previous one. runNextTask in
		// OmonoiaActivity posts with the same id, so the two kinds of notification also replace
		// each other.
		mNotificationManager.notify(1, notification);
	}
}
