package com.DrareVo.CookWithAlia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;

public class RecipeScreenTest extends AppTestBase {

	@Test
	public void recipeScreenShowsTheRecipeAndItsPanelsVideoAndEmail() throws Exception {
		final ZoomRecepieActivity recipe = openRecipe();
		assertEquals("Lentil soup", ((TextView) recipe.findViewById(R.id.zoom_recepie_title)).getText().toString());
		assertEquals("Prep time:     15 min\nCook time:    30 min\nBake time:   0 min\nCool time:     0 min\nServes:           4\nComplexity:  Easy",
				recipe.complexImageText.getText().toString());
		waitFor(() -> recipe.getFileStreamPath("1_selected").exists());

		RelativeLayout panel = (RelativeLayout) recipe.findViewById(R.id.zoom_recepie_replaceble_layout);
		recipe.show_ingredients(null);
		TextView ingredients = (TextView) panel.findViewById(R.id.zoom_recepie_ingredients_text_onClick_ingredients);
		assertEquals("\n250 g red lentils\n1 onion\n1 l vegetable stock\n1 tsp cumin\n", ingredients.getText().toString());
		recipe.close_ingredients(null);
		assertEquals(0, panel.getChildCount());
		assertEquals(0, panel.getLayoutParams().height);
		recipe.show_directions(null);
		String directions = ((TextView) panel.findViewById(R.id.zoom_recepie_directions_text_show_view)).getText().toString();
		assertTrue(directions, directions.endsWith("\n\nStir well and blend until smooth.\n"));
		recipe.close_directions(null);
		assertEquals(0, panel.getChildCount());

		recipe.watch_video(null);
		Intent video = shadowOf(recipe).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://www.youtube.com/watch?v=abc123", video.getDataString());
		recipe.send_email(null);
		Intent email = shadowOf(recipe).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("Lentil soup", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("item_id=1&"));
	}
}
