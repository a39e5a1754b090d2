/*
 * Schedule tab: a web view that shows the server's nextgames page for section 1 in the current
 * language and loads a bundled error page if a load fails. The language comes from GlobalVar.
 * onResume reloads when the language has changed since the last load, using oldlang as the marker.
 * The options menu changes the language: it saves the choice to preferences, updates GlobalVar and
 * rewrites the labels of the parent tab host. It also offers refresh and about.
 */
package ac.omonoia.nic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class basketball extends Activity {  
    WebView wv;  
    String masterurl = "http://www.sportsclub.example/devices/";
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
        wv = new WebView(this);  
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.getSettings().setJavaScriptEnabled(true);  
        // Any load error replaces the page with the bundled asset error page.
        wv.setWebViewClient(new WebViewClient(){  
        public void onReceivedError(WebView view, int errorCode,  
        String description, String failingUrl) {  
        //Connect to html file  
        wv.loadUrl("file:///android_asset/myerrorpage.html");  
        }  
        });   
        // 0 maps to GR and 1 to EN; any other value keeps the field's initial "GR". The field is
        // declared further down but is set at construction, before onCreate.
        int locale = GlobalVar.getInstance().getMyVar();
        if(locale == 0)
        {
        	thelang = "GR";
        }
        if(locale == 1)
        {
        	thelang = "EN";
        }
        wv.loadUrl(masterurl + "nextgames.asp?section=1&lang=" + thelang);
        
        //Loads the url on webview  
        setContentView(wv); 
		
	}
	/**
	 * Starts at 0. When onCreate has loaded Greek, the first onResume does not reload; when
	 * GlobalVar is 1, the first onResume loads the English page a second time.
	 */
	int oldlang = 0; 
	@Override
	public void onResume()
	{
		super.onResume();
		int locale = GlobalVar.getInstance().getMyVar();
	       if(oldlang != locale)
	       {
	    	   oldlang = locale;
	           if(locale == 0)
	           {
	           	thelang = "GR";
	           }
	           if(locale == 1)
	           {
	           	thelang = "EN";
	           }
	           wv.loadUrl(masterurl + "nextgames.asp?section=1&lang=" + thelang);
	       }
	}
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}
	String thelang = "GR";
	 
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.lang:
	       final CharSequence[] items = {"Ελληνικά", "English"};

	       AlertDialog.Builder builder = new AlertDialog.Builder(this);
	       builder.setTitle("Select language");
	       // The current GlobalVar value preselects a row, so it must be 0 or 1 to match items.
	       builder.setSingleChoiceItems(items, GlobalVar.getInstance().getMyVar(), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int item) {
	           	thelang = "GR";
	           if(item == 0)
	           {
	           	thelang = "GR";
	           }
	           if(item == 1)
	           {
	           	thelang = "EN";
	           }

	               wv.loadUrl(masterurl + "nextgames.asp?section=1&lang=" + thelang);
	               // oldlang is updated too, so this activity's next onResume does not reload the
	               // page just loaded.
	               GlobalVar.getInstance().setMyVar(item);
	               oldlang = item;
	               
	               // Same file and key that OmonoiaActivity.LoadPreferences reads at startup;
	               // commit writes synchronously.
	               SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
	               SharedPreferences.Editor editor = settings.edit();

	               //Save the chosen language
	               editor.putInt("language", item);

	               // Commit the edits!
	               editor.commit();
	               
	               // Relies on this activity being hosted by OmonoiaActivity. The tab indices 0–3
	               // and child 1 as the label TextView match the indicators built there.
	               TabActivity parent = (TabActivity) getParent(); 
	               TabHost tabHost=parent.getTabHost();
	               if(item == 0)
	               {
	            	   ((TextView)((RelativeLayout)tabHost.getTabWidget().getChildAt(0)).getChildAt(1)).setText("Ειδήσεις");
	            	   ((TextView)((RelativeLayout)tabHost.getTabWidget().getChildAt(1)).getChildAt(1)).setText("Πρόγραμμα");
	            	   ((TextView)((RelativeLayout)tabHost.getTabWidget().getChildAt(2)).getChildAt(1)).setText("Ομάδα");
	            	   ((TextView)((RelativeLayout)tabHost.getTabWidget().getChildAt(3)).getChildAt(1)).setText("Άλλα");
	               }
	               if(item == 1)
	               {
	            	   ((TextView)((RelativeLayout)tabHost.getTabWidget().getChildAt(0)).getChildAt(1)).setText("News");
	            	   ((TextView)((RelativeLayout)tabHost.getTabWidget().getChildAt(1)).getChildAt(1)).setText("Schedule");
	            	   ((TextView)((RelativeLayout)tabHost.getTabWidget().getChildAt(2)).getChildAt(1)).setText("Team");
	            	   ((TextView)((RelativeLayout)tabHost.getTabWidget().getChildAt(3)).getChildAt(1)).setText("More");
	               }
	               // Dismissing on the first tap makes a single tap both choose and close.
	               dialog.dismiss();
	           }
	       });
	       AlertDialog alert = builder.create();
	       alert.show();
	        return true;
	    case R.id.refresh:
	       wv.loadUrl(masterurl + "nextgames.asp?section=1&lang=" + thelang);
	        return true;
	    case R.id.about:
	        Intent i= new Intent();
	        i.setClass(this,about.class);
	        startActivity(i);
	        return true;
	    default:
	        // Unknown items are also reported as handled.
	        return true;
	    }
	}
}
