package com.game.data;

/**
 * State of a running level.
 */
public enum GameStatus {
	READYGO,
	TIPS1,
	TIPS2,
	CREATE,
	START,
	PUASE,
	OVER,
	COMPLETE
}
