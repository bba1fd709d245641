/*
 * Callbacks for game-model events: a throw or its reversal, leg and game ends, score setting, and
 * leg-reversal brackets.
 */
package jp.calbevio.dartsscore.gameModel;

public interface GamesUpdateNotificationListener {
	/**
	 * 1投のイベントを通知します。
	 */
	void onOneThrow();
	/**
	 * 戻すイベント通知
	 */
	void onReverseThrow();
	void onFinishLeg();
	void onFinishGame();
	void onSetScore();
	/**
	 * 履歴を一回戻す区間の最初を通知します。
	 */
	void onBeforeReverseLeg();
	/**
	 * 履歴を戻した後の反映区間終了を通知します。
	 */
	void onAfterReverseLeg();

}
