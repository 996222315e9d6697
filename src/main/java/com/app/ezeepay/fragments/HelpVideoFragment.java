/*
 * Shows a fixed web page in a WebView with JavaScript enabled, and shows the progress dialog while
 * it loads. The layout is inflated directly in onCreateView instead of through getLayoutId. Every
 * link followed inside the page loads in the same WebView.
 */
package com.app.ezeepay.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ezeepay.R;

public class HelpVideoFragment extends BaseFragment {

    WebView webview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment_help_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns on the window's own progress indicator, which setProgress below drives.
        getActivity().getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);


        webview = getView().findViewById(R.id.help_webview);

        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // The dialog is shown on every progress update and hidden once progress reaches
                // 100. Progress runs 0 to 100, and multiplying by 100 maps it onto the window's 0
                // to 10000 scale; for example, 50 becomes 5000.
                showHideProgressDialog(true);
                if (getActivity() != null) {
                    getActivity().setProgress(progress * 100);
                }
                if(progress == 100) {
                    showHideProgressDialog(false);

                }
            }
        });

        webview.setWebViewClient(new HelloWebViewClient());
        String url = "https://www.youtube.com/watch?v=WqcjI4rpiTE";

        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
    }

    private class HelloWebViewClient extends WebViewClient {
        /**
         * Loading the URL here and returning true keeps every navigation inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;

        }
    }


    @Override
    public int getLayoutId() {
        // Returns 0 because onCreateView inflates the layout itself.
        return 0;
    }

    @Override
    public void initializeUi() {

    }
}
