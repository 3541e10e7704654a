// Stand-in for the modplayer library's PlayerThread (libmodplug wrapper): only its library flag.
package com.fryup.modplayer;

/**
 * The game asks it whether the player's native library loaded.
 * The stand-in needs no native library, so the answer is always that it did.
 */
public final class PlayerThread {
	public static boolean loadLibraryFailedToLoad = false;

	private PlayerThread() {
	}
}
