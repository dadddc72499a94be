package com.DrareVo.CookWithAlia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter with OAuth: opens the authorization page in the browser, takes the
 * verifier from the callback that comes back here, stores the access token, then posts the
 * "tweet_msg" it was started with.
 */
public class PrepareRequestTokenActivity extends Activity {

	public static final String CALLBACK_URL = "cookwithalia-oauth://callback";

	private Twitter twitter;
	private RequestToken requestToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		twitter = TwitterUtils.createTwitter();
		// The token request is a network call, so it runs off the main thread.
		new Thread() {
			public void run() {
				try {
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL())));
				} catch (Exception e) {
					finish();
				}
			}
		}.start();
	}

	/**
	 * The browser comes back here through the callback URL; getIntent() still holds the intent
	 * that started the sign-in, with its tweet_msg.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final Uri uri = intent.getData();
		if (uri == null || !uri.toString().startsWith(CALLBACK_URL)) {
			return;
		}
		new Thread() {
			public void run() {
				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, uri.getQueryParameter("oauth_verifier"));
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PrepareRequestTokenActivity.this);
					prefs.edit()
							.putString(TwitterUtils.OAUTH_TOKEN, accessToken.getToken())
							.putString(TwitterUtils.OAUTH_TOKEN_SECRET, accessToken.getTokenSecret())
							.commit();
					TwitterUtils.sendTweet(prefs, getIntent().getStringExtra("tweet_msg"));
				} catch (Exception e) {
				}
				finish();
			}
		}.start();
	}
}
