/*
 * Runs a zero-one game view in which team 2's turns are thrown by a ZeroOneRobotPlayer instead of
 * being entered by hand. The robot's level and the robot itself are kept across recreation through
 * the saved-state bundle. The text of its last throws is carried across onPause and view
 * recreation. Control passes to the robot whenever the human's next score field is not focusable.
 * robotTurn then draws the darts, applies the bust rule and writes the score into the team-2 row,
 * then hands focus back, opens the middle dialog or ends the game.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.ZeroOneRobotPlayer;
import jp.calbevio.dartsscore.gameModel.OneDart;

public class ZeroOneView_vsRobot  extends ZeroOneView
{
	public static final String ROBOPLAYER_STRING = "roboplayer";
	public static final String ROBOLEVEL_STRING = "robolevel";
	public static final String ROBOTHROW_STRING = "robothrow";

	private int level;
	ZeroOneRobotPlayer robo;
	/**
	 * Holds the robot's throw text captured in onPause; onCreateView restores it when there is no
	 * saved bundle and then sets it to null.
	 */
	String destroy_before_robo_text = "";

	@Override
	public void onSaveInstanceState(Bundle outstate)
	{
		super.onSaveInstanceState(outstate);
		outstate.putInt(ROBOLEVEL_STRING, level);
		outstate.putSerializable(ROBOPLAYER_STRING, robo);
		outstate.putString(ROBOTHROW_STRING, getRoboText());
	}

	@Override
	public void onPause()
	{
		this.destroy_before_robo_text = getRoboText();
		super.onPause();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A saved bundle takes priority over the intent extras, so a recreated view keeps its
		// robot instead of building a new one.
		if(savedInstanceState != null)
		{
			this.level = savedInstanceState.getInt(ROBOLEVEL_STRING);
			robo = (ZeroOneRobotPlayer) savedInstanceState.getSerializable(ROBOPLAYER_STRING);
		}
		else
		{
			this.level = this.getActivity().getIntent().getExtras().getInt(ROBOLEVEL_STRING);
			robo = new ZeroOneRobotPlayer(level,	getNowGame().getToGo(1));
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Clearing roboView first makes createRoboView build the robot display anew for the
		// freshly inflated view.
		this.roboView = null;
		this.createRoboView();
		String robotext = null;
		if(savedInstanceState != null)
		{
			robotext = savedInstanceState.getString(ZeroOneView_vsRobot.ROBOTHROW_STRING);
		}
		else if(this.destroy_before_robo_text != null)
		{
			robotext = this.destroy_before_robo_text;
		}
		if(robotext != null)
		{
			this.setRoboText(robotext);
		}
		this.destroy_before_robo_text = null;
		return v;
	}

	@Override
	void onNewGame()
	{
		robo.Start();
		super.onNewGame();
	}

	@Override
	public void refresh()
	{
		super.refresh();
	}

	@Override
	void toNextEditor(EditPoint now)
	{
		if (now != null)
	   {
			int round = this.getRoundByEditPoint(now);
			// A round of -1 does nothing; a next row that exists but is not focusable means the
			// robot throws first, and no next row shows the middle dialog.
			if (round != -1)
			{
				EditPoint next = team1_editTexts.get(round + 1);
				if (next != null)
				{
					if (!next.isFocusable())
					{
						robotTurn();
					}
					else
					{
						next.requestFocus();
					}
				}
				else if (next == null)
				{
					this.showMiddleDialog();
				}
			}
	   }
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		// ROBOバージョンでは、戻るメニューを除外
		menu.removeItem(R.id.menu_return_previous_game);
	}

	void robotTurn()
	{
		EditPoint robot = team2_editTexts.get(robo.getNowRound() - 1);
		EditPoint next = null;
		if(robot != null)
		{
			next = this.getNextEditor(robot);
		}
		int pos = 0;
		int throwDarts = 3;
		int togo = this.getNowGame().getLast(1);
		StringBuffer sb = new StringBuffer();
		boolean isBurst = false; //バースト判定 true=バースト false=未だバーストせず
		// Draws up to three darts; a null dart ends the turn early, and throwDarts keeps the count
		// for the finish dialog.
		for (int i = 0; i < 3; i++)
		{
		   OneDart p = robo.next();
		   if (p == null)
		   {
		   	throwDarts = i;
		   	break;
		   }
		   sb.append(p.getScoreString()).append(' ');
		   if(p.getNumber() == -1)
		   {
		   	isBurst = true;
		   }
		   else
		   {
		   	int score = p.getScore();
		   	pos += score;
		   	// Bust rule: the dart must leave more than 1, or reach exactly 0 with a times of 2.
		   	// With 40 left, a 40 scored as a double gives 0 and no bust; a 39 leaves 1 and busts.
		   	if(togo - score > 1)
		   	{
		   		togo -= score;
		   	}
		   	else if(p.getTimes() != 2 || togo - score != 0)
		   	{
		   		isBurst = true;
		   	}
		   }
		}
		this.setRoboText(sb.toString());
		// A bust scores 0 for the whole turn, though the thrown darts still appear in the robot
		// text.
		if(isBurst)
		{
			pos = 0;
		}
		int round = this.getRoundByEditPoint(robot);
		Log.i("aheadEditor","pos:"+pos+" round:"+round);
		EditPoint now = getCurrentInput();
		if(now !=null)
		{
			now.clearFocus();
		}
		this.setScore(1, round, pos);
		robot.setPoint(pos);
		this.UpdateScore();
		// After the robot scores, the game is finished, focus returns to the next human field, or
		// the middle dialog shows when no field is left.
		if (isFinished() != -1)
	   {
	     this.finishGameDialog(1, throwDarts, false);
	   }
		else if (next != null)
		{
			next.setFocusable(true);
			next.setFocusableInTouchMode(true);
			next.requestFocus();
		}
	   else
	   {
	   	showMiddleDialog();
	   }
	}

	@Override
	protected void firstTeamSetting()
	{
		super.firstTeamSetting();
		// When team 0 starts, a view with a fixed id gets focus and an Error is thrown if it is
		// missing; otherwise the robot throws at once.
		if (this.getFirstTeam() == 0)
		{
			View v = this.findViewById(196608);
			if(v != null)
			{
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
			}
			else
			{
				throw new Error("isFirstPlayerSetting");
			}
			isFirstTeamSetting=true;
		}
		else
		{
			robotTurn();
		}
	}

	@Override
	public void requestFocusLastEditPoint()
	{
		if((!game.isGameSet())
				&& (this.getNowGame().getFirstTeam() != -1))
		{
			int[][] team1 = this.getNowGame().getTeamScores(0);
			SparseArray<EditPoint> editList = this.team1_editTexts;
			// Null scores become an empty array, so only the first team-1 field gets focus.
			if(team1 == null)
			{
				team1 = new int[2][0];
			}
			int i=0;
			// Each team-1 field that already holds a score is made focusable, then focus goes to
			// the field just after them.
			for(;i < team1[0].length; i++)
			{
				EditPoint p = editList.get(i);
				p.setFocusable(true);
				p.setFocusableInTouchMode(true);
			}
			EditPoint p = editList.get(i);
			if(p != null)
			{
				p.setFocusable(true);
				p.setFocusableInTouchMode(true);
				p.requestFocus();
			}
		}
	}
}
