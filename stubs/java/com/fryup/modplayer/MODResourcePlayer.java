// Stand-in for the modplayer library's MODResourcePlayer: plays no sound, only keeps its state.
package com.fryup.modplayer;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds one tune read from a raw resource and whether it is playing, paused or stopped.
 * No thread is started: start() only marks the tune as playing.
 */
public class MODResourcePlayer {
	private int resourceId = 0;
	private byte[] tune = null;
	private boolean playing = false;
	private boolean paused = false;

	/** The rate the real player takes is not needed here. */
	public MODResourcePlayer(float rate) {
	}

	/**
	 * Reads the whole tune from the raw resource; the player is stopped until start().
	 * Returns false (and holds no tune) if it could not be read.
	 */
	public synchronized boolean LoadMODResource(int rawId, Context context) {
		playing = false;
		paused = false;
		resourceId = 0;
		tune = null;
		try (InputStream in = context.getResources().openRawResource(rawId)) {
			tune = in.readAllBytes();
			resourceId = rawId;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Nothing to turn up or down. */
	public void setVolume(float volume) {
	}

	/** Plays the loaded tune; without one it stays stopped. */
	public synchronized void start() {
		if (tune != null) {
			playing = true;
			paused = false;
		}
	}

	public synchronized void PausePlay() {
		if (playing) {
			playing = false;
			paused = true;
		}
	}

	public synchronized void UnPausePlay() {
		if (paused) {
			paused = false;
			playing = true;
		}
	}

	/** Stops and lets go of the tune. */
	public synchronized void StopAndClose() {
		playing = false;
		paused = false;
		resourceId = 0;
		tune = null;
	}

	/** The raw resource id of the tune held, 0 when none. */
	public synchronized int getResourceId() {
		return resourceId;
	}

	public synchronized boolean isPlaying() {
		return playing;
	}

	public synchronized boolean isPaused() {
		return paused;
	}

	public synchronized boolean isStopped() {
		return !playing && !paused;
	}
}
