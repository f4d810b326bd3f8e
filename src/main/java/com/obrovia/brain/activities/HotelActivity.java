/*
 * Shows the page named by the "pass_url" extra full screen in a WebView, with JavaScript and zoom
 * controls turned on. A nested WebViewClient keeps each followed link inside the view and shows a
 * progress overlay from the start of each page load until it finishes.
 */
package com.obrovia.brain.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.obrovia.brain.R;

public class HotelActivity extends AppCompatActivity {
    /**
     * Replaced in onCreate by the "pass_url" extra before anything is loaded.
     */
    String postUrl="https://brands.datahc.com/?a_aid=YOUR_AFFILIATE_ID&brandid=YOUR_BRAND_ID&languageCode=EN&mobile=1&currencyCode=INR";
    WebView hotel_web;
    RelativeLayout progessLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so the title and fullscreen
        // settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_hotel);
        // HomeActivity passes either the hotel address or the flight address here.
        postUrl=getIntent().getStringExtra("pass_url");
        progessLayout=(RelativeLayout)findViewById(R.id.progress_layout);
        hotel_web=(WebView)findViewById(R.id.hotel_web);
        // The client is set before loadUrl so that the first page also shows and hides the
        // overlay.
        hotel_web.setWebViewClient(new MyWebView());
        hotel_web.getSettings().setJavaScriptEnabled(true);
        hotel_web.getSettings().setSupportZoom(true);
         hotel_web.getSettings().setDisplayZoomControls(true);
        hotel_web.setHorizontalScrollBarEnabled(false);
        hotel_web.loadUrl(postUrl);
    }

    // Keeps navigation inside the WebView and toggles the progress overlay
    class MyWebView extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progessLayout.setVisibility(View.VISIBLE);
            Log.d("urlLoaded", "page started");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link is loaded in this same view, and returning true stops the system from
            // handing it to another app.
            view.loadUrl(url);
            Log.d("urlLoaded", url);
            return true;
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            Log.d("urlLoaded", "committed");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the overlay that onPageStarted showed for this load.
            progessLayout.setVisibility(View.GONE);
            Log.d("urlLoaded", "page finished");
        }
    }
}
