package ac.omonoia.nic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Tab screen showing the football news page in a WebView. GlobalVar's value picks the language: 0
 * is Greek ("GR"), 1 is English ("EN"). Any other value keeps the previous thelang.
 */
public class football extends Activity {

	WebView wv;
	/**
	 * Last language value this screen applied. onResume compares it with GlobalVar to decide
	 * whether to reload. It starts at 0 to match the "GR" default.
	 */
	int oldlang=0;
	String thelang="GR";
	String masterurl="http://www.club.example/devices/";
	/**
	 * Name of the preferences file. futsal and volleyball write to the same file through the
	 * literal "MyPrefsFile", so the names must stay equal.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    wv = new WebView(this);
	    wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	    wv.getSettings().setJavaScriptEnabled(true);
	    wv.setWebViewClient(new WebViewClient() {
	        @Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	            // Any load error swaps in the bundled error page. thelang is untouched, so refresh
	            // reloads the real page.
	            wv.loadUrl("file:///android_asset/myerrorpage.html");  //load the html error page from asset
	        }
	        
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url){ //open youtube and facebook links outside the app
        		// Only these exact prefixes open in an external app. Other schemes or hosts stay
        		// inside the WebView.
        		if(url.startsWith("http://www.youtube.com")) {
        			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        			startActivity(intent);
        		}else if(url.startsWith("http://www.facebook.com")) {
        			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        			startActivity(intent);
        		}else {
        			// Everything else loads here. Returning true below is correct only because
        			// this branch loads the URL itself.
        			view.loadUrl(url);
        		}
	        	return true;
	    	}
	    	
	    	
	    });
	    
	    // The first load happens here. oldlang is not set, so onResume may reload once if the
	    // value is 1.
	    int locale = GlobalVar.getInstance().getMyVar();
		if (locale == 0){
			thelang = "GR";
		}
		if (locale == 1){
			thelang = "EN";
		}
		wv.loadUrl(masterurl+"getnews.asp?section=1&lang="+thelang);
	    	       
	    setContentView(wv);
	}
	
	@Override
	public void onResume() {
	    super.onResume();  // Always call the superclass method first
	    int locale = GlobalVar.getInstance().getMyVar();
	    // Another tab may change the shared language while this one is paused. Reload only when
	    // the value differs from the one last applied.
	    if (oldlang != locale) { //if language has changed while paused, update it!
	    	oldlang=locale;
			if (locale == 0){
				thelang = "GR";
			}
			if (locale == 1){
				thelang = "EN";
			}
	    	wv.loadUrl(masterurl+"getnews.asp?section=1&lang="+thelang);
	    }
	}
	
	/**
	 * Public so other code can refresh this tab without a language change.
	 */
	public void reloadweb(){
		wv.loadUrl(masterurl+"getnews.asp?section=1&lang="+thelang); //reload page with current language
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
       // Inflate the menu; this adds items to the action bar if it is present.
       getMenuInflater().inflate(R.menu.menu, menu);
       return true;
    }
	
	@Override //capture the back key event
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        	// Only the key-down is consumed. Back walks the WebView history first and closes the
        	// screen only at its start.
        	if(event.getAction() == KeyEvent.ACTION_DOWN)
            {
        	    if (wv.canGoBack()) {
        	    	wv.goBack();
        	    } else {
        	           finish();
        	    }
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override //define the menu actions
    public boolean onOptionsItemSelected(MenuItem item) {
       // Handle item selection
       switch (item.getItemId()) {
          case R.id.refresh:
             wv.loadUrl(masterurl+"getnews.asp?section=1&lang="+thelang); //reload page with current language
             break;
          case R.id.lang:
             final CharSequence[] items = {"Ελληνικά", "English"};
             //set title of the dialog
             AlertDialog.Builder builder = new AlertDialog.Builder(this);
             builder.setTitle("Select language");
             // GlobalVar's value is used as the checked index, so 0 and 1 must keep matching the
             // order of items.
             builder.setSingleChoiceItems(items, GlobalVar.getInstance().getMyVar(), new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int item) {
            		 // Defaults to Greek for any index other than 0 or 1.
            		 thelang = "GR";
            		 if(item == 0){
            			 thelang="GR";
            		 }
            		 if(item == 1){
            			 thelang="EN";
            		 }
            		 wv.loadUrl(masterurl+"getnews.asp?section=1&lang="+thelang);
            		 GlobalVar.getInstance().setMyVar(item);//update the language variable
            		 // Keeps onResume from reloading a page that was just loaded.
            		 oldlang = item; //and the local copy, so onResume does not reload again
            		 
            		//store last changes current settings of app to shared preferences
         		    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
         		    SharedPreferences.Editor editor = settings.edit();
         		    editor.putInt("language", item);
         		    // commit() writes synchronously, so the choice is stored before the dialog
         		    // closes.
         		    editor.commit();
            		 
            		//direct access to tabhost, to swap the text for tab names
            			TabActivity parentActivity = (TabActivity) football.this.getParent();
            			TabHost theTabHost = parentActivity.getTabHost();
            		 
            			// Assumes four tabs whose indicator is a RelativeLayout with its label
            			// TextView at child index 1. A different tab layout makes these casts
            			// fail.
            			if(item == 0){
             		 
            				//direct access to tab strip child views and update text of tabs
            				((TextView) ((RelativeLayout) theTabHost.getTabWidget().getChildAt(0)).getChildAt(1)).setText("Ειδήσεις");
            				((TextView) ((RelativeLayout) theTabHost.getTabWidget().getChildAt(1)).getChildAt(1)).setText("Πρόγραμμα");
            				((TextView) ((RelativeLayout) theTabHost.getTabWidget().getChildAt(2)).getChildAt(1)).setText("Ομάδα");
            				((TextView) ((RelativeLayout) theTabHost.getTabWidget().getChildAt(3)).getChildAt(1)).setText("Άλλα");
            			}
                 if(item == 1){
                		 
                	//direct access to tab strip child views and update text of tabs
         			((TextView) ((RelativeLayout) theTabHost.getTabWidget().getChildAt(0)).getChildAt(1)).setText("News");
         			((TextView) ((RelativeLayout) theTabHost.getTabWidget().getChildAt(1)).getChildAt(1)).setText("Schedule");
         			((TextView) ((RelativeLayout) theTabHost.getTabWidget().getChildAt(2)).getChildAt(1)).setText("Team");
         			((TextView) ((RelativeLayout) theTabHost.getTabWidget().getChildAt(3)).getChildAt(1)).setText("More");
         		}
                 // Dismissing here lets one tap both choose and close.
                 dialog.dismiss();    //dismiss the dialog
             }
             });
             AlertDialog alert = builder.create();
             alert.show();
             break;
          case R.id.about:
             Intent intent = new Intent();
     		 intent.setClass(this, about.class);
     		 startActivity(intent);
             break;
       }
       // Returns true for every item, including ids not handled above.
       return true;
    }
    
    }
