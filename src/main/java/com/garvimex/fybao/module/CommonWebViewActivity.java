/*
 * Displays a titled web page from an Intent-supplied URL, restoring the URL and title after
 * recreation. It drives a 0–100 progress bar from page-load progress and keeps every followed link
 * inside the same WebView. It also turns caching off so pages are fetched fresh, and fits wide
 * pages to the screen. The WebView is destroyed with the activity.
 */
package com.garvimex.fybao.module;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;

public class CommonWebViewActivity extends BaseFragmentActivity{
	private ProgressBar progressBar;
	private WebView newsWeb;
	 public static String TITLE = "title";
	 public static String URL = "url";
	    
	 public String title;
	 private String url;
	 
	@Override
	    public void onCreate(android.os.Bundle savedInstanceState) {
		
	        // Window features must be requested before content is set, so this call precedes
	        // super.onCreate and setContentView.
	        requestWindowFeature(Window.FEATURE_PROGRESS);
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_webview);
			setContentShown(false);
	        
	        url = this.getIntent().getStringExtra(URL);
	        // On recreation the saved URL replaces the Intent extra.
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
	    	
	    	setLeftAll(title);

	        progressBar = (ProgressBar) findViewById(R.id.progress);
	        progressBar.setMax(100);
			
			newsWeb = (WebView)findViewById(R.id.webviewview);
			newsWeb.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						// WebView reports progress from 0 to 100, which matches the setMax(100)
						// above.
						progressBar.setProgress(newProgress);
						if (newProgress == 100) {
							// Once hidden at 100, the bar is never made visible again here, so
							// later navigations in this activity show no progress.
							progressBar.setVisibility(View.GONE);
						}
					}
				});

			newsWeb.setWebViewClient(new WebViewClient() {

					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Each link loads in this same WebView, and returning true tells WebView
						// the host handled the URL, so no other app is asked to open it.
						view.loadUrl(url);
						return true;
					}
				});

			newsWeb.loadUrl(url);

			final WebSettings websettings = newsWeb.getSettings();
			websettings.setUseWideViewPort(true);
			websettings.setLoadWithOverviewMode(true);
			websettings.setAppCacheEnabled(false);
			// Together with the app cache being turned off, this makes each load go to the network
			// instead of using cached copies.
			websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// SINGLE_COLUMN lays page content out to fit the view's width.
			websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    }	    
	    @Override
		protected void onDestroy() {
			super.onDestroy();
			// super.onDestroy runs first, then the WebView is released and its reference cleared.
			newsWeb.destroy();
			newsWeb=null;
		}
}
