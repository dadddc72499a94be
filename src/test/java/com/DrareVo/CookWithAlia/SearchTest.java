/*
 * Runs searches on the search screen reached from the home drawer and checks the rows shown. The
 * main test searches by name, then by words found in ingredients and in steps, and opens a result,
 * which records Chocolate mousse as the selected recipe. A search with no hits leaves the list
 * empty and shows an alert whose message starts with Oops!.
 */
package com.DrareVo.CookWithAlia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchTest extends AppTestBase {

	/**
	 * Set by each test before search is called.
	 */
	SearchActivity search;

	/** Runs a search for the text and returns the result list once the search has ended. */
	ListView search(String text) throws Exception {
		((EditText) search.findViewById(R.id.search_bar)).setText(text);
		// do_search takes the clicked view, but nothing reads it here, so null is passed.
		search.do_search(null);
		// a layout pass while the search runs finds the shown results unchanged
		ListView list = (ListView) search.findViewById(R.id.search_table);
		// Shrinking the list by one pixel forces a layout while the search may still be running.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
		// started stays true while the search runs, so waiting for it to clear waits for the
		// search to end.
		waitFor(() -> !search.started);
		// the search posts its results before it clears started
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void searchMatchesNameThenIngredientsThenStepsAndOpensTheRecipe() throws Exception {
		search = Robolectric.buildActivity(SearchActivity.class, HomeScreenTest.menu(launch(), "Search")).setup().get();
		ListView list = search("salad");
		assertEquals(2, list.getChildCount());
		assertEquals("Greek salad", CategoriesTest.rowName(list, 0));
		assertEquals("Potato salad", CategoriesTest.rowName(list, 1));
		assertEquals("Greek salad", CategoriesTest.rowName(search("feta"), 0));
		list = search("Whisk");
		assertEquals(1, list.getChildCount());
		assertEquals("Chocolate mousse", CategoriesTest.rowName(list, 0));

		// The click goes to the row's inner click layout, not to the list item.
		list.getChildAt(0).findViewById(R.id.recipes_cell_on_click_layout).performClick();
		assertEquals(ZoomRecepieActivity.class.getName(), nextStarted(search).getComponent().getClassName());
		assertEquals("Chocolate mousse", appState().selectedRecepie.get("name"));
	}

	@Test
	public void searchWithNoMatchSaysOops() throws Exception {
		search = Robolectric.buildActivity(SearchActivity.class, HomeScreenTest.menu(launch(), "Search")).setup().get();
		assertEquals(0, search("pineapple").getChildCount());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("Oops!"));
	}
}
