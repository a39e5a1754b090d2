/*
 * Redirects the same intent object with setClass, so every extra the push service attached reaches
 * C2DMReceiver's onHandleIntent; it does no filtering of its own.
 */
package ac.omonoia.nic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's REGISTRATION and RECEIVE broadcasts and hands each to the
 * C2DMReceiver service.
 */
public class C2DMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClass(context, C2DMReceiver.class);
		context.startService(intent);
	}
}
