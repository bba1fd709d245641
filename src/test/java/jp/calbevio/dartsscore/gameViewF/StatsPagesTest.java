/*
 * Robolectric tests of the pages beside the Game page: the four pages and their titles, and the
 * Average/Counts rows after a leg and after undoing it. They also cover the player choice that
 * narrows a side to one player, the Scores page's set list and leg sheet, and the Graph page's
 * action bar list and charts. A final test checks the tablet layout, where the game stands beside
 * a three-page pager. Legs are played through the base class's key helpers, or written straight
 * into the leg model when twelve are needed. Native graphics mode lets the charts draw into real
 * bitmaps.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.gameModel.ZeroOneGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The pager and its Average/Counts, Scores and Graph pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatsPagesTest extends GameTestBase {

	/** 301, two players a team: PlayerA-1 180, PlayerA-2 81, PlayerA-1 goes out on 40 with 2 darts (8 darts). */
	private void playALeg() {
		// Clicks Main's views for the setup the Javadoc names before the start item is chosen.
		start(SEED + 2, PLAYERS + 1);
		playTo40();
		// Item 1 is the 2-dart checkout, so the leg takes 3 + 3 + 2 = 8 darts.
		checkOut(1);
	}

	/** label -> {left, right} as DetailScoreFragment's rows show them. */
	private Map<String, String[]> detailRows() {
		// Each row is built fresh through the adapter with no recycled view and keyed by its label
		// text, so a repeated label would keep only its last row.
		DetailScoreFragment f = findFragment(DetailScoreFragment.class);
		ListView list = (ListView) f.findViewById(R.id.listView);
		ListAdapter adapter = list.getAdapter();
		Map<String, String[]> rows = new HashMap<String, String[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.put(text(row, R.id.TextView_label), new String[] { text(row, R.id.TextView_left), text(row, R.id.TextView_right) });
		}
		return rows;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void thePagerHoldsGameAverageCountsScoresAndGraph() {
		// No clicks on Main: the match starts with Main's default choices.
		start();
		// Item 0 of the first-thrower dialog lets team 1 throw first.
		chooseItem(0);
		PagerAdapter adapter = pager().getAdapter();
		assertEquals(4, adapter.getCount());
		String[] titles = { "Game", "Average/Counts", "Scores", "Graph" };
		Class<?>[] pages = { ZeroOneView_vsPerson.class, DetailScoreFragment.class, SetScoreFragment.class, GraphFragment.class };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], adapter.getPageTitle(i));
			// Each page is shown before its fragment is looked up, so the pager has made that
			// page.
			showPage(i);
			assertTrue(pages[i].isInstance(findFragment(pages[i])));
		}
	}

	@Test
	public void averageCountsFollowTheLegsAndTheirUndo() {
		playALeg();
		showPage(1);
		Map<String, String[]> rows = detailRows();
		// One leg won in 8 darts.
		assertEquals("8.00", rows.get("Darts ave.")[0]);
		// 301 points in 8 darts is 37.625, shown with two decimals as 37.62.
		assertEquals("37.62", rows.get("Score ave.")[0]);
		// Two rounds are 6 darts, and 120 / 6 = 20.00.
		assertEquals("20.00", rows.get("Score ave.")[1]); // 120 in 2 rounds
		assertEquals("1", rows.get("180")[0]);
		assertEquals("0", rows.get("100+")[0]);
		// HighOff is the highest checkout, the 40.
		assertEquals("40", rows.get("HighOff")[0]);
		assertEquals("1", rows.get("Legs won(Total)")[0]);
		// Short is the fewest darts in a won leg.
		assertEquals("8", rows.get("Short")[0]);
		assertEquals("1", rows.get("8 darts")[0]);
		// Team 2 has no 8-dart leg, so its side reads 0.
		assertEquals("0", rows.get("8 darts")[1]);

		showPage(0);
		// The menu item with Yes takes back the finished leg. The rows are then read again from
		// the same fragment.
		menu(R.id.menu_return_previous_game);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		rows = detailRows();
		// The 8 darts row is shown only while some leg was won in 8 darts.
		assertNull(rows.get("8 darts"));
		assertEquals("0", rows.get("Legs won(Total)")[0]);
		assertEquals("0", rows.get("Short")[0]);
	}

	@Test
	public void thePlayerChoiceChangesTheSidesShown() {
		playALeg();
		showPage(1);
		menu(R.id.menu_choice_player);
		ListView choices = (ListView) dialog().findViewById(R.id.SelectArea);
		BaseAdapter adapter = (BaseAdapter) choices.getAdapter();
		assertEquals(3 + 3 + 3, adapter.getCount()); // teams, then each team's header and 2 players
		// Rows 0 to 2 are the team choices and row 3 is team 1's header, so row 4 is its first
		// player.
		View row = adapter.getView(4, null, choices); // PlayerA-1
		assertEquals("PlayerA-1", text(row, R.id.TextView_label));
		// The left radio button puts this player on the left side.
		row.findViewById(R.id.RadioButton_left).performClick();
		clickButton(DialogInterface.BUTTON_POSITIVE);
		DetailScoreFragment f = findFragment(DetailScoreFragment.class);
		assertEquals("Team1/PlayerA-1", text(f.getView(), R.id.TextView_left_name));
		assertEquals("Team2", text(f.getView(), R.id.TextView_right_name));
		// PlayerA-1 threw 180 and went out on 40 with 2 darts: 220 in 5 darts
		assertEquals("44.00", detailRows().get("Score ave.")[0]);
	}

	@Test
	public void scoresListSetsAndEachFinishedLegsScoreSheet() {
		playALeg();
		showPage(2);
		SetScoreFragment f = findFragment(SetScoreFragment.class);
		// The expandable list is the first child of the fragment's line container.
		ExpandableListView list = (ExpandableListView) ((ViewGroup) f.findViewById(R.id.line)).getChildAt(0);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		View group = adapter.getGroupView(0, false, null, list);
		assertEquals("Set1", text(group, R.id.GroupTextView01));
		// Sets won: 1 for team 1, 0 for team 2.
		assertEquals("1", text(group, R.id.GroupTextView02));
		assertEquals("0", text(group, R.id.GroupTextView04));
		ViewGroup results = (ViewGroup) group.findViewById(R.id.Relative_LegResult);
		assertEquals(1, results.getChildCount());
		assertEquals("Leg1", text(results.getChildAt(0), R.id.TextView_title));
		// The winner's side shows its darts; the loser's side shows a dash.
		assertEquals("8", text(results.getChildAt(0), R.id.TextView_left));
		assertEquals("-", text(results.getChildAt(0), R.id.TextView_right));

		assertEquals(1, adapter.getChildrenCount(0));
		View child = adapter.getChildView(0, 0, true, null, list);
		assertEquals("Winner:Team1", text(child, R.id.TextView02));
		assertEquals("8Darts", text(child, R.id.TextView03));
		ViewGroup sheet = (ViewGroup) child.findViewById(R.id.ScoreSheet);
		assertEquals(2 + 3, sheet.getChildCount()); // names, header, three rounds
		// Child 4 is the third round: team 1's 40 checkout with x2 for its 2 darts. Team 2's cell
		// is empty because the leg ended before team 2 threw.
		ViewGroup last = (ViewGroup) sheet.getChildAt(4);
		assertEquals("40", ((TextView) last.getChildAt(0)).getText().toString());
		assertEquals("x2", ((TextView) last.getChildAt(1)).getText().toString());
		assertEquals("", ((TextView) last.getChildAt(3)).getText().toString());
	}

	@Test
	public void theGraphPageOffersItsChartsInTheActionBar() {
		start();
		chooseItem(0);
		showPage(3);
		GraphFragment f = findFragment(GraphFragment.class);
		ActionBar bar = activity.getSupportActionBar();
		// Showing the Graph page switches the action bar to list navigation for choosing a chart.
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
		assertEquals(7, activity.getResources().getStringArray(R.array.graph_types).length);
		LinearLayout line = (LinearLayout) f.findViewById(R.id.line);
		// Selecting a chart directly replaces the chart view in the line container.
		f.onNavigationItemSelected(0, 0);
		View chart = line.getChildAt(0);
		assertTrue(chart instanceof GraphicalView);
		f.onNavigationItemSelected(2, 0); // no finished leg: the chart stays
		assertSame(chart, line.getChildAt(0));
		// Every one of the 7 charts is measured, laid out and drawn into a 300 by 300 bitmap, so
		// each chart's drawing code runs.
		for (int i = 0; i < 7; i++) {
			f.onNavigationItemSelected(i, 0);
			View v = line.getChildAt(0);
			v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, 300, 300);
			v.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		}
		showPage(0);
		// Leaving the Graph page gives the action bar its standard navigation back.
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, bar.getNavigationMode());
	}

	/** Twelve legs, each won by team 1 out of 301 in 8 darts: 37.625 a dart. */
	@Test
	public void theZChartAveragesAndTotalsTheLastTwelveLegs() throws Exception {
		// The second Javadoc gives this click's game as 301.
		start(SEED + 2);
		chooseItem(0);
		int[] points = { 180, 81, 40 };
		for (int i = 0; i < 12; i++) {
			ZeroOneGame z = leg();
			for (int round = 0; round < 3; round++) {
				// When team 2 starts, it throws 0 before each of team 1's rounds.
				if (z.getFirstTeam() == 1) {
					z.setScore(1, round, 0);
				}
				z.setScore(0, round, points[round]);
				// When team 1 starts, team 2 answers only its first two rounds, because team 1's
				// third round is the checkout.
				if (z.getFirstTeam() == 0 && round < 2) {
					z.setScore(1, round, 0);
				}
			}
			// Team 0 wins with 2 darts in its last round, so the leg takes 3 + 3 + 2 = 8 darts.
			games().finishNowGame(0, 2);
			games().nextGame();
		}
		showPage(3);
		GraphFragment f = findFragment(GraphFragment.class);
		// Chart 5 is the one this test reads as the Z chart.
		f.onNavigationItemSelected(5, 0);
		// The chart view keeps its dataset in a private field, read here by reflection.
		Field data = GraphicalView.class.getDeclaredField("dataset");
		data.setAccessible(true);
		XYMultipleSeriesDataset z = (XYMultipleSeriesDataset) data.get(((LinearLayout) f.findViewById(R.id.line)).getChildAt(0));
		// Series 2 holds the averages. At the twelfth leg, 301 / 8 = 37.625.
		assertEquals(37.625, z.getSeriesAt(2).getY(11), 1e-9); // Average
		assertEquals(37.625, z.getSeriesAt(0).getY(0), 1e-9); // Move: the 12 legs up to the first point hold one
		// At the twelfth point, the moving total over 12 legs is 12 × 37.625 = 451.5.
		assertEquals(451.5, z.getSeriesAt(0).getY(11), 1e-9);
	}

	@Test
	@Config(qualifiers = "sw720dp-land")
	public void onATabletInLandscapeTheGameStandsBesideThePager() {
		start();
		chooseItem(0);
		ViewGroup side = (ViewGroup) activity.findViewById(R.id.layout_a);
		// The Game fragment's view is the first child of the side container, not a pager page.
		assertSame(view.getView(), side.getChildAt(0));
		PagerAdapter adapter = pager().getAdapter();
		// Without the Game page, the pager keeps only three pages, starting with Average/Counts.
		assertEquals(3, adapter.getCount());
		assertEquals("Average/Counts", adapter.getPageTitle(0));
		assertTrue(findFragment(DetailScoreFragment.class) != null);

		rotate(); // made again from the saved state, the game view beside the pager plays on
		assertSame(view.getView(), ((ViewGroup) activity.findViewById(R.id.layout_a)).getChildAt(0));
		enter(180);
		// 501 less 180 leaves 321, so the game view still takes input after being recreated.
		assertEquals(321, leg().getLast(0));
	}
}
