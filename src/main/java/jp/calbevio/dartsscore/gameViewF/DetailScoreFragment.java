/*
 * Shows a two-column statistics list comparing two selections, each a whole team or one player of
 * a team, for the game supplied by the host activity. When the view is created, the fragment takes
 * the SetGames from the activity and wraps it in a GameDataModel. Game-event callbacks forward to
 * that model, then queue a list refresh. The options menu opens a choice dialog seeded with the
 * current selections, and its OK callback stores the new selections and refreshes the list and the
 * name labels. The inner adapter joins three stat groups of the first supported game into one row
 * sequence and fills each side per row kind.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.gameModel.GameDataModel;
import jp.calbevio.dartsscore.gameModel.GamesUpdateNotificationListener;
import jp.calbevio.dartsscore.gameModel.SetGames;
import jp.calbevio.dartsscore.gameViewF.dialog.DetailScorePlayerChoiceDialogFragment;
import jp.calbevio.dartsscore.util.StringUtil;

public class DetailScoreFragment extends SherlockFragment implements
		GamesUpdateNotificationListener,
		DetailScorePlayerChoiceDialogFragment.DetailScorePlayerChoiceDialogListener {

	/**
	 * Row kinds returned by getLabelKind; VIEW_UNDEFINED covers a position past all three groups,
	 * which setData renders as empty text.
	 */
	static final int VIEW_STATS = 0;
	static final int VIEW_COUNTS = 1;
	static final int VIEW_DARTS = 2;
	static final int VIEW_UNDEFINED = -1;
	
	private SetGames game;
	private View mainView;
	private GameDataModel model;
	/**
	 * Always builds a new GameDataModel over the given game, so from then on the callbacks and the
	 * adapter read only the new model.
	 */
	public final void setSetGames(final SetGames games) {
		game = games;
		model = new GameDataModel(game);
	}
	/**
	 * Searches the inflated layout, so it works only after onCreateView has set mainView; an
	 * earlier call dereferences null.
	 */
	public final View findViewById(final int id) {
		return mainView.findViewById(id);
	}
	
	DetailScoreListAdapterInner adapter;
	
	public DetailScoreFragment() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
							ViewGroup container,
							Bundle savedInstanceState
							)
	{
		// The host activity must implement DartsFragmentActivityInterface or this cast throws;
		// since it runs on every view creation, each recreated view gets a fresh model.
		setSetGames(((DartsFragmentActivityInterface) getActivity()).getGame());
		
		mainView = inflater.inflate(R.layout.detailscore, null, false);
		
		// The adapter is created only when the layout contains the list view.
		ListView v = (ListView) findViewById(R.id.listView);
		if (v != null) {
			adapter  = new DetailScoreListAdapterInner();
			v.setAdapter(adapter);
		}
		
		setHasOptionsMenu(true);
		updateNames();
		
		return mainView;
	}

	/**
	 * Builds a column heading from the team's short name, adding "/player" for a single-player
	 * selection, e.g. team name "A" with player "P1" gives "A/P1".
	 */
	String getNames(SelectedTeamPlayer s) {
		String t = game.getTeamName_simple(s.getTeam()); 
		if (!s.isTeam()) {
			t = new StringBuilder(t).append('/').append(s.getPlayer()).toString();
		}
		return t;
	}

	/**
	 * getSelectedTeamPlayer creates defaults on first use, so before any dialog choice the left
	 * heading shows team 0 and the right shows team 1.
	 */
	void updateNames() {
		SelectedTeamPlayer s1 = getSelectedTeamPlayer(0);
		SelectedTeamPlayer s2 = getSelectedTeamPlayer(1);
		
		TextView t1 = (TextView) findViewById(R.id.TextView_left_name);
		TextView t2 = (TextView) findViewById(R.id.TextView_right_name);
		
		if (t1 != null) t1.setText(getNames(s1));
		if (t2 != null) t2.setText(getNames(s2));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.detailscore_menu, menu);
		menu.findItem(R.id.menu_choice_player)
			.setIcon(android.R.drawable.ic_menu_preferences)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.menu_choice_player:
			showDetailScorePlayerChoiceDialog();
			break;
		default:
			break;
		}
		// Returns true for every item, so the event counts as handled even when it is not the
		// player-choice item.
		return true;
	}
	private static final String TAG_DETAILSCORE_CHOICE = "playerChoice";

	public static final String SELECT1 = "select1";
	public static final String SELECT2 = "select2";
	
	/**
	 * The dialog reports back to its target fragment, this one, through
	 * onClickOK_playerChoiceDialog; the current selections go in its arguments so it can start
	 * from them.
	 */
	private void showDetailScorePlayerChoiceDialog() {
		DetailScorePlayerChoiceDialogFragment dialog = new DetailScorePlayerChoiceDialogFragment();
		dialog.setTargetFragment(this, 0);

		Bundle args = new Bundle();
		args.putSerializable(SELECT1, select1);
		args.putSerializable(SELECT2, select2);
		
		dialog.setArguments(args);
		
		dialog.show(getFragmentManager(), TAG_DETAILSCORE_CHOICE);
	}
	
	private void notifyDataSetChanged_thread() {
		// Refreshes the list on the UI thread after the current call returns.
		new AsyncTask<Void, Void, Object>() {

			@Override
			protected Object doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				adapter.notifyDataSetChanged();
			}

		}.execute();
	}
	/**
	 * Each game-event callback here works the same way: it does nothing until onCreateView has
	 * built the model, then lets the model update and queues a list redraw.
	 */
	@Override
	public void onFinishLeg() {
		if (model != null) {
			model.onFinishLeg();
			notifyDataSetChanged_thread();
		}
	}
	@Override
	public void onBeforeReverseLeg() {
		if (model != null) {
			model.onBeforeReverseLeg();
			notifyDataSetChanged_thread();
		}
	}
	@Override
	public void onAfterReverseLeg() {
		if (model != null) {
			model.onAfterReverseLeg();
			notifyDataSetChanged_thread();
		}
	}
	@Override
	public void onFinishGame() {
		if (model != null) {
			model.onFinishGame();
			notifyDataSetChanged_thread();
		}
	}
	@Override
	public void onOneThrow() {
		if (model != null) {
			model.onOneThrow();
			notifyDataSetChanged_thread();
		}
	}
	@Override
	public void onReverseThrow() {
		if (model != null) {
			model.onReverseThrow();
			notifyDataSetChanged_thread();
		}
	}
	@Override
	public void onSetScore() {
		if (model != null) {
			model.onSetScore();
			notifyDataSetChanged_thread();
		}
	}

	/**
	 * Identifies the subject of one column, either a team or a named player within a team; it is
	 * Serializable so it can travel in the dialog's argument Bundle.
	 */
	public static class SelectedTeamPlayer implements Serializable{
		private boolean isTeam;
		private int team;
		private String player;
		
		/**
		 * A null player name makes this a team selection, the same as the one-argument
		 * constructor.
		 */
		public SelectedTeamPlayer(int id_team, String player) {
			if (player == null) {
				isTeam = true;
				team = id_team;
			} else {
				isTeam = false;
				this.player = player;
				this.team = id_team;
			}
		}
		public SelectedTeamPlayer(int id_team) {
			isTeam = true;
			team = id_team;
		}
		public final boolean isTeam() { return isTeam; }
		public final int getTeam() { return team; }
		public final String getPlayer() { return player; }
	}
	/**
	 * Left and right column selections; getSelectedTeamPlayer creates them lazily and the dialog's
	 * OK replaces them.
	 */
	SelectedTeamPlayer select1;
	SelectedTeamPlayer select2;
	
	/**
	 * Both refresh steps come after the assignments so that the list and the headings read the new
	 * selections.
	 */
	@Override
	public void onClickOK_playerChoiceDialog(SelectedTeamPlayer first,
			SelectedTeamPlayer second) {
		select1 = first;
		select2 = second;
		notifyDataSetChanged_thread();
		updateNames();
	}

	/**
	 * Gives the dialog the same game instance that this fragment displays.
	 */
	@Override
	public SetGames getSetGames_detailScoreChoiceDialog() {
		return game;
	}

	/**
	 * Only keys 0 and 1 are valid; any other key returns null. Both defaults are filled together,
	 * team 0 on the left and team 1 on the right, so either key always finds its partner set.
	 */
	SelectedTeamPlayer getSelectedTeamPlayer(final int keyid)
	{
		SelectedTeamPlayer ret = null;
		if ((keyid == 0) || (keyid == 1)) {
			if (select1 == null) select1 = new SelectedTeamPlayer(0);
			if (select2 == null) select2 = new SelectedTeamPlayer(1);
			ret = (keyid == 0)?(select1):(select2);
		}
		return ret;
	}
	
	/**
	 * Rows are ordered as all averages, then all counts, then all dart score counts; getCount,
	 * getItem and getLabelKind must use the same arithmetic.
	 */
	public class DetailScoreListAdapterInner extends BaseAdapter 
	{
		private LayoutInflater layoutInflater;
		final String[] headers = {
				"Averages",
				"Counts",
				"Darts"
		};
		
	    public DetailScoreListAdapterInner() {
	    	super();
	    	layoutInflater = (LayoutInflater) getActivity().getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    /**
	     * Returns null when there is no model, and also when the model lists no supported games;
	     * either way getCount reports an empty list.
	     */
	    private GameDataModel.GameStats getStats()
	    {
	    	if (model == null) {
	    		return null;
	    	}
	    	ArrayList<String> lst = model.getSupportedGames();
	    	GameDataModel.GameStats stats = null;
	    	// only the first supported game is shown
	    	for (String gameName : lst) {
	    		stats = model.getSupportedStats(gameName);
	    		break;
	    	}
	    	return stats;
	    }
	    
		@Override
		public int getCount() {
			GameDataModel.GameStats stats = getStats();
			if (stats == null)
				return 0;
			// e.g. 3 averages, 2 counts and 4 score counts give 9 rows.
			return stats.getTeamSupportedStats().length
					+ stats.getTeamSupportedCount().length
					+ stats.getTeamSupportedScoreCount().length;
		}

		@Override
		public Object getItem(int position) {
			GameDataModel.GameStats stats = getStats();
			if (stats == null)
				return null;
			
			int statscount = stats.getTeamSupportedStats().length;
			int count = stats.getTeamSupportedCount().length;
			int scorecount = stats.getTeamSupportedScoreCount().length;
			// With group sizes 3, 2 and 4: position 1 is averages[1], position 4 is counts[4-3=1]
			// and position 7 is score counts[7-3-2=2]; the item is the row's label string.
			return (position < statscount)?(stats.getTeamSupportedStats()[position]):
				   ((position < statscount + count)?(stats.getTeamSupportedCount()[position - statscount]):
					   stats.getTeamSupportedScoreCount()[position - statscount - count]);
		}

		private int getLabelKind(int position) {
			int kind = VIEW_UNDEFINED;
			
			GameDataModel.GameStats stats = getStats();
			if (stats != null) {
				int statscount = stats.getTeamSupportedStats().length;
				int count = stats.getTeamSupportedCount().length;
				int scorecount = stats.getTeamSupportedScoreCount().length;
				// Any position at or beyond the total row count falls through and stays
				// VIEW_UNDEFINED.
				if (position < statscount)
					kind = VIEW_STATS;
				else if (position < statscount + count)
					kind = VIEW_COUNTS;
				else if (position < statscount + count + scorecount)
					kind = VIEW_DARTS;
			}
			return kind;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Caches a row's three text views in the row's tag, so a recycled row skips the
		 * findViewById lookups.
		 */
		class ViewHolder {
			TextView leftView;
			TextView rightView;
			TextView labelView;
			public ViewHolder(View convertView) {
				leftView = (TextView) convertView.findViewById(R.id.TextView_left);
				rightView = (TextView) convertView.findViewById(R.id.TextView_right);
				labelView = (TextView) convertView.findViewById(R.id.TextView_label);
				convertView.setTag(this);
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.detailscore_items, null);
				holder = new ViewHolder(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled view without a tag gets a holder built on the spot.
				if (holder == null) {
					holder = new ViewHolder(convertView);
				}
			}
			
			// The label string serves both as the displayed row name and as the key for each
			// side's stat lookup.
			String label = (String) getItem(position);
			holder.labelView.setText(label);

			SelectedTeamPlayer display0 = getSelectedTeamPlayer(0);
			SelectedTeamPlayer display1 = getSelectedTeamPlayer(1);
			
			setData(holder.leftView, position, label, display0);
			setData(holder.rightView, position, label, display1);
			
			return convertView;
		}
		/**
		 * Chooses a team-level or player-level lookup by selection type, then formats by row kind:
		 * averages through StringUtil.getStatsString, and counts as plain integers. When the text
		 * view or the stats are missing, the view keeps its old text.
		 */
		private void setData(TextView t, int position, String label, SelectedTeamPlayer display) 
		{
			if (t != null) {
				GameDataModel.GameStats stats = getStats();
				if (stats != null) {
					String text;
					int itemKind = getLabelKind(position);
					if (display.isTeam()) {
						switch(itemKind) {
						case VIEW_STATS:text = StringUtil.getStatsString(stats.getStats(display.getTeam(), label));break;
						case VIEW_COUNTS:text = Integer.toString(stats.getCounts(display.getTeam(), label));break;
						case VIEW_DARTS:text = Integer.toString(stats.getScoreCounts(display.getTeam(), label));break;
						default:text = "";
						}
					} else {
						switch(itemKind) {
						case VIEW_STATS:text = StringUtil.getStatsString(stats.getStats(display.getTeam(), display.getPlayer(), label));break;
						case VIEW_COUNTS:text = Integer.toString(stats.getCounts(display.getTeam(), display.getPlayer(), label));break;
						case VIEW_DARTS:text = Integer.toString(stats.getScoreCounts(display.getTeam(), display.getPlayer(), label));break;
						default:text = "";
						}
						
					}
					t.setText(text);
				}
			}
		}
	   }
}
