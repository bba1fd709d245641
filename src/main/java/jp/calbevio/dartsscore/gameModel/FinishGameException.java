/*
 * Checked exception that carries the team, round and point given to its constructor and returns
 * them through getters.
 */
package jp.calbevio.dartsscore.gameModel;

public class FinishGameException extends Exception {
	private int _team;
	private int _point;
	private int _round;
	
	public FinishGameException(int team, int round, int point){
		// The arguments are taken in the order team, round, point, which differs from the order of
		// the fields.
		_team = team;
		_round = round;
		_point = point;
	}
	
	public int getTeam(){
		return _team;
	}
	
	public int getPoint(){
		return _point;
	}
	
	public int getRound(){
		return _round;
	}
}
