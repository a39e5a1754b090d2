/*
 * Main tab screen of the app. onCreate shows the intro screen, loads the saved language into
 * GlobalVar and builds four tabs hosting the football, basketball, volleyball and futsal
 * activities, with labels in that language. It recolours the selected tab, registers for push and,
 * when a registration ID exists, reports it to the server with a background GET. On every resume
 * it checks notifyvar for a payload left by C2DMReceiver. setTimer and runNextTask form a polling
 * loop that turns server news lines into notifications, with oldnews suppressing repeats. The
 * "language" preference and GlobalVar are shared with basketball, which rewrites the labels here.
 */
package ac.omonoia.nic;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class OmonoiaActivity extends TabActivity {
	/**
	 * Base URL; storedevicetoweb appends the endpoint and query to it.
	 */
	String masterurl = "http://www.sportsclub.example/devices/";
	/**
	 * One-shot background GET. The response body is kept in Content; on failure the message goes
	 * into Error and the task cancels itself so onCancelled logs it.
	 */
	private class GrabURL extends AsyncTask<String, Void, Void> {
	        private final HttpClient Client = new DefaultHttpClient();
	        private String Content;
	        private String Error = null;
	        
	        
	        @Override
	        protected Void doInBackground(String... urls) {
	            try {
	                // Only the first URL is used; calling with no argument would throw
	                // ArrayIndexOutOfBoundsException.
	                HttpGet httpget = new HttpGet(urls[0]);
	                ResponseHandler<String> responseHandler = new BasicResponseHandler();

	                // BasicResponseHandler throws HttpResponseException, a
	                // ClientProtocolException, for status codes of 300 and above, so those land in
	                // the first catch.
	                Content = Client.execute(httpget, responseHandler);
	            } catch (ClientProtocolException e) {
	                Error = e.getMessage();
	                // Cancelling from doInBackground makes onCancelled run on the UI thread
	                // instead of onPostExecute.
	                cancel(true);
	            } catch (IOException e) {
	                Error = e.getMessage();
	                cancel(true);
	            }
	            return null;
	        }

	        @Override
	        protected void onCancelled() {
	            // Error holds whatever getMessage returned, so the log can read "request failed:
	            // null".
	            Log.w("dev", "request failed: " + Error);
	        }
	    }
	 
	    public void grabURL(String url) {
	        // A new task is built per call because an AsyncTask instance can be executed only
	        // once.
	        new GrabURL().execute(url);
	    }
	/**
	 * Language index: 0 gives Greek labels and 1 gives English ones.
	 */
	int savedlang;
	/**
	 * basketball writes to this same file and "language" key, using the name as a literal.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	private void LoadPreferences()

	{
	 SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

	 // A missing key gives 0, so a first launch uses Greek. Copying the value into GlobalVar lets
	 // the tab activities read it without touching preferences.
	 savedlang= settings.getInt("language", 0); // 0 is the default value

	 GlobalVar.getInstance().setMyVar(savedlang);

	}
	private void checknotify()
	{
		// C2DMReceiver.onMessage stores push payloads in notifyvar; when the value is not the
		// empty literal, the alert activity is opened.
		if (notifyvar.getInstance().getMyVar() != "")
        {
			Intent intent = new Intent(getApplicationContext(),alert.class);
            startActivity(intent);

        }
	}
	protected TextView title;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // intro is launched first, so it comes up over the tab screen while that screen is built.
		 Intent intent= new Intent();
		 intent.setClass(this,intro.class);
		 startActivity(intent);
		 // requestWindowFeature must come before setContentView or Android throws; setFeatureInt
		 // must come after it.
		 requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		 setContentView(R.layout.main);
		 getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		 // Must run before the labels are chosen below, because they depend on savedlang.
		 LoadPreferences();
		 Log.d("dev", "hello");
		 setTitle("Example Sports Club Official App");
		
		final TabHost tabHost=(TabHost)findViewById(android.R.id.tabhost); 
		 
		TabHost.TabSpec spec1=tabHost.newTabSpec("tid1"); 
		TabHost.TabSpec spec2=tabHost.newTabSpec("tid2"); 
		TabHost.TabSpec spec3=tabHost.newTabSpec("tid3"); 
		TabHost.TabSpec spec4=tabHost.newTabSpec("tid4"); 
		// Greek defaults. A savedlang other than 0 or 1 keeps them, including "Άλλα..." with its
		// dots; 0 replaces that with "Άλλα".
		String first="Ειδήσεις";
		String second="Πρόγραμμα";
		String third="Ομάδα";
		String fourth="Άλλα...";
		if (savedlang == 0)
		{
			first="Ειδήσεις";
			second="Πρόγραμμα";
			third="Ομάδα";
			fourth="Άλλα";
		}
		if (savedlang == 1)
		{
			first="News";
			second="Schedule";
			third="Team";
			fourth="More";
		}
		 
		// The labels for news, schedule, team and more host the football, basketball, volleyball
		// and futsal activities, in that order.
		spec1.setIndicator(first,getResources().getDrawable(R.drawable.news30)) 
		.setContent(new Intent(this,football.class)); 
		 
		spec2.setIndicator(second,getResources().getDrawable(R.drawable.schedule30)) 
		.setContent(new Intent(this,basketball.class)); 
		
		spec3.setIndicator(third,getResources().getDrawable(R.drawable.omada30)) 
		.setContent(new Intent(this,volleyball.class)); 
		
		spec4.setIndicator(fourth,getResources().getDrawable(R.drawable.alla24)) 
		.setContent(new Intent(this,futsal.class)); 

		// Insertion order fixes the indices 0–3 used below for heights, touch listeners and
		// colours, and by basketball when it rewrites the labels.
		tabHost.addTab(spec1); 
		tabHost.addTab(spec2); 
		tabHost.addTab(spec3); 
		tabHost.addTab(spec4); 
		
		//Set the height of each tab indicator
		  tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 80;
		  tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = 80;
		  tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = 80;
		  tabHost.getTabWidget().getChildAt(3).getLayoutParams().height = 80;
		 
		  // Each indicator is cast to RelativeLayout and its child 1 to TextView; a different
		  // indicator layout would throw ClassCastException.
		  for(int i=0;i<tabHost.getTabWidget().getChildCount(); i++) 
		  { 
		    RelativeLayout rl = (RelativeLayout) tabHost.getTabWidget().getChildAt(i); 

		    //In this way access the TextView within Tab indicator 
		    TextView tabTextView = (TextView) rl.getChildAt(1); 

		    tabTextView.setTextColor(Color.parseColor("#FFFFFF")); 
		  } 
		  // All tabs get a dark background with white text, then the current one is inverted to a
		  // white background with dark text. onTabChanged repeats the same steps.
		  for(int i=0;i<tabHost.getTabWidget().getChildCount(); i++) 
		  { 
			  tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#212121")); 
		  } 
		  tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#ffffff")); 
		    //In this way access the TextView within Tab indicator 
		    RelativeLayout rl = (RelativeLayout) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()); 
		    TextView tabTextView = (TextView) rl.getChildAt(1); 
		    tabTextView.setTextColor(Color.parseColor("#212121")); 
		   // Touching the first tab reloads the web view of the activity currently shown, if it is
		   // football or futsal. Returning false lets the tab still handle the touch and switch.
		   // The listener fires for every MotionEvent, such as down and up, so one tap can reload
		   // more than once.
		   tabHost.getTabWidget().getChildAt(0).setOnTouchListener(new View.OnTouchListener(){    
				    
				       public boolean onTouch(View arg0, MotionEvent arg1) {
				    	   
				    	   // Read during the touch, before any switch, so this is the activity
				    	   // that was showing.
				    	   Activity act = getCurrentActivity(); 
				    	   if (act instanceof football){
				    	   
				    	    football a = (football) act;
				    	   a.reloadweb();
				    	   }
				    	   if (act instanceof futsal){
					    	   
					    	   futsal a = (futsal) act;
					    	   a.reloadweb();
					    	   }
				    	    return false;
				       }
				      });
		   // The fourth tab reloads only when futsal is the current activity.
		   tabHost.getTabWidget().getChildAt(3).setOnTouchListener(new View.OnTouchListener(){    
			    
			       public boolean onTouch(View arg0, MotionEvent arg1) {
			    	   
			    	   Activity act = getCurrentActivity(); 
			    	   if (act instanceof futsal){
				    	   
				    	   futsal a = (futsal) act;
				    	   a.reloadweb();
				    	   }
			    	    return false;
			       }
			      });
		   // Runs after every tab switch, so the highlight follows getCurrentTab.
		   tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){  
		            public void onTabChanged(String arg0) {  
		            	 for(int i=0;i<tabHost.getTabWidget().getChildCount(); i++) 
		 				  { 
		 				    RelativeLayout rl = (RelativeLayout) tabHost.getTabWidget().getChildAt(i); 

		 				    //In this way access the TextView within Tab indicator 
		 				    TextView tabTextView = (TextView) rl.getChildAt(1); 

		 				    tabTextView.setTextColor(Color.parseColor("#FFFFFF")); 
		 				  } 
		 				  for(int i=0;i<tabHost.getTabWidget().getChildCount(); i++) 
		 				  { 
		 					  tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#212121")); 
		 				  } 
		 				  tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#ffffff")); 
		 				    //In this way access the TextView within Tab indicator 
		 				    RelativeLayout rl = (RelativeLayout) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()); 
		 				    TextView tabTextView = (TextView) rl.getChildAt(1); 
		 				    tabTextView.setTextColor(Color.parseColor("#212121")); 
		                            
		            }  
		        });  
		// The stored registration ID is read right after; storedevicetoweb runs only when it is
		// not the empty literal.
		C2DMessaging.register(this, "c2dm-sender@sportsclub.example");

		if (C2DMessaging.getRegistrationId(this) != "")
		{
			storedevicetoweb();
		}
	}
	/**
	 * Checked after each timer run; once it is true, the loop stops rescheduling.
	 */
	protected Boolean isComplete = false;
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every return to the foreground, so the alert reopens as long as notifyvar still
		// holds a payload.
		checknotify();
	}
	private void storedevicetoweb()
	{
		// The device ID and registration ID are URL-encoded so they can travel as query
		// parameters.
		String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
		grabURL(masterurl + "storedevice.asp?deviceID=" + URLEncoder.encode(android_id) +"&registrationID=" + URLEncoder.encode(C2DMessaging.getRegistrationId(this)));
	}
	protected void setpushmsgs( )
	{
	     // Sends the C2DM registration request straight to the Google services framework. The
	     // "app" PendingIntent identifies this package to it, and "sender" names the account
	     // allowed to push.
	     Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
	     intent.setPackage("com.google.android.gsf");
	     intent.putExtra("app", PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(), 0));
	     intent.putExtra("sender", "c2dm-sender@sportsclub.example");
	     startService(intent);
	}

	/**
	* Runs runNextTask after the given delay and repeats it until isComplete is set.
	*/
	protected void setTimer(long elapse)
	{
	     
	     /**
	     * A Runnable that is used as the timer action.
	     */
	     final long elapseTime = elapse;
	     // The Runnable reposts itself with the same delay after each run. For example,
	     // setTimer(60000) first fires after 60 s and then every 60 s until isComplete is true.
	     Runnable t = new Runnable(){
	           /**
	           * The code that will be executed when the timer triggers
	           */
	           public void run()
	           {
	                 runNextTask( );
	                 if ( isComplete != true )
	                       taskHandler.postDelayed(this, elapseTime);
	                 
	           }
	     };
	     taskHandler.postDelayed(t, elapse);
	}

	/**
	* The handler that will be used to deliver timer notifications.
	*/
	protected Handler taskHandler = new Handler();
	/**
	 * Text of the last news line that raised a notification; an identical text is not notified
	 * again.
	 */
	String oldnews = "";
	protected void runNextTask() {

		try {
		// The timestamp is day, month, year, hour, minute and second joined by "|". It is sent as
		// the date parameter and also shown as a toast.
		SimpleDateFormat formatter = new SimpleDateFormat ("dd|MM|yyyy|HH|mm|ss");
	    String reportDate = formatter.format(new Date());
	    Toast.makeText(getApplicationContext(), reportDate, Toast.LENGTH_LONG).show();
			URL url = new URL("http://www.sportsclub.example/devices/notifications.asp?date=" + reportDate);
			URLConnection conn = url.openConnection();
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String line;
			// Each line is read as "section|text". For example, "2|Match moved" has a section that
			// is not "0" and a text that differs from oldnews, so it raises a notification titled
			// Basketball and oldnews becomes "Match moved". A line without "|" throws and ends the
			// loop through the outer catch.
			while ((line = rd.readLine()) != null) {
				Toast.makeText(getApplicationContext(), line + "|" +oldnews, Toast.LENGTH_LONG).show();
				String[] separated = line.split("\\|");
				// Section "0" means nothing to report.
				if (!"0".equals(separated[0]) && !separated[1].equals(oldnews))
				{
					oldnews = separated[1];
					String ns = Context.NOTIFICATION_SERVICE;
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

					int icon = R.drawable.omonoia48;
					CharSequence tickerText = "Example Sports Club news update";
					long when = System.currentTimeMillis();

					Notification notification = new Notification(icon, tickerText, when);

					Context c = getApplicationContext();
					// Sections other than 1–4 keep this default title.
					CharSequence contentTitle = "My notification";
					if ("1".equals(separated[0])) {
						contentTitle = "Example Sports Club - Football";
					}
					if ("2".equals(separated[0])) {
						contentTitle = "Example Sports Club - Basketball";
					}
					if ("3".equals(separated[0])) {
						contentTitle = "Example Sports Club - Volleyball";
					}
					if ("4".equals(separated[0])) {
						contentTitle = "Example Sports Club - Futsal";
					}
					CharSequence contentText = "News update";
					Intent notificationIntent = new Intent(this, OmonoiaActivity.class);
					PendingIntent contentIntent = PendingIntent.getActivity(this,
							0, notificationIntent, 0);

					notification.setLatestEventInfo(c, contentTitle, contentText,
							contentIntent);

					// Shares id 1 with C2DMReceiver, so news and push notifications replace each
					// other.
					mNotificationManager.notify(1, notification);
				}
			}
			rd.close();

		} catch (Exception e) {
			// Any failure, whether network, parsing or a malformed line, is only logged; the next
			// timer run tries again.
			Log.w("dev", "news check failed", e);
		}

	}

}
