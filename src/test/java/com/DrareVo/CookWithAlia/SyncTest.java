/*
 * Checks how a later start merges server data into what the first start saved, and that a server
 * answering 404 leaves the bundled data. The helpers read normalRecepies, a list of category maps
 * whose recepies entry is a list of recipe maps, and print the ids or names as list strings for
 * compact asserts.
 */
package com.DrareVo.CookWithAlia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

public class SyncTest extends AppTestBase {

	/** The ids of the recipes in the category at the given index, in order. */
	static String recipeIds(AppDelegate app, int category) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Object recipe : (ArrayList) app.normalRecepies.get(category).get("recepies")) {
			ids.add((String) ((HashMap) recipe).get("id"));
		}
		return ids.toString();
	}

	static String categoryNames(AppDelegate app) {
		ArrayList<String> names = new ArrayList<String>();
		for (HashMap category : app.normalRecepies) {
			names.add((String) category.get("name"));
		}
		return names.toString();
	}

	@Test
	public void laterStartMergesNewerRecipesAndDropsUnlistedAndMovedCopies() throws Exception {
		launch();
		String lastUpdate = appState().getUpdateString();
		// Edits the copied data before the second start: it drops recipe 4, moves recipe 2 from
		// category 1 to 3, makes one recipe newer, and adds recipe 8 to category 2 and an empty
		// category 5.
		String data = new String(Files.readAllBytes(dataFile), "UTF-8")
				.replaceAll("(?m)^\\[recipe\\]\\nid: 4\\n(.+\\n)*", "")
				.replace("id: 2\ncategory: 1", "id: 2\ncategory: 3")
				.replace("2025-04-12 09:30:00", "2030-01-01 09:30:00")
				+ "\n[recipe]\nid: 8\ncategory: 2\nname: Lemon tart\ndate: 2030-01-02 10:00:00\nstep: Bake.\n"
				+ "\n[category]\nid: 5\n";
		Files.write(dataFile, data.getBytes("UTF-8"));
		server.requests.clear();

		launch();
		AppDelegate app = appState();
		// The second sync asks with the update string stored by the first start instead of the
		// 1970 date.
		assertTrue(server.requests.contains("http://recipeserver.example/iphoneapi/recipes.php?category_id=1&date=" + lastUpdate));
		// Recipe 4 is gone, recipe 2 has moved ahead of 5 and 6 in the third category, and the new
		// recipe 8 leads the second.
		assertEquals("[1]", recipeIds(app, 0));
		assertEquals("[8, 3]", recipeIds(app, 1));
		assertEquals("[2, 5, 6]", recipeIds(app, 2));
		// Category 5 came with no name and is kept with an empty one.
		assertEquals("", app.normalRecepies.get(3).get("name"));
		assertEquals("2030-01-01 09:30:00", ((String) ((HashMap) ((ArrayList) app.normalRecepies.get(2).get("recepies")).get(0)).get("date")).trim());
	}

	@Test
	public void endpointsAnswering404LeaveTheLocalData() throws Exception {
		// With the data file gone the endpoints answer 404, so the result must match the bundled
		// data seen offline in LaunchTest.
		Files.delete(dataFile);
		launch();
		AppDelegate app = appState();
		assertEquals("[Soups, Desserts]", categoryNames(app));
		assertEquals("[1, 2, 7]", recipeIds(app, 0));
		assertEquals("[1, 2, 3, 4, 7]", app.recepiesListIds.toString());
		assertEquals(2, app.advertisedRecipesArr.size());
	}
}
