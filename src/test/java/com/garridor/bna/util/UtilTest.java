/*
 * Tests two utilities. The first checks that ReloadWebView keeps loading its current URL, switches
 * to a new one and stops on request. The second checks that MemoryImageCache, holding two entries,
 * drops an entry once a third is added, ignores null bitmaps and unreadable files, and empties on
 * clear.
 */
package com.garridor.bna.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;

import com.garridor.bna.util.image.MemoryImageCache;
import com.jy.bingsoo.Run;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	@Test
	public void theWebViewReloadsEverySecondUntilStopped() {
		WebView web = new WebView(RuntimeEnvironment.getApplication());
		ReloadWebView reload = new ReloadWebView(RuntimeEnvironment.getApplication(), 1, web, "http://a");
		Run.until(() -> "http://a".equals(shadowOf(web).getLastLoadedUrl()));
		reload.setUrl("http://b");
		// After setUrl, the following reload must load the new URL.
		Run.until(() -> "http://b".equals(shadowOf(web).getLastLoadedUrl()));
		reload.stop();
		// A URL loaded by hand after stop: any further reload would replace it.
		web.loadUrl("http://c");
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://c", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theMemoryCacheKeepsTheNewestBitmapsAndClears() throws Exception {
		MemoryImageCache cache = new MemoryImageCache(2);
		Bitmap one = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		Bitmap two = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		cache.addBitmap("one", one);
		cache.addBitmap("two", two);
		// A null bitmap is accepted without an error but is not kept, so its key reads back null.
		cache.addBitmap("none", (Bitmap) null);
		// Reading "one" before the next add matters: the later add then drops "two", not "one".
		assertSame(one, cache.getBitmap("one"));
		assertNull(cache.getBitmap("none"));

		File file = File.createTempFile("cache", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			two.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		cache.addBitmap("file", file);
		// The file is decoded into a bitmap, here the 3x3 one written above, so its width is 3.
		assertEquals(3, cache.getBitmap("file").getWidth());
		assertNull(cache.getBitmap("two"));
		// A path that does not exist yields no entry rather than an exception.
		cache.addBitmap("gone", new File(file.getPath() + ".missing"));
		assertNull(cache.getBitmap("gone"));

		cache.clear();
		assertNull(cache.getBitmap("one"));
		assertNull(cache.getBitmap("file"));
	}
}
