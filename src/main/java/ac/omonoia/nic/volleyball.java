package ac.omonoia.nic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Tab screen showing the volleyball page (omada.asp). Language is 0 for "GR" and 1 for "EN" via
 * GlobalVar. There is no back key handler, so Back leaves the screen instead of stepping through
 * page history.
 */
public class volleyball extends Activity {

	WebView wv;
	/**
	 * Starts at 0 to match the "GR" default. onResume compares it with GlobalVar.
	 */
	int oldlang=0;
	String thelang="GR";
	String masterurl="http://www.club.example/devices/";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    wv = new WebView(this);
	    wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	    wv.getSettings().setJavaScriptEnabled(true);
	    // Only errors are overridden. Links, including external ones, load inside this WebView.
	    wv.setWebViewClient(new WebViewClient() {
	        @Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	            wv.loadUrl("file:///android_asset/myerrorpage.html");  //load the html error page from asset
	        }
	    });
	    
	    // Any value besides 0 or 1 keeps "GR".
	    int locale = GlobalVar.getInstance().getMyVar();
		if (locale == 0){
			thelang = "GR";
		}
		if (locale == 1){
			thelang = "EN";
		}
		wv.loadUrl(masterurl+"omada.asp?section=1&lang="+thelang);
	    	       
	    setContentView(wv);
	}

	@Override
	public void onResume() {
	    super.onResume();  // Always call the superclass method first
	    int locale = GlobalVar.getInstance().getMyVar();
	    // The language can be changed from another tab while this one is paused. Reload only on a
	    // real change.
	    if (oldlang != locale) { //if language has changed while paused, update it!
	    	oldlang=locale;
			if (locale == 0){
				thelang = "GR";
			}
			if (locale == 1){
				thelang = "EN";
			}
	    	wv.loadUrl(masterurl+"omada.asp?section=1&lang="+thelang); //reload page with new language
	    }
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
       // Inflate the menu; this adds items to the action bar if it is present.
       getMenuInflater().inflate(R.menu.menu, menu);
       return true;
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Handle item selection
       switch (item.getItemId()) {
          case R.id.refresh:
             wv.loadUrl(masterurl+"omada.asp?section=1&lang="+thelang); //reload page with current language
             break;
          case R.id.lang:
             final CharSequence[] items = {"Ελληνικά", "English"};
             //set title of the dialog
             AlertDialog.Builder builder = new AlertDialog.Builder(this);
             builder.setTitle("Select language");
             // GlobalVar's value doubles as the checked index, so 0 and 1 must match the order of
             // items.
             builder.setSingleChoiceItems(items, GlobalVar.getInstance().getMyVar(), new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int item) {
            		 // Greek is the fallback for unexpected indexes.
            		 thelang = "GR";
            		 if(item == 0){
            			 thelang="GR";
            		 }
            		 if(item == 1){
            			 thelang="EN";
            		 }
            		 wv.loadUrl(masterurl+"omada.asp?section=1&lang="+thelang); //reload page with new language
                	 GlobalVar.getInstance().setMyVar(item);//update global variable
                	 oldlang = item; //set new local variable for changes check
                	 
             		//store last changes current settings of app to shared preferences
             		    SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
             		    SharedPreferences.Editor editor = settings.edit();
             		    editor.putInt("language", item);
             		    editor.commit();
                	 
                	 //direct access to tabhost, to swap the text for tab names
          			TabActivity parentActivity = (TabActivity) volleyball.this.getParent();
          			TabHost theTabHost = parentActivity.getTabHost();
          		 
          			// Relies on four tabs with the label TextView at child index 1 of a
          			// RelativeLayout.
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
                 // A single tap selects and closes.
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
       // Every item id returns true, even unhandled ones.
       return true;
    }
    
    }
