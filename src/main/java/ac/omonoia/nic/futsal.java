package ac.omonoia.nic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * Tab screen showing the futsal page (default.asp) in a WebView. Language handling follows
 * football: 0 is "GR", 1 is "EN".
 */
public class futsal extends Activity {

	WebView wv;
	/**
	 * Last language value applied. It starts at 0 to match the "GR" default, and onResume compares
	 * it with GlobalVar.
	 */
	int oldlang=0;
	String thelang="GR";
	String masterurl="http://www.club.example/devices/";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    wv = new WebView(this);
	    wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	    // No shouldOverrideUrlLoading here. Because a WebViewClient is set, every link, including
	    // external sites, opens inside this WebView.
	    wv.getSettings().setJavaScriptEnabled(true);
	    wv.setWebViewClient(new WebViewClient() {
	        @Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	            wv.loadUrl("file:///android_asset/myerrorpage.html");  //load the html error page from asset
	        }
	    });
	    
	    // Values other than 0 or 1 leave thelang at "GR".
	    int locale = GlobalVar.getInstance().getMyVar();
		if (locale == 0){
			thelang = "GR";
		}
		if (locale == 1){
			thelang = "EN";
		}
		wv.loadUrl(masterurl+"default.asp?section=1&lang="+thelang);
	    	       
	    setContentView(wv);
	}
	
	/**
	 * Public so the page can be refreshed from outside with the current language.
	 */
	public void reloadweb(){
		wv.loadUrl(masterurl+"default.asp?section=1&lang="+thelang); //reload page with current language
	}
	
	@Override
	public void onResume() {
	    super.onResume();  // Always call the superclass method first

    	int locale = GlobalVar.getInstance().getMyVar(); //get language from global
	    // Another tab may change the shared language while paused. Reload only when it differs
	    // from the last applied value.
	    if (oldlang != locale) { //if language has changed while paused, update it!
	    	oldlang=locale;
	    	
			if (locale == 0){
				thelang = "GR";
			}
			if (locale == 1){
				thelang = "EN";
			}
	    	wv.loadUrl(masterurl+"default.asp?section=1&lang="+thelang); //reload page with new language
	    }
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
       // Inflate the menu; this adds items to the action bar if it is present.
       getMenuInflater().inflate(R.menu.menu, menu);
       return true;
    }
	
	@Override //to capture the back key press event
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        	// Consumes only the key-down. Back steps through page history and closes the screen
        	// once there is none.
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
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Handle item selection
       switch (item.getItemId()) {
          case R.id.refresh:
             wv.loadUrl(masterurl+"default.asp?section=1&lang="+thelang); //reload page with current language
             break;
          case R.id.lang:
             final CharSequence[] items = {"Ελληνικά", "English"}; //to show available choices
             //set title of the dialog
             AlertDialog.Builder builder = new AlertDialog.Builder(this);
             builder.setTitle("Select language");
             //to set item selected
             builder.setSingleChoiceItems(items, GlobalVar.getInstance().getMyVar(), new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int item) {
			            	 // Greek is the fallback for an index other than 0 or 1.
			            	 thelang = "GR";
			            		 if(item == 0){
			            			 thelang="GR";
			            		 }
			            		 if(item == 1){
			            			 thelang="EN";
			            		 }
                	 wv.loadUrl(masterurl+"default.asp?section=1&lang="+thelang); //reload page with new language
                	 GlobalVar.getInstance().setMyVar(item); //update global variable
                	 // Matching oldlang keeps onResume from reloading again.
                	 oldlang = item; //and local variable
                	 
                	//store last changes current settings of app to shared preferences
             		    SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
             		    SharedPreferences.Editor editor = settings.edit();
             		    editor.putInt("language", item);
             		    editor.commit();
                	 
                	//direct access to tabhost, to swap the text for tab names
             			TabActivity parentActivity = (TabActivity) futsal.this.getParent();
             			TabHost theTabHost = parentActivity.getTabHost();
             		 
             			// Expects four tabs, each a RelativeLayout whose child 1 is the label
             			// TextView.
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
                 // Closes the dialog on the first selection.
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
       // True is returned for any item id, handled or not.
       return true;
    }
    
}
