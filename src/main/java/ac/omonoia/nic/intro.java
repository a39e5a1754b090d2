/*
 * The delay is 2000 ms, run by a Handler made in onCreate, so it posts to the main looper;
 * Phone.start in the tests turns that looper until it sees the finish.
 */
package ac.omonoia.nic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Splash screen OmonoiaActivity starts before its own screen. It closes itself after a short
 * delay, so the main screen shows.
 */
public class intro extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 2000);
	}
}
