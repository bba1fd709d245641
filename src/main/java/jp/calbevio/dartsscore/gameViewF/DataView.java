/*
 * Fragment showing game statistics in a ViewPager of child fragments. Game-update events it
 * receives through GamesUpdateNotificationListener are passed on to every child registered in
 * childFragments. Calls to DartsFragmentActivityInterface are passed up to the host activity,
 * which onAttach requires to implement both interfaces. Children are registered in two ways: after
 * state restore they are found by their pager tags, and new ones are added when the adapter
 * creates them.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.calbevio.dartsscore.GameSwipeActivity;
import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.gameModel.GamesUpdateNotificationListener;
import jp.calbevio.dartsscore.gameModel.SetGames;
import jp.calbevio.dartsscore.util.ErrorUtil;
import jp.calbevio.dartsscore.util.LogUtil;

public class DataView extends Fragment implements GamesUpdateNotificationListener, DartsFragmentActivityInterface {

	View mainView;
	DetailScoreFragment detail;

	SetScoreFragment setScore;


	public static final String DataView_Bundle_Game = "zGame";

	/**
	 * Created in onCreateView, so each forwarding method below checks for null and drops events
	 * that arrive before the view exists.
	 */
	List<GamesUpdateNotificationListener> childFragments;

	/**
	 * Each event is delivered to every child in registration order; every forwarding method below
	 * follows the same pattern.
	 */
	@Override public void onFinishLeg () {
		if (childFragments != null)
			for (GamesUpdateNotificationListener g: childFragments)
				g.onFinishLeg();
	};
	@Override public void onBeforeReverseLeg () {
		if (childFragments != null)
			for (GamesUpdateNotificationListener g: childFragments)
				g.onBeforeReverseLeg();
	};
	@Override public void onAfterReverseLeg () {
		if (childFragments != null)
			for (GamesUpdateNotificationListener g: childFragments)
				g.onAfterReverseLeg();
	};
	@Override public void onFinishGame () {
		if (childFragments != null)
			for (GamesUpdateNotificationListener g: childFragments)
				g.onFinishGame();
	};
	@Override public void onOneThrow () {
		if (childFragments != null)
			for (GamesUpdateNotificationListener g: childFragments)
				g.onOneThrow();
	};
	@Override public void onReverseThrow () {
		if (childFragments != null)
			for (GamesUpdateNotificationListener g: childFragments)
				g.onReverseThrow();
	};

	@Override public void onSetScore () {
		if (childFragments != null)
			for (GamesUpdateNotificationListener g: childFragments)
				g.onSetScore();
	};

	@Override
	public void onAttach (Activity activity) {
		super.onAttach(activity);
		// Both checks run because the fragment casts getActivity() to
		// DartsFragmentActivityInterface throughout.
		if (!(activity instanceof GamesUpdateNotificationListener))
			ErrorUtil.throwError(R.string.error_activity_implements_error);
		if (!(activity instanceof DartsFragmentActivityInterface))
			ErrorUtil.throwError(R.string.error_activity_implements_error);
	}

	protected final Context getContext(){
		return this.getActivity();
	}

	protected final View findViewById(int id) {
		return mainView.findViewById(id);
	}

	// ====================================================================================
	// viewPager
	// ====================================================================================
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;

	/**
	 * Rebuilds the tag FragmentPagerAdapter gives its fragments, so restored pages can be found
	 * again.
	 */
	private static String makeFragmentName(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	/**
	 * Null is skipped. Any non-null fragment must implement GamesUpdateNotificationListener or the
	 * cast throws.
	 */
	private void addFragments(Fragment f) {
		if (f != null)
			this.childFragments.add (
					(GamesUpdateNotificationListener) f);
	}

	@Override
	public void onActivityCreated(Bundle p1) {
		super.onActivityCreated(p1);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(
				R.layout.dataview,
				container,
				false);
		// The game must exist before any child is built, so a null here stops creation with an
		// Error.
		this.games = ((DartsFragmentActivityInterface)this.getActivity()).getGame();
		if ( games == null ) {
			LogUtil.e(R.string.error_games_null);
			throw new Error(this.getResources().getString(R.string.error_games_null));
		}


		LogUtil.d(R.string.debug_DataView_onCreate_Start);

		// The list is rebuilt on every view creation, so no child registered by an earlier view
		// stays in it.
		childFragments = new ArrayList<GamesUpdateNotificationListener>();
		FragmentManager fm = this.getChildFragmentManager();
		// After restore, the pager reuses fragments already held by the child FragmentManager
		// without calling getItem, so they would never be registered. Indexes 0, 1, 2 and so on
		// are probed until the first missing tag.
		if (savedInstanceState != null) {
			// collect the pager fragments restored by the fragment manager
			int i = 0;
			while (true) {
				Fragment fff = fm.findFragmentByTag(
						makeFragmentName(R.id.viewpager, i++));
				if (fff == null) break;
				this.addFragments(fff);
			}
		}

		// Create the adapter that will return a fragment for each section.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@SuppressWarnings("synthetic-access") @Override
			public void onPageScrollStateChanged(final int state) {}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {}
			@SuppressWarnings("synthetic-access")
			@Override
			public void onPageSelected(int position) {
				// The selected page is found by its pager tag; only fragments implementing
				// ViewPagerEventListener are told they became active.
				final Fragment f = getChildFragmentManager().findFragmentByTag(makeFragmentName(R.id.viewpager, position));
				if (f instanceof GameSwipeActivity.ViewPagerEventListener) ((GameSwipeActivity.ViewPagerEventListener)f).onPageActive();
			}
		});
		LogUtil.d(R.string.debug_DataView_onCreate_End);

		return mainView;
	}
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// getItem is called to instantiate the fragment for the given page.
			if (position == 0) {
				final DetailScoreFragment detail = new DetailScoreFragment();
				fragment = detail;
			} else if (position == 1) {
				final SetScoreFragment score = new SetScoreFragment();
				fragment = score;
			} else if (position == 2) {
				fragment = new GraphFragment();
			}
			childFragments.add((GamesUpdateNotificationListener)fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			// Only positions 0 and 1 are requested by the pager.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return "Average/Counts";
			case 1:
				return "Scores";
			case 2:
				return "Graph";
			}
			return null;
		}
	}

	private SetGames games;

	@Override
	public SetGames getGame(){
		return ((DartsFragmentActivityInterface)this.getActivity()).getGame();
	}

	@Override
	public AlertDialog showDialog(final AlertDialog.Builder b) {
		return ((DartsFragmentActivityInterface)this.getActivity()).showDialog(b);
	}

	@Override
	public AlertDialog showDialog(final AlertDialog d) {
		return ((DartsFragmentActivityInterface)this.getActivity()).showDialog(d);
	}

	@Override
	public AlertDialog showDialog(final AlertDialog.Builder b,
			final boolean dismissWhenOrientationChange) {
		return ((DartsFragmentActivityInterface)this.getActivity()).showDialog(b, dismissWhenOrientationChange);
	}

	@Override
	public AlertDialog showDialog(final AlertDialog d,
			final boolean dismissWhenOrientationChange) {
		return ((DartsFragmentActivityInterface)this.getActivity()).showDialog(d, dismissWhenOrientationChange);
	}

}
