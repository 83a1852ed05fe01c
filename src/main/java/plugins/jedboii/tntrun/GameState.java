/*
 * Phases of an arena's game: waiting, counting down, running.
 */
package plugins.jedboii.tntrun;

public enum GameState {
	WAITING, STARTING, STARTED
}
