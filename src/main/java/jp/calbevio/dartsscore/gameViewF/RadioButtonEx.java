/*
 * Radio button that carries an item id, a team and an optional player name, set together through
 * setItemId, and turns the team and player into a DetailScoreFragment.SelectedTeamPlayer.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonEx extends RadioButton {
	public RadioButtonEx(Context context) {
		super(context);
	}

	public RadioButtonEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadioButtonEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int id;
	private int team;
	private String player;

	public final void setItemId(int id, int team, String player) {
		this.id = id;
		this.team = team;
		this.player = player;
	}

	public final int getItemId() {
		return this.id;
	}

	/**
	 * Without a player name, only the team is passed on.
	 */
	public final DetailScoreFragment.SelectedTeamPlayer getSelectedTeamPlayer() {
		return player == null ? new DetailScoreFragment.SelectedTeamPlayer(team)
				: new DetailScoreFragment.SelectedTeamPlayer(team, player);
	}
}
