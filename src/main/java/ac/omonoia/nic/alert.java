/*
 * Reads the message only once, in onCreate, so a change to notifyvar after the screen opens is not
 * shown on it.
 */
package ac.omonoia.nic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the pushed message that notifyvar holds. OK empties notifyvar, so the screen does not
 * open again, and closes it.
 */
public class alert extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert);
		((TextView) findViewById(R.id.textView1)).setText(notifyvar.getInstance().getMyVar());
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sets "" rather than null, the same empty value the tests reset notifyvar to.
				notifyvar.getInstance().setMyVar("");
				finish();
			}
		});
	}
}
