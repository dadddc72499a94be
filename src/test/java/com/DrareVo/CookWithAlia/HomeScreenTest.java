/*
 * Covers the home screen reached from the launcher: the pager of advertised recipes, its row of
 * dots, and the sliding drawer's menu buttons. The static helpers are shared, and other tests
 * reach their screens through menu. The pager test waits on the main looper for a cached image
 * file and then for the pager to move to page 1 without any input before checking which dot is
 * selected.
 */
package com.DrareVo.CookWithAlia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import org.junit.Test;

public class HomeScreenTest extends AppTestBase {

	/**
	 * Returns the index of the dot whose background came from R.drawable.selected_dot, or -1 if
	 * none did; the dots sit in the first child of dots_bar.
	 */
	static int selectedDot(AliaMenuClosedActivity home) {
		ViewGroup dots = (ViewGroup) ((RelativeLayout) home.findViewById(R.id.dots_bar)).getChildAt(0);
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.selected_dot) {
				return i;
			}
		}
		return -1;
	}

	/** Clicks the drawer's menu button with the given text and returns what it started. */
	static Intent menu(AliaMenuClosedActivity home, String text) {
		ViewGroup content = (ViewGroup) ((SlidingDrawer) home.findViewById(R.id.menu_slider_bar)).getContent();
		// Every button with the matching text is clicked; if none matches, nothing is clicked and
		// the returned intent is whatever was already queued, or null.
		for (int i = 0; i < content.getChildCount(); i++) {
			Button button = (Button) content.getChildAt(i);
			if (button.getText().toString().equals(text)) {
				button.performClick();
			}
		}
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void pagerShowsAdvertisedRecipesAndTapOpensTheRecipe() throws Exception {
		final AliaMenuClosedActivity home = launch();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.alia_menu_closed_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Pages are found by tag, which is the page index as a string.
		View page = pager.findViewWithTag("1");
		assertEquals("Apple crumble", ((TextView) page.findViewById(R.id.advertise_recipe_name)).getText().toString());
		waitFor(() -> home.getFileStreamPath("3_advertised").exists());
		// Before the pager moves on, the first dot must be the selected one.
		assertEquals(0, selectedDot(home));

		waitFor(() -> pager.getCurrentItem() == 1);
		assertEquals(1, selectedDot(home));

		page.performClick();
		assertEquals(ZoomRecepieActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		assertEquals("Apple crumble", appState().selectedRecepie.get("name"));
	}

	@Test
	public void drawerMenuOpensScreensAndSites() throws Exception {
		AliaMenuClosedActivity home = launch();
		assertEquals(CategoriesActivity.class.getName(), menu(home, "Categories").getComponent().getClassName());
		assertEquals(ConvertorActivity.class.getName(), menu(home, "Converter").getComponent().getClassName());
		assertEquals(SearchActivity.class.getName(), menu(home, "Search").getComponent().getClassName());
		for (String site : new String[] {"Facebook", "Twitter", "Website", "YouTube"}) {
			Intent intent = menu(home, site);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			// Only the first four letters of the scheme are compared, so http and https links both
			// pass.
			assertEquals("http", intent.getData().getScheme().substring(0, 4));
		}
	}
}
