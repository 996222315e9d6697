/*
 * Shows a full-screen activity whose body is HTML rendered in a WebView. onCreate builds a
 * vertical layout and may add the custom action bar. It picks a background from the
 * ir_screenBackgroundImg setting, shows an indeterminate progress bar and starts HtmlFetchRunnable
 * on a new thread. showHtml appends a ScrollView holding a WebView with the given markup. On any
 * failure it records an error in the preferences and finishes the activity.
 */
package com.ixvora.ixvora.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.ixvora.ixvora.config.IRPreferences;
import com.ixvora.ixvora.tracking.BackgroundImageTask;
import com.ixvora.ixvora.tracking.Logger;

public class IRInActiveCampaign extends Activity {
    /**
     * Root view, set as the content view; it receives the action bar, the progress bar and later
     * the WebView, in that order.
     */
    LinearLayout contentLayout;
    IRPreferences settings;
    ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getActionBar() != null) {
			getActionBar().hide();
		}

        contentLayout = new LinearLayout(this);
		settings = new IRPreferences(this);

        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // A missing setting counts as 1, so the action bar is shown unless the setting holds
        // another value.
        if (settings.getInt("ir_showActionbarOnScreen", 1) == 1) {
            ActionBarView actionView = new ActionBarView(this);
            contentLayout.addView(actionView.buildLayout());
            contentLayout.setFitsSystemWindows(true);
        }

		// A zero id means the string resource does not exist, so the default background color is
		// used.
		int backgroundImgId = settings.getStringId("ir_screenBackgroundImg");
		if(backgroundImgId!=0) {
			String backgroundImg =  getString(backgroundImgId);

			int identifier = settings.getDrawableId(backgroundImg);

			// The checks run in order. An image file name is loaded asynchronously by
			// BackgroundImageTask, then a drawable resource with that name is tried, then an
			// rgba(...) string, then a hex color. Anything else falls back to
			// ir_share_screen_background_color, which defaults to white.
			if(backgroundImg.endsWith(".jpg") || backgroundImg.endsWith(".png") || backgroundImg.endsWith(".jpeg") || backgroundImg.endsWith(".gif")) {
				//load background
				BackgroundImageTask backgroundImageTask = new BackgroundImageTask(new InactiveCampaignBackgroundCallback(this));
				backgroundImageTask.execute(backgroundImg);
			}else if(identifier!=0) {
				Drawable myDrawable = this.getResources().getDrawable(identifier);
				this.contentLayout.setBackgroundDrawable(myDrawable);
			}else if(backgroundImg.startsWith("rgba(")) {
				int rgba[] = settings.parseRgba(backgroundImg);
				contentLayout.setBackground(new ColorDrawable(Color.argb(rgba[0], rgba[1], rgba[2], rgba[3])));
			}else if(backgroundImg.startsWith("#")) {
				// Only the #RRGGBB form is accepted. For example, #1A2B3C has seven characters and
				// is parsed, while #FFF is logged as a warning and gets the fallback color.
				if(backgroundImg.length()==7) {
					this.contentLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(backgroundImg)));
				}else {
					Logger.log(Logger.LogLevel.ERROR, "IR-IAC", "**Color Code Warning** Hex color code format is not correct. Correct format is: #RRGGBB", 1);
					this.contentLayout.setBackgroundColor(settings.getColor("ir_share_screen_background_color", "#ffffff"));
				}
			}else {
				contentLayout.setBackgroundColor(settings.getColor("ir_share_screen_background_color", "#ffffff"));
			}
		}else {
			contentLayout.setBackgroundColor(settings.getColor("ir_share_screen_background_color", "#ffffff"));
		}
		// The progress bar is added after setContentView and before loading starts, so it stays
		// visible while HtmlFetchRunnable works on its own thread.
		setContentView(contentLayout);
        progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        this.contentLayout.addView(progressBar);
        startLoading();
	}

    private void startLoading() {
        HtmlFetchRunnable initializer;
        initializer = new HtmlFetchRunnable(this);
        (new Thread(initializer)).start();
    }
	
	/**
	 * Each call adds another ScrollView below the existing children; a successful call does not
	 * hide the progress bar here.
	 */
	final void showHtml(String html) {
		try {
			WebView webView;
            ScrollView scrollView = new ScrollView(this);
            this.contentLayout.addView(scrollView);
			
	    	LinearLayout ll_webview_container = new LinearLayout(this);
	    	ll_webview_container.setOrientation(LinearLayout.VERTICAL);
	    	ll_webview_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	ll_webview_container.setGravity(Gravity.CENTER_HORIZONTAL);

            scrollView.addView(ll_webview_container);
			
			webView = new WebView(this);
			
			webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			webView.setBackgroundColor(Color.TRANSPARENT);

            //configure web view
            WebSettings webSettings = webView.getSettings();
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            // Hardware layers are used from KitKat on, and software layers on older versions.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			ll_webview_container.addView(webView);

            // The client is attached after loading has started, and it is given this activity.
            webView.setWebViewClient(new CampaignWebViewClient(this));
					
		}catch(Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-IAC", "Error3 = "+e, 0);
			// An error while building the views hides the spinner, records the error in the
			// preferences and closes the activity.
			if(this.progressBar!=null) {
				this.progressBar.setVisibility(View.GONE);
			}
			this.settings.setError(true);
			finish();
		}
	}

}
