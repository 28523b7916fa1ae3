/*
 * Starts MainActivity and checks its banner: after an idle it holds two children, a default image
 * sized to GarriDor.getBannerHeight() and a LinearLayout wrapping a FrameLayout with another
 * image. The listener gets the result passed to onShowBannerResult. Removing the banner from its
 * parent clears its children and resets deploying.
 */
package com.jm.co.garridor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jy.bingsoo.MainActivity;
import com.jy.bingsoo.R;
import com.jy.bingsoo.Run;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GarriDorBannerTest {
	@Test
	public void theMainScreensBannerShowsTheDefaultArtKeepsItsListenerAndClearsWhenDetached() {
		MainActivity main = Run.start();
		GarriDorBanner banner = (GarriDorBanner) main.findViewById(R.id.banner);
		// The idle lets the banner finish laying out its children before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, banner.getChildCount());
		assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
		FrameLayout frame = (FrameLayout) ((LinearLayout) banner.getChildAt(1)).getChildAt(0);
		assertNotNull(((ImageView) frame.getChildAt(0)).getDrawable());
		assertEquals(GarriDor.getBannerHeight(), banner.getChildAt(0).getLayoutParams().height);

		final ArrayList<Boolean> results = new ArrayList<Boolean>();
		banner.setBannerListener(results::add);
		banner.onShowBannerResult(false);
		assertEquals(Boolean.FALSE, results.get(0));

		((ViewGroup) banner.getParent()).removeView(banner);
		assertEquals(0, banner.getChildCount());
		assertFalse(banner.deploying);
	}
}
