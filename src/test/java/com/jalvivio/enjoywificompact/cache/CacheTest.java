package com.jalvivio.enjoywificompact.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvivio.enjoywificompact.gloable.GloableParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	/** Each save returns its own file, also while earlier saves are still being written. */
	@Test
	public void asyncSaveReturnsItsOwnFile() {
		ImageLoaclCache cache = ImageLoaclCache.getImageLoaclCache();
		Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 10; i++) {
			cache.saveImage(bitmap, "old" + i);
		}
		assertEquals(new File(GloableParams.context.getCacheDir(), "avatar.png"), cache.saveImage(bitmap, "avatar"));
	}

	/** A download that breaks off leaves no file, so the next download of the image is kept. */
	@Test
	public void brokenCopyIsNotCached() throws IOException {
		ImageLoaclCache cache = ImageLoaclCache.getImageLoaclCache();
		cache.saveImage(new InputStream() {
			int sent;

			@Override
			public int read() throws IOException {
				if (sent++ < 10) {
					return 'x';
				}
				throw new IOException("connection reset");
			}
		}, "banner");
		cache.saveImage(new ByteArrayInputStream("whole image".getBytes()), "banner");
		InputStream in = cache.getInputStream("banner");
		assertEquals("whole image", new String(in.readAllBytes()));
		in.close();
	}

	/** Removed and cleared bitmaps no longer count, so the next bitmap stays. */
	@Test
	public void memoryCacheFreesRemovedAndClearedBitmaps() {
		MemoryCache cache = MemoryCache.getSingleInstance();
		ReflectionHelpers.setStaticField(MemoryCache.class, "limit", 60000L); // a 480 KB heap's eighth
		MemoryCache.clear();
		cache.put("a", bitmap40k());
		cache.remove("a");
		cache.put("b", bitmap40k());
		assertNotNull(cache.get("b"));
		MemoryCache.clear();
		cache.put("c", bitmap40k());
		assertNotNull(cache.get("c"));
	}

	/** The same for views: the cache holds at most 10,000,000 bytes of backgrounds. */
	@Test
	public void viewCacheFreesRemovedAndClearedViews() {
		ImageViewCache cache = new ImageViewCache();
		cache.clear();
		cache.put("a", view6m());
		cache.remove("a");
		cache.put("b", view6m());
		assertNotNull(cache.get("b"));
		cache.clear();
		cache.put("c", view6m());
		assertNotNull(cache.get("c"));
	}

	/** 100 x 100 pixels of 4 bytes. */
	private static Bitmap bitmap40k() {
		return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
	}

	/** A view whose background is 1500 x 1000 pixels of 4 bytes. */
	private static ImageView view6m() {
		ImageView view = new ImageView(GloableParams.context);
		view.setBackground(new BitmapDrawable(GloableParams.context.getResources(), Bitmap.createBitmap(1500, 1000, Bitmap.Config.ARGB_8888)));
		return view;
	}
}
