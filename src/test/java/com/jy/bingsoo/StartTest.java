/*
 * Checks the launch path: Splash fills the local catalogue and hands over to the main screen with
 * the friends tab shown, both with and without a Google account added.
 */
package com.jy.bingsoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashFillsTheCatalogueAndOpensTheFriendsTab() {
		MainActivity main = Run.start();
		// The catalogue that Splash fills holds 4 characters.
		assertEquals(4, Run.db().get_character_count());
		assertTrue(main.friendView.isVisible());
		assertFalse(main.liveView.isVisible());
		assertFalse(main.settingView.isVisible());
		assertTrue(main.findViewById(R.id.list) instanceof ListView);
	}

	@Test
	public void withoutAGoogleAccountTheMainScreenStillOpensAndIsBuiltAgainWhenRotated() {
		// Run.start is not used, so no Google account is added, and MainActivity is built below
		// without Splash's Intent.
		final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Run.until(() -> splash.isFinishing());
		Run.db().purchaseChar(1);
		// recreate rebuilds the activity as a rotation would; the friends tab stays shown and
		// lists the one bought character.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		assertTrue(main.friendView.isVisible());
		assertFalse(main.liveView.isVisible());
		assertEquals(1, ((ListView) main.friendView.getView().findViewById(R.id.list)).getAdapter().getCount());
	}
}
