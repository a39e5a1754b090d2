/*
 * Runs the push paths end to end: Phone starts the app, PushService plays the device's push
 * service and runs the app's services, and ClubServer on local port 80 plays the club. Results are
 * read from the stored id, the receiver's log tags, the notification manager, started activities
 * and what the server kept. The server is closed after each test so the next one can bind the
 * port.
 */
package ac.omonoia.nic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import club.ClubServer;
import gsf.PushService;
import host.Phone;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Phone phone = new Phone();
	private ClubServer club;

	@Before
	public void start() throws IOException {
		// Both singletons outlive a test in the same process, so each is reset here.
		GlobalVar.getInstance().setMyVar(0);
		notifyvar.getInstance().setMyVar("");
		club = ClubServer.start();
	}

	@After
	public void stop() throws IOException {
		club.close();
	}

	@Test
	public void startRegistersAndTheNextStartSendsDeviceAndRegistrationToTheClub() throws Exception {
		Activity main = phone.start();
		// Answers the register request the start sent and runs C2DMReceiver on the answer, which
		// stores and logs the id.
		PushService.deliver();
		String registration = C2DMessaging.getRegistrationId(main);
		assertNotEquals("", registration);
		assertEquals(registration, ShadowLog.getLogsForTag("C2DMReceiver-onRegistered").get(0).msg);
		Phone.settle();
		// Nothing reaches the club from the first start; the id is sent only by the next one.
		assertNull(club.registrationOf(Phone.ANDROID_ID));

		phone.start();
		Phone.settle();
		assertEquals(registration, club.registrationOf(Phone.ANDROID_ID));
	}

	@Test
	public void setpushmsgsSendsARegisterRequestThatIsAnswered() throws Exception {
		OmonoiaActivity main = (OmonoiaActivity) phone.start();
		// Drops the register request the start itself sent, so deliver answers only the one
		// setpushmsgs sends.
		shadowOf(main.getApplication()).clearStartedServices();
		main.setpushmsgs();
		PushService.deliver();
		assertNotEquals("", C2DMessaging.getRegistrationId(main));
	}

	@Test
	public void aRegistrationErrorReachesOnError() throws Exception {
		Activity main = phone.start();
		shadowOf(main.getApplication()).clearStartedServices();
		// A null sender makes PushService answer with the INVALID_SENDER error instead of an id.
		C2DMessaging.register(main, null);
		PushService.deliver();
		assertEquals("INVALID_SENDER", ShadowLog.getLogsForTag("C2DMReceiver-onError").get(0).msg);
		// assertSame holds only while nothing is stored, because getRegistrationId then returns
		// its default literal.
		assertSame("", C2DMessaging.getRegistrationId(main));
	}

	@Test
	public void unregisteringForgetsTheIdSoALaterStartSendsNothing() throws Exception {
		Activity main = phone.start();
		PushService.deliver();
		PushService.unregister(main.getPackageName());
		assertSame("", C2DMessaging.getRegistrationId(main));
		assertEquals(1, ShadowLog.getLogsForTag("C2DMReceiver-onUnregistered").size());

		// With the id gone, a new start has nothing to send to the club.
		phone.start();
		Phone.settle();
		assertNull(club.registrationOf(Phone.ANDROID_ID));
	}

	@Test
	public void aPushedMessageNotifiesAndOpensTheAlertOnceWhenTheAppComesToTheFront() throws Exception {
		Activity main = phone.start();
		PushService.push(main.getPackageName(), "Training moved to 19:00");
		Notification notification = notifications(main).getActiveNotifications()[0].getNotification();
		assertEquals("Example Sports Club", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Training moved to 19:00", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(OmonoiaActivity.class.getName(), tap.getComponent().getClassName());

		// Bringing the main screen back is what opens the alert while a message waits.
		phone.toFront();
		Activity alert = Phone.open(shadowOf(main.getApplication()).getNextStartedActivity()).get();
		assertTrue(alert instanceof alert);
		assertEquals("Training moved to 19:00", ((TextView) alert.findViewById(R.id.textView1)).getText().toString());
		alert.findViewById(R.id.button1).performClick();
		assertTrue(alert.isFinishing());
		// OK emptied notifyvar, so a second return to the front starts nothing.
		phone.toFront();
		assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
	}

	@Test
	public void setTimerPollsUntilCompleteAndNotifiesEachNewItemTitledBySection() throws Exception {
		OmonoiaActivity main = (OmonoiaActivity) phone.start();
		NotificationManager notifications = notifications(main);
		// Polls every 1000 ms, so each one-second tick below runs one poll.
		main.setTimer(1000);
		tick();
		assertEquals(0, notifications.getActiveNotifications().length);
		String[] sections = {"Football", "Basketball", "Volleyball", "Futsal"};
		for (int section = 1; section <= 4; section++) {
			club.publish(section, "news" + section);
			// Section 1 gives Football, 2 Basketball and so on; the expected suffix is
			// sections[section - 1].
			tick();
			Notification notification = notifications.getActiveNotifications()[0].getNotification();
			assertEquals("Example Sports Club - " + sections[section - 1], notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		}
		notifications.cancelAll();
		// The newest item is unchanged, so polling it again must not notify a second time.
		tick();
		assertEquals(0, notifications.getActiveNotifications().length);

		main.isComplete = true;
		int polls = club.polls();
		for (int i = 0; i < 3; i++) {
			tick();
		}
		// Three ticks bring exactly one more poll: with isComplete set, polling stops after the
		// run already scheduled.
		assertEquals(polls + 1, club.polls());

		club.close();
		// With the server closed, the next poll fails and logs under tag dev, as the second entry
		// there.
		main.runNextTask();
		assertEquals("news check failed", ShadowLog.getLogsForTag("dev").get(1).msg);
	}

	/**
	 * Advances the main looper's clock by one second and runs whatever falls due, which matches
	 * the 1000 ms period.
	 */
	private static void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static NotificationManager notifications(Activity main) {
		return (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
