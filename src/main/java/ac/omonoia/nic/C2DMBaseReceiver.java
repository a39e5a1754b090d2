/*
 * Handles one intent at a time on the IntentService worker thread. For REGISTRATION the id is
 * stored or cleared through C2DMessaging before the subclass callback runs, so the callback
 * already sees the new state. RECEIVE goes to onMessage untouched, and any other action is
 * dropped.
 */
package ac.omonoia.nic;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Service that C2DMBroadcastReceiver hands the push service's intents to. It keeps or forgets
 * the registration id and passes each event on to the subclass.
 */
public abstract class C2DMBaseReceiver extends IntentService {
	/**
	 * The string only names the worker thread that IntentService creates; nothing here sends it to
	 * the push service.
	 */
	public C2DMBaseReceiver(String senderId) {
		super(senderId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			// Unregistered wins over error, and error wins over a new id; an answer with none of
			// the three is ignored.
			if (intent.getStringExtra("unregistered") != null) {
				C2DMessaging.clearRegistrationId(context);
				onUnregistered(context);
			} else if (error != null) {
				onError(context, error);
			} else if (registrationId != null) {
				C2DMessaging.setRegistrationId(context, registrationId);
				onRegistrered(context, registrationId);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			onMessage(context, intent);
		}
	}

	public abstract void onRegistrered(Context context, String registrationId);

	public abstract void onUnregistered(Context context);

	public abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);
}
