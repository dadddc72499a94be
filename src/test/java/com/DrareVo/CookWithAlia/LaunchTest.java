/*
 * Follows the splash screen on a first start online and offline, and when it is left early.
 * Online, the app syncs from the server and writes the three lists it holds to files that read
 * back equal. Offline, it keeps the recipes bundled with the app and shows a Sorry dialog without
 * asking the server. A splash destroyed before parsing ends must not open the home screen later.
 */
package com.DrareVo.CookWithAlia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ProgressBar;

import com.DrareVo.CookWithAlia.Managers.FileManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstStartShowsTheSplashSyncsAndOpensHome() throws Exception {
		launch();
		// The progress bar must end full at 100 once loading is done.
		assertEquals(100, ((ProgressBar) loading.findViewById(R.id.loading_progress_bar)).getProgress());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AppDelegate app = appState();
		assertEquals("[Soups, Desserts, Salads & dressings]", SyncTest.categoryNames(app));
		assertEquals("[1, 2]", SyncTest.recipeIds(app, 0));
		assertEquals("[3, 4]", SyncTest.recipeIds(app, 1));
		assertEquals("[5, 6]", SyncTest.recipeIds(app, 2));
		assertEquals("Lentil soup", app.advertisedRecipesArr.get(0).get("name"));
		assertEquals("[1, 2, 3, 4, 5, 6]", app.recepiesListIds.toString());
		// On a first start the request for category 1 carries a date in 1970.
		assertTrue(server.requests.contains("http://recipeserver.example/iphoneapi/recipes.php?category_id=1&date=01-01-1970-01-01-01"));
		FileManager files = new FileManager();
		assertEquals(app.normalRecepies, files.readObjectFromFile(app, "normalRecepies.rcp"));
		assertEquals(app.advertisedRecipesArr, files.readObjectFromFile(app, "advertisedRecepies.rcp"));
		assertEquals(app.recepiesListIds, files.readObjectFromFile(app, "allRecepiesIds.lis"));
	}

	@Test
	public void offlineFirstStartKeepsTheBundledRecipesAndSaysSorry() throws Exception {
		// A null active network makes the app see itself as offline.
		ConnectivityManager cm = (ConnectivityManager) appState().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		launch();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sorry", shadowOf(alert).getTitle().toString());
		// The bundled data differs from the server's: the first category holds recipe 7, and the
		// whole list is 1, 2, 3, 4 and 7.
		assertEquals("[1, 2, 7]", SyncTest.recipeIds(appState(), 0));
		assertEquals("[1, 2, 3, 4, 7]", appState().recepiesListIds.toString());
		assertFalse(server.requests.toString().contains("iphoneapi"));
	}

	@Test
	public void leavingTheSplashEarlyOpensNothingLater() throws Exception {
		ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
		splash.pause().stop().destroy();
		// After the splash is destroyed, the test waits for parsing to finish and four more
		// seconds, so any delayed start of home would already be recorded.
		waitFor(() -> splash.get().parsingFinished);
		final long later = System.currentTimeMillis() + 4000;
		waitFor(() -> System.currentTimeMillis() > later);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
