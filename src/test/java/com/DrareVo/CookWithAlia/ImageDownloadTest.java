/*
 * Checks the queued image downloads of recipe rows against the local server, which records each
 * requested URL in server.requests. The first test sees an image fetched, shrunk and written to
 * the file named 1, then a rebuilt list showing both images with no further image request. The
 * second points one image at a path the server lacks and expects the queue to go on and the row to
 * fall back to no_image. The third builds the download view from an attribute set, as layout
 * inflation would.
 */
package com.DrareVo.CookWithAlia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;

public class ImageDownloadTest extends AppTestBase {

	/** The bitmap a recipe row shows once its queued download is done. */
	static Bitmap rowImage(CategoriesDescriptionActivity recipes, int row) throws Exception {
		ListView list = (ListView) recipes.findViewById(R.id.description_categories_table);
		// Each row is a QueuedCellLayout whose download view holds the ImageView as its first
		// child.
		final ImageView image = (ImageView) ((QueuedCellLayout) list.getChildAt(row)).getImageDownloadView().getChildAt(0);
		return waitFor(() -> image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	@Test
	public void missingImageIsDownloadedSubsampledAndLaterShownFromTheCache() throws Exception {
		CategoriesDescriptionActivity recipes = openCategory(0);
		// The decoded bitmap must come out at the subsampled size of 200 × 150.
		assertEquals(200, rowImage(recipes, 0).getWidth());
		assertEquals(150, rowImage(recipes, 0).getHeight());
		// Waiting on row 1 as well lets both queued downloads finish before the file and the
		// requests are checked.
		rowImage(recipes, 1);
		assertTrue(recipes.getFileStreamPath("1").exists());
		assertTrue(server.requests.contains("http://www.examplekitchen.example/images/lentil-soup.png"));

		// With the log cleared, the rebuilt screen must show both images with no request
		// containing images/, so they came from the cache.
		server.requests.clear();
		CategoriesDescriptionActivity again = Robolectric.buildActivity(CategoriesDescriptionActivity.class, recipes.getIntent()).setup().get();
		assertEquals(200, rowImage(again, 0).getWidth());
		rowImage(again, 1);
		assertFalse(server.requests.toString(), server.requests.toString().contains("images/"));
	}

	@Test
	public void failedDownloadMovesTheQueueOn() throws Exception {
		// Rewrites the copied data so the lentil soup image points at a file the server does not
		// have.
		String data = new String(Files.readAllBytes(dataFile), "UTF-8").replace("images/lentil-soup.png", "images/none.png");
		Files.write(dataFile, data.getBytes("UTF-8"));
		CategoriesDescriptionActivity recipes = openCategory(0);
		rowImage(recipes, 1);
		assertTrue(server.requests.contains("http://www.examplekitchen.example/images/none.png"));
		// A failed download leaves no cache file behind.
		assertFalse(recipes.getFileStreamPath("1").exists());
		ListView list = (ListView) recipes.findViewById(R.id.description_categories_table);
		// The list is drawn once before the failed row's ImageView is inspected.
		list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
		ImageView failed = (ImageView) ((QueuedCellLayout) list.getChildAt(0)).getImageDownloadView().getChildAt(0);
		assertEquals(R.drawable.no_image, shadowOf(failed.getDrawable()).getCreatedFromResId());
		assertEquals(ImageView.ScaleType.CENTER_INSIDE, failed.getScaleType());
	}

	@Test
	public void viewInflatedFromALayoutShowsItsDownload() throws Exception {
		// A view made through the two-argument constructor, as inflation does, must still load
		// once it has a URL and an id and startDownload is called.
		ImageDownloadISZvs1 view = new ImageDownloadISZvs1(Robolectric.buildActivity(ConvertorActivity.class).setup().get(), Robolectric.buildAttributeSet().build());
		view.setUrl("http://www.examplekitchen.example/images/lentil-soup.png");
		view.setIdd("inflated");
		view.startDownload();
		final ImageView image = (ImageView) view.getChildAt(0);
		waitFor(image::getDrawable);
	}
}
