/*
 * Checks the category screen through to a recipe. The third category row leads to a list of its
 * two salads, and clicking the second row starts the recipe screen and records Potato salad as the
 * selected recipe. Rebuilding the list after the in-memory recipes are emptied must still show the
 * same rows.
 */
package com.DrareVo.CookWithAlia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoriesTest extends AppTestBase {

	/**
	 * Reads the name label of one row; SearchTest reuses it on its result list, whose rows carry
	 * the same label id.
	 */
	static String rowName(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.description_categories_table_cell_name)).getText().toString();
	}

	@Test
	public void categoryRowOpensItsRecipesAndARecipeOpensTheRecipeScreen() throws Exception {
		CategoriesDescriptionActivity recipes = openCategory(2);
		ListView categories = (ListView) categoriesScreen.findViewById(R.id.categories_layout_main_table);
		assertEquals(3, categories.getChildCount());
		assertEquals("Salads & dressings", ((TextView) categories.getChildAt(2).findViewById(R.id.categories_txtview)).getText().toString());
		ListView list = (ListView) recipes.findViewById(R.id.description_categories_table);
		assertEquals(2, list.getChildCount());
		assertEquals("Greek salad", rowName(list, 0));
		assertEquals("Potato salad", rowName(list, 1));

		shadowOf(list).performItemClick(1);
		Intent intent = shadowOf(recipes).getNextStartedActivity();
		assertEquals(ZoomRecepieActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Potato salad", appState().selectedRecepie.get("name"));

		// the process was restarted on this screen: its recipes come back from the saved file
		appState().normalRecepies = new ArrayList<HashMap>();
		// Reusing the first screen's intent keeps the chosen category, so a Greek salad row here
		// shows the list was rebuilt without the in-memory data emptied above.
		recipes = Robolectric.buildActivity(CategoriesDescriptionActivity.class, recipes.getIntent()).setup().get();
		assertEquals("Greek salad", rowName((ListView) recipes.findViewById(R.id.description_categories_table), 0));
	}
}
