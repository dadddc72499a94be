/*
 * Walks the recipe screen for Lentil soup: its title and timing text, the cached main image, the
 * ingredients and directions panels, the video and email actions, and restoring the screen after
 * the process is restarted. The panel and action methods are called directly with a null view, as
 * their click handlers would receive a view. Both panels open in the same replaceable layout, and
 * each close must leave it empty.
 */
package com.DrareVo.CookWithAlia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecipeScreenTest extends AppTestBase {

	@Test
	public void recipeScreenShowsTheRecipeAndItsPanelsVideoAndEmail() throws Exception {
		final ZoomRecepieActivity recipe = openRecipe();
		assertEquals("Lentil soup", ((TextView) recipe.findViewById(R.id.zoom_recepie_title)).getText().toString());
		// The labels are padded with spaces so the values line up, and the exact spacing is part
		// of the assert.
		assertEquals("Prep time:     15 min\nCook time:    30 min\nBake time:   0 min\nCool time:     0 min\nServes:           4\nComplexity:  Easy",
				recipe.complexImageText.getText().toString());
		// The middle layout is drawn only once the file 1_selected exists.
		waitFor(() -> recipe.getFileStreamPath("1_selected").exists());
		RelativeLayout middle = (RelativeLayout) recipe.findViewById(R.id.mid_complex_image_layout);
		middle.draw(new Canvas(Bitmap.createBitmap(middle.getWidth(), middle.getHeight(), Bitmap.Config.ARGB_8888)));
		// After one draw, the last child of the middle layout is the download view, whose image
		// must use CENTER_INSIDE.
		ImageDownloadISZvs1 image = (ImageDownloadISZvs1) middle.getChildAt(middle.getChildCount() - 1);
		assertEquals(ImageView.ScaleType.CENTER_INSIDE, ((ImageView) image.getChildAt(0)).getScaleType());

		RelativeLayout panel = (RelativeLayout) recipe.findViewById(R.id.zoom_recepie_replaceble_layout);
		recipe.show_ingredients(null);
		TextView ingredients = (TextView) panel.findViewById(R.id.zoom_recepie_ingredients_text_onClick_ingredients);
		// Ingredients come one per line, between a leading and a trailing newline.
		assertEquals("\n250 g red lentils\n1 onion\n1 l vegetable stock\n1 tsp cumin\n", ingredients.getText().toString());
		recipe.close_ingredients(null);
		// Closing removes the panel's children and sets its height to zero.
		assertEquals(0, panel.getChildCount());
		assertEquals(0, panel.getLayoutParams().height);
		recipe.show_directions(null);
		String directions = ((TextView) panel.findViewById(R.id.zoom_recepie_directions_text_show_view)).getText().toString();
		// Only the ending is fixed: the last step follows a blank line and ends with a newline.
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
		// The email body carries a link with item_id=1 followed by more query parameters.
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("item_id=1&"));

		// the process was restarted on this screen: the recipe comes back from the saved state
		Bundle saved = new Bundle();
		recipe.onSaveInstanceState(saved);
		appState().selectedRecepie = null;
		// State saved by onSaveInstanceState and passed to setup must be enough to show the recipe
		// once selectedRecepie is null.
		ZoomRecepieActivity restored = Robolectric.buildActivity(ZoomRecepieActivity.class, recipe.getIntent()).setup(saved).get();
		assertEquals("Lentil soup", ((TextView) restored.findViewById(R.id.zoom_recepie_title)).getText().toString());
	}
}
