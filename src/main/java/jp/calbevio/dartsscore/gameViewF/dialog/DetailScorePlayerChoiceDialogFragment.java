/*
 * Shows a list dialog from which the user picks two selections, left and right, each either a
 * whole team or one player of a team, and passes both to the target fragment on OK. The inner
 * adapter builds its rows from the SetGames the target supplies. There is a header and the two
 * team rows, and then, for each team whose player count is not 1, a header followed by its
 * distinct player names. A radio button is checked when its row id equals the id of the current
 * left or right selection. Clicking one replaces that selection and redraws the list.
 */
package jp.calbevio.dartsscore.gameViewF.dialog;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.gameModel.DartsGame;
import jp.calbevio.dartsscore.gameModel.FixedPlayerGames;
import jp.calbevio.dartsscore.gameModel.SetGames;
import jp.calbevio.dartsscore.gameViewF.DetailScoreFragment;
import jp.calbevio.dartsscore.gameViewF.RadioButtonEx;
import jp.calbevio.dartsscore.util.LogUtil;

// ダイアログ表示
public class DetailScorePlayerChoiceDialogFragment extends DialogFragment
	implements DialogInterface.OnClickListener
{
	public static final String SELECT1 = "select1";
	public static final String SELECT2 = "select2";
	final private int max_team = 2; //固定２チーム
	DetailScoreFragment.SelectedTeamPlayer left_select;
	DetailScoreFragment.SelectedTeamPlayer right_select;
	View dlgView = null;

	final private int getId(int team)
	{
		return getId(team,null);
	}
	
	final private int getId(DetailScoreFragment.SelectedTeamPlayer t)
	{
		return getId(t.getTeam(),t.isTeam() ? null : t.getPlayer());
	}

	/**
	 * Team rows use the team index as their id; player rows use (team+1) times the name's
	 * hashCode, so one name gives hashCode for team 0 and twice that for team 1.
	 */
	final private int getId(int team , String name)
	{
		if(name != null)
		{
			return (team+1)*name.hashCode();
		}
		return team;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle arg = getArguments();
		if(arg != null)
		{
			this.left_select = (DetailScoreFragment.SelectedTeamPlayer) arg.getSerializable(SELECT1);
			this.right_select = (DetailScoreFragment.SelectedTeamPlayer) arg.getSerializable(SELECT2);
		}
		else
		{
			this.left_select = new DetailScoreFragment.SelectedTeamPlayer(0);
			this.right_select = new DetailScoreFragment.SelectedTeamPlayer(1);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder dlg
			= new AlertDialog.Builder(getActivity());
		dlg.setTitle(getResources().
				   getString(R.string.dialog_playerchoice_title))
		.setPositiveButton("OK", this)
		.setCancelable(true);

		// The first create() only supplies a LayoutInflater for the layout; the dialog returned is
		// a second create() made after setView.
		this.dlgView =
				dlg.create().getLayoutInflater().
					inflate(R.layout.display_player_choice_dialog, null);

		dlg.setView(dlgView);
		ListView v2 = (ListView)this.dlgView.findViewById(R.id.SelectArea);
		
		if(v2 != null)
		{
			DetailScoreListChoiceAdapterInner adapter
				= new DetailScoreListChoiceAdapterInner();
			v2.setAdapter(adapter);
		}
		return dlg.create();
	}

	private DetailScorePlayerChoiceDialogListener getListener()
	{
		// Returns the target fragment only when it implements the listener, and null otherwise.
		if(getTargetFragment() instanceof DetailScorePlayerChoiceDialogListener)
			return (DetailScorePlayerChoiceDialogListener) getTargetFragment();
		else
			return null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		LogUtil.d(new String[]{"left:"+left_select.getTeam()+" p:"+left_select.getPlayer()});
		LogUtil.d(new String[]{"right:"+right_select.getTeam()+" p:"+right_select.getPlayer()});
		getListener().onClickOK_playerChoiceDialog(left_select, right_select);
	}

	public class DetailScoreListChoiceAdapterInner extends BaseAdapter
	{
		/**
		 * getView recognises header rows by identity with these array elements.
		 */
		final String[] headers
			={"Teams averages/counts"
			 ,"Team1 individuals averages/counts"
			 ,"Team2 individuals averages/counts"};
		private LayoutInflater layoutInflater;
		final int UNDEF = -1;

		public DetailScoreListChoiceAdapterInner()
	   {
			Application application = DetailScorePlayerChoiceDialogFragment.this.getActivity().getApplication();
			this.layoutInflater
				= (LayoutInflater)application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Each call asks the target fragment for the games again.
		 */
		private SetGames getGame()
		{
			return DetailScorePlayerChoiceDialogFragment.this.getListener().getSetGames_detailScoreChoiceDialog();
		}

		private final boolean isMultiPlayer(int team)
		{
			// For fixed-player games the full team names decide; otherwise every game of every leg
			// is scanned for the team's distinct names, stopping at the second one. Any team but 0
			// or 1 gives false.
			boolean multi = false;
			if(team == 0 || team == 1)
			{
				SetGames game=getGame();
				if(game instanceof FixedPlayerGames)
				{
					String[] teamNames_full = game.getTeamName_full(team);
					if(teamNames_full.length != 1)
						multi = true;
				}
				else
				{
					SetGames.SetList list = game.getSetList();
					ArrayList<String> array = new ArrayList<String>();
					for(SetGames.LegList l : list)
					{
						for(DartsGame g : l)
						{
							String[] p = g.getTeamName(team);
							for(String s : p)
							{
								if(array.contains(s) == false)
								{
									array.add(s);
									if(array.size() != 1)
									{
										multi = true;
										break;
									}
								}
							}
							if(multi) break;
						}
						if(multi) break;
					}
				}
			}
			return multi;
		}

		ArrayList<String> getTeamPlayers(int team)
		{
			// Returns the team's distinct names in first-seen order, taken from the full team
			// names for fixed-player games or from every game of every leg otherwise; returns null
			// for any team but 0 or 1.
			if(team == 0 || team == 1)
			{
				SetGames game=getGame();
				if(game instanceof FixedPlayerGames)
				{
					ArrayList<String> array = new ArrayList<String>();
					String[] teamNames_full = game.getTeamName_full(team);
					for(String p : teamNames_full)
					{
						if(array.contains(p) == false)
						{
							array.add(p);
						}
					}
					return array;
				}
				else
				{
					SetGames.SetList list = game.getSetList();
					ArrayList<String> array = new ArrayList<String>();
					for(SetGames.LegList l : list)
					{
						for(DartsGame g : l)
						{
							String[] p = g.getTeamName(team);
							for(String s : p)
							{
								if(array.contains(s) == false)
								{
									array.add(s);
								}
							}
						}
					}
					return array;
				}
			}
			return null;
		}

		@Override
		public int getCount()
		{
			// There are three fixed rows, plus a header and one row per player for each team whose
			// player count is not 1. With 2 players in team 0 and 1 in team 1 the count is 3+1+2 =
			// 6.
			int max=3;
			int team0 = this.getTeamPlayers(0).size();
		   int team1 = this.getTeamPlayers(1).size();
		   if(team0 != 1) max += 1 + team0;
		   if(team1 != 1) max += 1 + team1;
			return max;
		}

		@Override
		public Object getItem(int position)
		{
			SetGames game=getGame();
			ArrayList<String> team0_names = this.getTeamPlayers(0);
			ArrayList<String> team1_names = this.getTeamPlayers(1);
			int team0 = team0_names.size();
		   int team1 = team1_names.size();
			if(position == 0) return this.headers[0];

			if(position == 1) return game.getTeamName_simple(0);

			if(position == 2) return game.getTeamName_simple(1);
			// When team 0 has one player, team 1's header sits at row 3 and its players start at
			// row 4, so row p maps to index p-4.
			if(team0 == 1)
			{
				// team1 only has individual rows
				if(team1 == 1) return null;
				if(position == 3) return this.headers[2];
				if(position < 3+1+team1)
					return team1_names.get((position-2)-2);
				return null;
			}
			// Otherwise team 0's header is at row 3 and its players at rows 4 to 3+team0, followed
			// by team 1's header and players. With team0 = 2 and team1 = 3, row 7 is the header
			// and rows 8 to 10 map to team-1 indexes 0 to 2 by p-5-team0.
			if(position == 3) return this.headers[1];
			if(position < 3+1+team0)
				return team0_names.get((position-2)-2);
			if(team1 == 1) return null;
			if(position == 3+team0+1)
				return this.headers[2];
			if(position < 3+team0+1+team1 + 1)
				return team1_names.get((position-2-3-team0));
			return null;
		}

		public boolean isTeam(int position)
		{// rows 1 and 2 are the team rows
			return ((position == 1)
				|| (position == 2));
		}

		public int getTeam(int position)
		{
			// Follows the same row layout as getItem, returning UNDEF for header rows and rows
			// past the end.
			ArrayList<String> team0_names = this.getTeamPlayers(0);
			ArrayList<String> team1_names = this.getTeamPlayers(1);
			int team0 = team0_names.size();
		   int team1 = team1_names.size();
			if(position == 0) return UNDEF; //headers
			if(position == 1) return 0;
			if(position == 2) return 1;
			if(team0 == 1)
			{
				if(team1 == 1) return UNDEF;

				if(position == 3) return UNDEF;//headers
				if(position < 3+1+team1)
					return 1;
				return UNDEF;
			}
			if(position == 3) return UNDEF; //headers
			if(position < 3+1+team0)
				return 0;
			if((team1 == 1) || (position == 3 + team0 + 1)) return UNDEF; //headers
			if(position < 3 + team0 + 1 + team1 + 1)
				return 1;
			return UNDEF;
		}

		@Override
		public long getItemId(int position)
		{
			// Team rows pass no name, so their id is the bare team index, matching getId for a
			// team selection.
			return getId(this.getTeam(position), this.isTeam(position) ? null : (String)this.getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Rows are recycled, and a new one is inflated only when no old view is offered; a
			// null item leaves the view as it is.
			if(convertView == null)
			{
				convertView = this.layoutInflater.inflate(R.layout.detailscore_choice_display_items, null);
			}
			String s =(String)getItem(position);
			int id = (int)getItemId(position);
			if(s != null)
			{
				// Each row first gets the normal look, so a recycled header row does not keep its
				// header colours.
				convertView.setBackgroundColor(getResources().getColor(R.color.abs__background_holo_light));
				TextView label = (TextView)convertView.findViewById(R.id.TextView_label);
				RadioButtonEx rbLeft = (RadioButtonEx)convertView.findViewById(R.id.RadioButton_left);
				RadioButtonEx rbRight = (RadioButtonEx)convertView.findViewById(R.id.RadioButton_right);
				if(label != null)
				{
		   		label.setText(s);
					label.setTextColor(Color.BLACK);
				}
				if(rbLeft != null)
				{
					rbLeft.setVisibility(View.VISIBLE);
					rbLeft.setChecked(id == getId(left_select));
					rbLeft.setItemId(id, getTeam(position), this.isTeam(position) ? null : (String)this.getItem(position));
					rbLeft.setOnClickListener(new View.OnClickListener()
			       {
				       @Override
				       public void onClick(View v)
							{
					    		left_select = ((RadioButtonEx)v).getSelectedTeamPlayer();
					    		// Redrawing the list unchecks the radio of the row that was
					    		// selected before.
					    		DetailScoreListChoiceAdapterInner.this.notifyDataSetChanged();
				       }
			       });
				}
				if(rbRight != null)
				{
					rbRight.setVisibility(View.VISIBLE);
					rbRight.setChecked(id == getId(right_select));
					rbRight.setItemId(id, getTeam(position), this.isTeam(position) ? null : (String)this.getItem(position));
					rbRight.setOnClickListener(new View.OnClickListener()
			       {
	
				       @Override
				       public void onClick(View v)
							{
					    		right_select = ((RadioButtonEx)v).getSelectedTeamPlayer();
					    		DetailScoreListChoiceAdapterInner.this.notifyDataSetChanged();
					    }
			       });
				}
				for(String head : headers)
				{
					// Reference equality works because getItem returns these same header array
					// elements; a header row gets header colours and hides both radios.
					if(head == s)
					{
						convertView.setBackgroundColor(getResources().getColor(R.color.dataview_headerTextView));
						if(label != null)
						{
							label.setTextColor(Color.WHITE);
						}
						if(rbLeft != null)
						{
							rbLeft.setVisibility(View.GONE);
						}
						if(rbRight != null)
						{
							rbRight.setVisibility(View.GONE);
						}
						break;
					}	
				}
			}
			return convertView;
		}
	}

	public interface DetailScorePlayerChoiceDialogListener
	{
		public void onClickOK_playerChoiceDialog(DetailScoreFragment.SelectedTeamPlayer t1, DetailScoreFragment.SelectedTeamPlayer t2);
		/**
		 * Supplies the games whose teams and players fill the list.
		 */
		public SetGames getSetGames_detailScoreChoiceDialog();
	}
}
