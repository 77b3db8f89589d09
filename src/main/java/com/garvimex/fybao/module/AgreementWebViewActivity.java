/*
 * Shows a titled page whose URL and title come from Intent extras, or from saved state when the
 * activity is recreated. The page loads once into a WebView with default settings, and the WebView
 * is destroyed together with the activity.
 */
package com.garvimex.fybao.module;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;

public class AgreementWebViewActivity  extends BaseFragmentActivity{
	private ProgressBar progressBar;
	private WebView newsWeb;
	 public static String TITLE = "title";
	 public static String URL = "url";
	    
	 public String title;
	 private String url;
	 
	@Override
	    public void onCreate(android.os.Bundle savedInstanceState) {
		
	        // Window features must be requested before content is set, so this call comes before
	        // super.onCreate and setContentView.
	        requestWindowFeature(Window.FEATURE_PROGRESS);
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_webview);
			setContentShown(false);
	        
	        url = this.getIntent().getStringExtra(URL);
	        // On recreation the saved value replaces the Intent extra, so both sources use the
	        // same URL key.
	        if (savedInstanceState != null) {
	            url = savedInstanceState.getString(URL);
	        }
	        
	        title = this.getIntent().getStringExtra(TITLE);
	        if (savedInstanceState != null) {
	          title = savedInstanceState.getString(TITLE);
	        }

	        initView();
	    }

	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        outState.putString(URL, url);
	        outState.putString(TITLE, title);
	    }

		private void initView() {
	    	
	    	// The title must already be read from the Intent or saved state, which onCreate does
	    	// before calling initView.
	    	setLeftAll(title);

	        progressBar = (ProgressBar) findViewById(R.id.progress);
	        progressBar.setMax(100);
			
	        newsWeb = (WebView) findViewById(R.id.webviewview);
	        newsWeb.loadUrl(url);

	    }	    
	    @Override
		protected void onDestroy() {
			super.onDestroy();
			// super.onDestroy runs first, then the WebView is destroyed and its reference cleared.
			newsWeb.destroy();
			newsWeb=null;
		}
}
