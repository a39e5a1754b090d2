/*
 * Drives the tabbed main screen through its TabHost, its tab widget, each tab's options menu and
 * the shadow of each tab's WebView. It checks labels and highlight colours, the URL each tab
 * loads, which links leave the app, the error page, Back through page history, refresh and about,
 * and the language choice with its saved preference. Each test starts from a fresh launch in
 * Greek.
 */
package ac.omonoia.nic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.TabWidget;
import android.widget.TextView;

import host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/**
	 * Base URL for three tabs' pages; the schedule tab uses another host, which is written out in
	 * full where it is needed.
	 */
	static final String CLUB = "http://www.club.example/devices/";
	/**
	 * Labels in tab order 0 to 3, as assertLabels compares them.
	 */
	static final String[] GREEK = {"Ειδήσεις", "Πρόγραμμα", "Ομάδα", "Άλλα"};
	static final String[] ENGLISH = {"News", "Schedule", "Team", "More"};

	private final Phone phone = new Phone();
	private OmonoiaActivity main;

	@Before
	public void start() throws Exception {
		GlobalVar.getInstance().setMyVar(0);
		notifyvar.getInstance().setMyVar("");
		main = (OmonoiaActivity) phone.start();
	}

	@Test
	public void startShowsTitleBarAndGreekTabsWithNewsOpenAndHighlighted() {
		assertEquals("Example Sports Club", ((TextView) main.findViewById(R.id.title)).getText().toString());
		assertLabels(GREEK);
		assertTrue(main.getCurrentActivity() instanceof football);
		assertHighlighted(0);
		open(2);
		assertHighlighted(2);
	}

	@Test
	public void newsTabSendsYoutubeAndFacebookOutAndKeepsOtherLinks() {
		Activity news = main.getCurrentActivity();
		assertEquals(CLUB + "getnews.asp?section=1&lang=GR", web(news).getLastLoadedUrl());
		for (String outside : new String[] {"http://www.youtube.com/watch?v=7", "http://www.facebook.com/club"}) {
			// Returning true means the WebView does not load the link itself; the app starts an
			// ACTION_VIEW intent for it instead.
			assertTrue(web(news).getWebViewClient().shouldOverrideUrlLoading(Phone.page(news), outside));
			Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(outside, started.getDataString());
		}
		// A club link stays inside: it is loaded into the same WebView and nothing is started.
		web(news).getWebViewClient().shouldOverrideUrlLoading(Phone.page(news), CLUB + "story.asp?id=3");
		assertEquals(CLUB + "story.asp?id=3", web(news).getLastLoadedUrl());
		assertEquals(null, shadowOf(main.getApplication()).getNextStartedActivity());

		// Touching the news tab while it is already open reloads its start page over the story.
		touch(0);
		assertEquals(CLUB + "getnews.asp?section=1&lang=GR", web(news).getLastLoadedUrl());
	}

	@Test
	public void everyTabShowsTheBundledPageWhenALoadFails() {
		for (int i = 0; i < 4; i++) {
			Activity tab = open(i);
			// -2 is WebViewClient.ERROR_HOST_LOOKUP; every tab answers the failure with the
			// bundled asset page.
			web(tab).getWebViewClient().onReceivedError(Phone.page(tab), -2, "host lookup", CLUB);
			assertEquals("file:///android_asset/myerrorpage.html", web(tab).getLastLoadedUrl());
		}
	}

	@Test
	public void backOnNewsWalksThePageHistoryThenCloses() {
		assertBackWalksHistoryThenCloses(main.getCurrentActivity());
	}

	@Test
	public void scheduleTabLoadsNextGames() {
		assertEquals("http://www.sportsclub.example/devices/nextgames.asp?section=1&lang=GR", web(open(1)).getLastLoadedUrl());
	}

	@Test
	public void teamTabLoadsTheTeam() {
		assertEquals(CLUB + "omada.asp?section=1&lang=GR", web(open(2)).getLastLoadedUrl());
	}

	@Test
	public void moreTabLoadsItsPageReloadsOnTouchAndBackWalksHistory() {
		Activity more = open(3);
		assertEquals(CLUB + "default.asp?section=1&lang=GR", web(more).getLastLoadedUrl());
		Phone.page(more).loadUrl(CLUB + "club.asp");
		touch(3);
		assertEquals(CLUB + "default.asp?section=1&lang=GR", web(more).getLastLoadedUrl());
		assertBackWalksHistoryThenCloses(more);
	}

	@Test
	public void menuRefreshesAndAboutOpensTheAboutScreen() throws Exception {
		String[] pages = {CLUB + "getnews.asp", "http://www.sportsclub.example/devices/nextgames.asp", CLUB + "omada.asp", CLUB + "default.asp"};
		for (int i = 0; i < 4; i++) {
			Activity tab = open(i);
			// Each tab first leaves its start page, so Refresh can be seen reloading it with
			// section 1 and Greek.
			Phone.page(tab).loadUrl(CLUB + "elsewhere.asp");
			select(tab, R.id.refresh);
			assertEquals(pages[i] + "?section=1&lang=GR", web(tab).getLastLoadedUrl());
			select(tab, R.id.about);
			Activity about = Phone.open(shadowOf(main.getApplication()).getNextStartedActivity()).get();
			assertTrue(about instanceof about);
			// The about screen has no handler of its own, so Back finishes it by the default
			// behaviour.
			about.onBackPressed();
			assertTrue(about.isFinishing());
		}
	}

	@Test
	public void languageFromATabReloadsRenamesSavesAndOtherTabsFollow() {
		Activity schedule = open(1);
		// The schedule tab loads in Greek first, then stays in the background while English is
		// chosen from the news tab.
		Activity news = open(0);
		chooseLanguage(news, 1);
		assertEquals(CLUB + "getnews.asp?section=1&lang=EN", web(news).getLastLoadedUrl());
		assertLabels(ENGLISH);
		assertEquals(1, main.getSharedPreferences("MyPrefsFile", 0).getInt("language", 0));
		// Returning to the schedule tab reloads its page in the new language, and the team tab
		// loads in English the first time it opens.
		open(1);
		assertEquals("http://www.sportsclub.example/devices/nextgames.asp?section=1&lang=EN", web(schedule).getLastLoadedUrl());
		assertEquals(CLUB + "omada.asp?section=1&lang=EN", web(open(2)).getLastLoadedUrl());
	}

	@Test
	public void languageWorksFromEveryTabInBothDirections() {
		for (int i = 0; i < 4; i++) {
			Activity tab = open(i);
			// Flips the current language, so tabs 0 to 3 choose English, Greek, English and Greek
			// in turn.
			int language = 1 - GlobalVar.getInstance().getMyVar();
			chooseLanguage(tab, language);
			assertLabels(language == 1 ? ENGLISH : GREEK);
			assertTrue(web(tab).getLastLoadedUrl().endsWith(language == 1 ? "lang=EN" : "lang=GR"));
			// A default of -1 makes a missing key fail rather than pass as Greek.
			assertEquals(language, main.getSharedPreferences("MyPrefsFile", 0).getInt("language", -1));
		}
	}

	@Test
	public void savedLanguageIsUsedOnTheNextStart() throws Exception {
		chooseLanguage(main.getCurrentActivity(), 1);
		// Mimics a new process, where the singleton starts at Greek, so English can only come from
		// the saved preference.
		GlobalVar.getInstance().setMyVar(0);
		main = (OmonoiaActivity) phone.start();
		assertLabels(ENGLISH);
		assertEquals(CLUB + "getnews.asp?section=1&lang=EN", web(main.getCurrentActivity()).getLastLoadedUrl());
	}

	private Activity open(int tab) {
		main.getTabHost().setCurrentTab(tab);
		return main.getCurrentActivity();
	}

	private void touch(int tab) {
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_DOWN at (1,1) is sent, so the app has to react to the press alone.
		main.getTabWidget().getChildTabViewAt(tab).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private static void select(Activity tab, int item) {
		Menu menu = new RoboMenu(tab);
		// The tab must fill the menu and return true before any item in it can be selected.
		assertTrue(tab.onCreateOptionsMenu(menu));
		tab.onOptionsItemSelected(menu.findItem(item));
	}

	private static void chooseLanguage(Activity tab, int language) {
		select(tab, R.id.lang);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The item index is the language number, 0 for Greek and 1 for English, and the choice
		// must also close the dialog.
		shadowOf(dialog).clickOnItem(language);
		assertFalse(dialog.isShowing());
	}

	private void assertBackWalksHistoryThenCloses(Activity tab) {
		web(tab).pushEntryToHistory(CLUB + "first.asp");
		web(tab).pushEntryToHistory(CLUB + "second.asp");
		// Two history entries let the first Back go back one page and report the key as handled.
		assertTrue(tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, web(tab).getGoBackInvocations());
		assertFalse(main.isFinishing());
		// The second Back must leave the tab; its finish reaches the TabActivity through
		// HostShadows, so the main screen finishing is what shows it.
		tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	private void assertLabels(String[] labels) {
		TabWidget tabs = main.getTabWidget();
		assertEquals(labels.length, tabs.getTabCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		}
	}

	private void assertHighlighted(int selected) {
		TabWidget tabs = main.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			int background = ((ColorDrawable) tabs.getChildTabViewAt(i).getBackground()).getColor();
			int text = ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getCurrentTextColor();
			// The selected tab is white with #212121 text, and every other tab is the reverse.
			assertEquals(i == selected ? Color.WHITE : Color.parseColor("#212121"), background);
			assertEquals(i == selected ? Color.parseColor("#212121") : Color.WHITE, text);
		}
	}

	static ShadowWebView web(Activity tab) {
		return shadowOf(Phone.page(tab));
	}
}
