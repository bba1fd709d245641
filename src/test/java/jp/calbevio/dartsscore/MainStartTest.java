/*
 * Checks start-up on a screen wide enough for all four setup panels at once. The manifest's launch
 * intent must name Main, and Main must show the Game, PlayerName, Format and Options panels in
 * that order. The left arrow must be hidden and the start item must be on screen.
 */
package jp.calbevio.dartsscore;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

/** Start-up: the launcher activity of the manifest is Main, with its four panels and start item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class MainStartTest {
	@Test
	public void theLauncherStartsMainWithItsPanelsAndStartItem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher is read from the package manager's launch intent, so this fails if the
		// manifest names another launcher activity.
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		Main main = Robolectric.buildActivity(Main.class, launch).setup().visible().get();

		String[] titles = { "Game", "PlayerName", "Format", "Options" };
		// At 1280dp wide all four panels fit, so the window shows four; MainTest's phone-sized
		// screen shows one.
		assertEquals(4, main.getChildViewCount());
		assertEquals(titles.length, main.layout.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			Main.MainViewChildLayout panel = main.layouts.get(i);
			assertEquals(View.VISIBLE, panel.getVisibility());
			// Each panel's title is its second child.
			assertEquals(titles[i], ((TextView) panel.getChildAt(1)).getText().toString());
		}
		assertTrue(main.arrow_left != null && main.arrow_right != null);
		assertFalse(main.arrow_left.isVisible());
		View start = main.getWindow().getDecorView().findViewById(R.id.main_menu_nstart);
		assertTrue(start != null && start.isShown());
	}
}
