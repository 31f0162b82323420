/*
 * Runs an OAuth authorisation page in a WebView, using the client_id, client_secret, redirect_uri
 * and url extras. onCreate builds a thin progress bar above the WebView, clears its cache and
 * history, and loads the url. AuthWebViewClient keeps links inside the WebView and, the first time
 * a page on the expected host starts with a code parameter, requests a token with TokenCallback.
 * The callback fills the TokenStore singleton, saves it to the "oauth" preferences, closes this
 * screen and opens FileManagerAppFrame at "/" in online mode.
 */
package com.nornevik.api;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dq.filemanager.FileManagerAppFrame;

import app.filelist.DownloadListener;
import app.filelist.HttpError;
import app.filelist.NornevikApi;
import app.filelist.TokenStore;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Oauth extends Activity{
	public String clientId;
	public String clientSecret;
	public String redirectUri;
	public WebView webView;
	/**
	 * Set only in onPageStarted and never cleared, so each activity instance requests a token at
	 * most once.
	 */
	public boolean codeHandled = false;
	public ProgressBar progressBar;
	
	/**
	 * Receives the token endpoint's response.
	 */
	public class TokenCallback implements DownloadListener{

		@Override
		public void onComplete(String response,int id) {
			try {
                TokenStore store = TokenStore.getInstance();
                // The body is parsed once per field; a missing key throws JSONException, leaving
                // any earlier fields set in the store, nothing saved and the activity open.
                store.accessToken = new JSONObject(response).getString("access_token");
                store.expires = new JSONObject(response).getLong("expires_in");
                store.refreshToken = new JSONObject(response).getString("refresh_token");
                saveToken(store);
                // finish only marks the activity for closing, so the lines below still run and
                // start the next screen.
                finish();
                
                Intent intent = new Intent(
                    Oauth.this,
                    FileManagerAppFrame.class);
                intent.putExtra("isOnline", "true");
                intent.putExtra("path", "/");
                startActivity(intent);
			} catch (JSONException e) {
			    e.printStackTrace();
			}
		}

		/**
		 * Errors are ignored: the page stays open and codeHandled stays true, so no retry happens
		 * in this instance.
		 */
		@Override
		public void onError(HttpError error,int id) {
			
		}
		
	}
	
	/**
	 * Writes three keys to the private "oauth" preferences, each committed synchronously; readers
	 * must use these exact key spellings, "accecc_token", "refresh_token" and "expries".
	 */
	public void saveToken(TokenStore store) {
		SharedPreferences sp;
			sp = getSharedPreferences("oauth",MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("accecc_token", store.accessToken);
			editor.commit();
			
			sp = getSharedPreferences("oauth",MODE_PRIVATE);
			editor = sp.edit();
			editor.putString("refresh_token", store.refreshToken);
			editor.commit();
			
			sp = getSharedPreferences("oauth",MODE_PRIVATE);
			editor = sp.edit();
			editor.putLong("expries", store.expires);
			editor.commit();
			
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Full width and 5 pixels high, shown only while a page loads.
        LinearLayout.LayoutParams barParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        webView = new WebView(this);
        webView.setLayoutParams(webParams);
        
        progressBar = new ProgressBar(this, null,android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        progressBar.setLayoutParams(barParams);
        
        layout.addView(progressBar);
        layout.addView(webView);
        setContentView(layout);
        
        clientId = getIntent().getStringExtra("client_id");
        clientSecret = getIntent().getStringExtra("client_secret");
        redirectUri = getIntent().getStringExtra("redirect_uri");
        
        
        // The page cache, history and form data are cleared, and caching is turned off, so each
        // login starts fresh.
        webView.getSettings().setJavaScriptEnabled(true);//调用js
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true); 
        webView.clearHistory();
        webView.clearFormData();
        //设置Web视图
        webView.setWebViewClient(new AuthWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        // Loads the authorisation url passed in by the caller.
        webView.loadUrl(getIntent().getStringExtra("url"));
	}
	
	public class AuthWebViewClient extends WebViewClient{

		/**
		 * Every link is loaded in this same WebView; returning true tells WebView the navigation
		 * is handled.
		 */
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
           view.loadUrl(url);
           return true;
        }
		
		@Override
		public void onPageFinished(WebView view, String url) {
		    progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    progressBar.setVisibility(View.VISIBLE);
			// codeHandled makes sure the token is requested only once, even if more pages on the
			// same host start loading. A page there without a code leaves it unset.
			if(!codeHandled){
				if(url != null && url.startsWith("https://www.nornevik.com") && Uri.parse(url).getQueryParameter("code") != null){
					codeHandled = true;
					// Takes the code parameter's value alone, so "...?code=abc&x=1" yields "abc".
					String code = Uri.parse(url).getQueryParameter("code");
					try {
						// UnsupportedEncodingException is only logged, which leaves codeHandled
						// true and no token requested.
						NornevikApi.requestToken(clientId, clientSecret, code, redirectUri,new TokenCallback());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		    progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load, so the page stays blank.
			handler.cancel();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history first, and only closes the screen once there is no page
		// to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				webView.stopLoading();
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
