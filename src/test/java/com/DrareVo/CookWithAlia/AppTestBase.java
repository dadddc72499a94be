package com.DrareVo.CookWithAlia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import standin.RecipeServer;

/**
 * Starts the recipe server stand-in on a copy of its sample data and points the app's http://
 * requests and twitter4j at it, as the README's start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected RecipeServer server;
	protected Path dataFile;
	protected LoadingActivity loading;
	protected CategoriesActivity categoriesScreen;

	@Before
	public void startServer() throws Exception {
		Path dir = Files.createTempDirectory("recipes");
		dataFile = dir.resolve("recipes.txt");
		Files.copy(Paths.get("stubs/server/recipes.txt"), dataFile);
		Files.createSymbolicLink(dir.resolve("images"), Paths.get("stubs/server/images").toAbsolutePath());
		server = RecipeServer.start(0, dataFile);
		String local = "http://localhost:" + server.getPort();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("twitter4j.oauth.requestTokenURL", local + "/oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", local + "/oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", local + "/oauth/access_token");
		System.setProperty("twitter4j.restBaseURL", local + "/1.1/");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected AppDelegate appState() {
		return (AppDelegate) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition gives a value other than null or false. */
	protected static <T> T waitFor(Callable<T> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(20);
		}
		fail("timed out");
		return null;
	}

	/** The next activity the given one starts, once it has started one. */
	protected static Intent nextStarted(final Activity activity) throws Exception {
		return waitFor(() -> shadowOf(activity).getNextStartedActivity());
	}

	/** Starts the launcher and follows it through the splash to the home screen. */
	protected AliaMenuClosedActivity launch() throws Exception {
		loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent home = nextStarted(loading);
		return Robolectric.buildActivity(AliaMenuClosedActivity.class, home).setup().get();
	}

	/** Opens the recipes of the category at the given row, from the home screen. */
	protected CategoriesDescriptionActivity openCategory(int row) throws Exception {
		AliaMenuClosedActivity home = launch();
		categoriesScreen = Robolectric.buildActivity(CategoriesActivity.class, HomeScreenTest.menu(home, "Categories")).setup().get();
		((ListView) categoriesScreen.findViewById(R.id.categories_layout_main_table)).getChildAt(row).performClick();
		return Robolectric.buildActivity(CategoriesDescriptionActivity.class, nextStarted(categoriesScreen)).setup().get();
	}

	/** Opens the first advertised recipe, Lentil soup, from the home screen's pager. */
	protected ZoomRecepieActivity openRecipe() throws Exception {
		AliaMenuClosedActivity home = launch();
		((ViewPager) home.findViewById(R.id.alia_menu_closed_pager)).findViewWithTag("0").performClick();
		ActivityController<ZoomRecepieActivity> controller = Robolectric.buildActivity(ZoomRecepieActivity.class, nextStarted(home)).setup();
		controller.windowFocusChanged(true);
		return controller.get();
	}
}
