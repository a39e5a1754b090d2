/*
 * The app's start under Robolectric (the README's start command). It does the phone's and the
 * outside world's part only: starts the club's stand-in, starts the app as its launcher icon
 * does and prints what the screen shows, lets the push stand-in answer the app's registration,
 * starts the app again as a user reopening it would, and prints what the club received. Given
 * -Dpush=message, it pushes the message, prints the notification, brings the app to the front
 * and prints the screen that opens.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.widget.TabWidget;
import android.widget.TextView;

import club.ClubServer;
import gsf.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		try (ClubServer club = ClubServer.start()) {
			Phone phone = new Phone();
			show((TabActivity) phone.start());
			PushService.deliver();
			phone.start();
			Phone.settle();
			System.out.println("The app started again; the club received device " + Phone.ANDROID_ID
					+ " with registration " + club.registrationOf(Phone.ANDROID_ID));
			String message = System.getProperty("push");
			if (message != null) {
				Activity main = phone.main.get();
				PushService.push(main.getPackageName(), message);
				NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
				for (Notification notification : shadowOf(notifications).getAllNotifications()) {
					System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
							+ ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
				}
				phone.toFront();
				Activity screen = Phone.open(shadowOf(main).getNextStartedActivity()).get();
				System.out.println("The app came to the front and opened " + screen.getLocalClassName() + ": "
						+ ((TextView) screen.findViewById(ac.omonoia.nic.R.id.textView1)).getText());
			}
		}
	}

	static void show(TabActivity main) {
		System.out.println("Title bar: " + ((TextView) main.findViewById(ac.omonoia.nic.R.id.title)).getText());
		TabWidget tabs = main.getTabHost().getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			TextView label = (TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
			System.out.println("Tab " + i + ": " + label.getText() + (i == main.getTabHost().getCurrentTab() ? " (open)" : ""));
		}
		Activity tab = main.getCurrentActivity();
		System.out.println("Open tab " + tab.getLocalClassName() + " loads " + shadowOf(Phone.page(tab)).getLastLoadedUrl());
	}
}
