/*
 * Drives the recipe screen's Facebook button against the local server: it signs in when needed,
 * posts the recipe, and the activity's own follow-up removes the post again. One test checks the
 * posted attachment and that the new token and expiry are saved in the activity's private
 * preferences; the other seeds those preferences first and checks that the saved session is reused
 * as it is.
 */
package com.DrareVo.CookWithAlia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class FacebookTest extends AppTestBase {

	/** The post that the activity's follow-up read back, once it has deleted it again. */
	static JSONObject postedAndDeleted(final ZoomRecepieActivity recipe) throws Exception {
		recipe.findViewById(R.id.mFacebook).performClick();
		// The response comes through the Tests log tag, whose first entry is Got response:
		// followed by the post as JSON.
		String logged = waitFor(() -> ShadowLog.getLogsForTag("Tests").isEmpty() ? null : ShadowLog.getLogsForTag("Tests").get(0).msg);
		final JSONObject post = new JSONObject(logged.substring("Got response: ".length()));
		// Fetching the post by id gives an error once the follow-up has deleted it, so this waits
		// for that answer.
		waitFor(() -> recipe.facebook.request(post.getString("id"), new Bundle(), "GET").contains("error"));
		return post;
	}

	@Test
	public void facebookSignsInPostsTheRecipeAndTheFollowUpDeletesIt() throws Exception {
		ZoomRecepieActivity recipe = openRecipe();
		JSONObject attachment = postedAndDeleted(recipe).getJSONObject("attachment");
		assertEquals("Lentil soup", attachment.getString("name"));
		assertEquals("http://www.youtube.com/watch?v=abc123", attachment.getString("href"));
		assertEquals("http://www.recipes-site.example/images/lentil-soup.png", attachment.getJSONArray("media").getJSONObject(0).getString("src"));
		SharedPreferences prefs = recipe.getPreferences(Activity.MODE_PRIVATE);
		assertEquals(recipe.facebook.getAccessToken(), prefs.getString("access_token", null));
		assertTrue(prefs.getLong("access_expires", 0) > System.currentTimeMillis());
	}

	@Test
	public void validSavedSessionPostsWithoutSigningInAgain() throws Exception {
		// One minute ahead, so the seeded session is still valid while the test runs.
		long expires = System.currentTimeMillis() + 60000;
		// Activity.getPreferences uses the activity's class name as the file name, so writing this
		// file seeds what the recipe screen reads.
		appState().getSharedPreferences("ZoomRecepieActivity", Activity.MODE_PRIVATE).edit()
				.putString("access_token", "saved-token").putLong("access_expires", expires).commit();
		ZoomRecepieActivity recipe = openRecipe();
		postedAndDeleted(recipe);
		assertEquals("saved-token", recipe.facebook.getAccessToken());
		assertEquals(expires, recipe.facebook.getAccessExpires());
	}
}
