package com.DrareVo.CookWithAlia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

public class TwitterTest extends AppTestBase {

	@Test
	public void tweetSignsInFirstThenPostsTheRecipe() throws Exception {
		ZoomRecepieActivity recipe = openRecipe();
		String tweet = "Lentil soup\nhttp://www.youtube.com/watch?v=abc123";
		recipe.findViewById(R.id.btn_tweet).performClick();
		Intent signIn = shadowOf(recipe).getNextStartedActivity();
		assertEquals(PrepareRequestTokenActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals(tweet, signIn.getStringExtra("tweet_msg"));

		ActivityController<PrepareRequestTokenActivity> controller = Robolectric.buildActivity(PrepareRequestTokenActivity.class, signIn).setup();
		final PrepareRequestTokenActivity prepare = controller.get();
		Intent browser = nextStarted(prepare);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		HttpURLConnection authorize = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		authorize.setInstanceFollowRedirects(false);
		assertEquals(302, authorize.getResponseCode());
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(authorize.getHeaderField("Location"))));
		waitFor(prepare::isFinishing);
		assertEquals("[" + tweet + "]", server.statuses.toString());
		assertTrue(TwitterUtils.isAuthenticated(PreferenceManager.getDefaultSharedPreferences(recipe)));

		recipe.findViewById(R.id.btn_tweet).performClick();
		assertEquals("Tweet sent !", waitFor(ShadowToast::getTextOfLatestToast));
		assertEquals(2, server.statuses.size());
	}
}
