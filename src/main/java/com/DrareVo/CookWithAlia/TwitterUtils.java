/*
 * Builds twitter4j clients that carry the app's consumer key and secret, and posts a status with
 * the access token and secret read from the given preferences. isAuthenticated checks that both
 * stored values exist, so a caller can test it before relying on sendTweet, which throws whatever
 * the client throws.
 */
package com.DrareVo.CookWithAlia;

import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Posts tweets with the OAuth access token that PrepareRequestTokenActivity stores in the
 * preferences. twitter4j takes its server addresses from its own twitter4j.* settings.
 */
public class TwitterUtils {

	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";

	/**
	 * Both keys must be present: a stored token with no secret counts as not signed in.
	 */
	public static boolean isAuthenticated(SharedPreferences prefs) {
		return prefs.getString(OAUTH_TOKEN, null) != null && prefs.getString(OAUTH_TOKEN_SECRET, null) != null;
	}

	public static void sendTweet(SharedPreferences prefs, String msg) throws Exception {
		Twitter twitter = createTwitter();
		twitter.setOAuthAccessToken(new AccessToken(prefs.getString(OAUTH_TOKEN, ""), prefs.getString(OAUTH_TOKEN_SECRET, "")));
		twitter.updateStatus(msg);
	}

	static Twitter createTwitter() {
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		return twitter;
	}
}
