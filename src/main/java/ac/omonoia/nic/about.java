/*
 * Inflates R.layout.about and nothing more; it defines no menu or key handlers.
 */
package ac.omonoia.nic;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen each tab's About item opens: the club's name and the app's version. Back closes it.
 */
public class about extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
