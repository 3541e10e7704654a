package com.android.fryup.highoctane;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Toast;

import com.fryup.android.highoctane.R;
import com.fryup.modplayer.MODResourcePlayer;
import com.google.android.gms.games.Games;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the host's part for the game under Robolectric: the GL thread (the renderer that the
 * activity set on its GLSurfaceView, called with a GL10 that does nothing) and the touch screen
 * (MotionEvents sent to the activity).
 */
class Game {
	/**
	 * Portrait screen size in pixels. Every tap and touch in the tests is given in these pixels,
	 * and screenX/screenY map game coordinates back into them.
	 */
	static final int SCREEN_WIDTH = 480;
	static final int SCREEN_HEIGHT = 800;
	/**
	 * Each frame moves the main looper's clock by this much, so work the game posts for later
	 * (toast, vibration end) falls due as it would on a phone.
	 */
	static final int FRAME_MS = 16;

	final ActivityController<GameHighOctaneActivity> controller;
	final GameHighOctaneActivity activity;
	final GLSurfaceView.Renderer renderer;
	final ManagerGame gm = ManagerGame.getSingleton();
	/**
	 * Every GL call returns 0 if it returns an int and null otherwise, so the renderer can only
	 * call GL methods that return void, int or an object; another primitive return would fail on
	 * unboxing null.
	 */
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getReturnType() == int.class ? Integer.valueOf(0) : null);

	/** Launches the activity and gives the renderer its surface. */
	Game() {
		this(true);
	}

	/**
	 * @param fresh true to give the game the settings of a new install first: ManagerGame is a singleton that
	 * outlives an activity, as it does on a phone, while each test starts with empty prefs.
	 */
	Game(boolean fresh) {
		if (fresh) {
			// These are the values of a new install. ManagerGame keeps whatever the previous test
			// left, so without this the tests would depend on their order.
			gm.m_EnableGameMusic = gm.m_EnableGameSoundEffects = gm.m_EnableVibrate = gm.m_RotateDevice = true;
			gm.m_EngineFactor = 1.0f;
			gm.m_User_inputMode = gm.m_DifficultyLevel = gm.cheatCount = 0;
			gm.m_SpeedBoostLevel = 1;
			gm.m_NumberOfLapsToRace = 3;
			gm.m_NumberOfRacers = 10;
			gm.m_EnableCoins = gm.m_CPU_Mode = gm.m_EnableWellDoneMessage = gm.m_RequestLeaderBoard = false;
			gm.PlayServiceStayLoggedIn = true;
			// BEST_SCORES is static; clearing it means a score seen by a test was posted during
			// that test.
			Games.BEST_SCORES.clear();
		}
		controller = Robolectric.buildActivity(GameHighOctaneActivity.class).setup();
		activity = controller.get();
		GLSurfaceView view = activity.findViewById(R.id.glSurface);
		// The view is null when the activity shows the install-failed dialog instead of its
		// layout. GLSurfaceView has no getter for its renderer, so it is read from the field. With
		// a null renderer, frames() must not be called.
		renderer = view == null ? null : ReflectionHelpers.getField(view, "mRenderer");
		if (renderer != null) {
			// Created before changed, the order the GL thread uses.
			renderer.onSurfaceCreated(gl, null);
			renderer.onSurfaceChanged(gl, SCREEN_WIDTH, SCREEN_HEIGHT);
		}
	}

	/** Runs frames on the GL thread's behalf, each one FRAME_MS of the clock. */
	Game frames(int count) {
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(gl);
			// Draw first, then let the looper run what the frame posted.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		}
		return this;
	}

	/** Runs frames for the given real time, a frame every FRAME_MS, as a phone would (the race clock is real time). */
	Game play(long millis) {
		// The race clock is wall time, which idleFor does not move, so this sleeps for real.
		// play(600) runs about 600 / (16 + draw time) frames.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			frames(1);
			try {
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return this;
	}

	/** Runs frames in real time until the game is in the state, at most for maxMillis. */
	Game playUntil(int state, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		// Also waits while init is needed, since the state can be set a frame before its set-up
		// runs. On timeout it returns without failing; callers assert the state.
		while ((gm.gameState != state || gm.getInitNeeded()) && System.currentTimeMillis() < end) {
			play(FRAME_MS);
		}
		return this;
	}

	/** Runs frames until the game is in the state and set up for it, at most limit frames. */
	Game framesUntil(int state, int limit) {
		// Like playUntil but counts frames, not time; it also gives up silently at the limit.
		for (int i = 0; i < limit && (gm.gameState != state || gm.getInitNeeded()); i++) {
			frames(1);
		}
		return this;
	}

	/** A tap in screen pixels: down, two frames, up, then a few frames for the game to act. */
	Game tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The game sees the press in a frame between down and up; a down and up in the same frame
		// could pass unseen.
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(3);
	}

	/** Touches with one or more fingers at once (screen pixels, x and y in turn). */
	void touch(int action, float... xy) {
		// An odd trailing value is ignored. Pointer ids equal their index, 0 to count - 1.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; meta state, button state, device, edge flags,
		// source and flags are 0, and the x and y precision is 1.
		MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Holds a button down for some frames, then lets it go. */
	Game hold(int action, int frameCount) {
		// An action with no enabled button throws NullPointerException here, without the message
		// tapButton gives.
		ButtonIcon icon = button(action);
		touch(MotionEvent.ACTION_DOWN, screenX(icon.xPos), screenY(icon.yPos));
		frames(frameCount);
		touch(MotionEvent.ACTION_UP, screenX(icon.xPos), screenY(icon.yPos));
		return frames(3);
	}

	/** The first enabled button with the action, or null. */
	ButtonIcon button(int action) {
		for (ButtonIcon icon : gm.getButtonIconManager().m_iconList) {
			if (icon.m_enable && icon.isButtonId(action)) {
				return icon;
			}
		}
		return null;
	}

	static float screenX(float gameX) {
		// Game x is screen x times m_fw, as the camera sums in RacingJobsTest show. With a
		// 320-unit game width on 480 pixels, game x 160 is pixel 240.
		return gameX / RendererGame.m_fw;
	}

	static float screenY(float gameY) {
		return gameY / RendererGame.m_fh;
	}

	Game tapButton(int action) {
		ButtonIcon icon = button(action);
		if (icon == null) {
			throw new AssertionError("no button " + action + " in state " + gm.gameState);
		}
		return tap(screenX(icon.xPos), screenY(icon.yPos));
	}

	/** The texts of the toasts shown so far. */
	List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
			// ShadowToast keeps the text only in a private field.
			texts.add(ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
		return texts;
	}

	String lastToast() {
		List<String> texts = toasts();
		// Throws if no toast has been shown yet.
		return texts.get(texts.size() - 1);
	}

	/** Taps a track in the picker: the touch down highlights it, the touch up picks it. */
	Game tapTrack(String name) {
		BlockBuilder track = track(name);
		// The x is kept 5 pixels inside the screen so that a track partly scrolled off the picker
		// is still tapped on the screen. A track at x 400, 200 wide, has its centre at 500 and is
		// tapped at 475. The y is not clamped.
		float x = Math.max(5, Math.min(SCREEN_WIDTH - 5, track.m_Xpos + track.m_Width / 2));
		return tap(x, track.m_Ypos + track.m_Height / 2);
	}

	BlockBuilder track(String name) {
		for (BlockBuilder track : gm.getBlockManager().m_BlockBulderContainer) {
			if (track.m_Name.equals(name)) {
				return track;
			}
		}
		// Callers dereference the result, so an unknown name ends in NullPointerException.
		return null;
	}

	/** From the main menu: the track picker, the first track and its race options, go; waits out the countdown. */
	Game raceFirstTrack() {
		// Each menu step waits at most 10 frames. The countdown is waited out in real time because
		// the race clock is wall time.
		tapButton(13).framesUntil(13, 10);
		tapTrack("Warzone Grassland").framesUntil(19, 10);
		tapButton(21).framesUntil(4, 10);
		return playUntil(6, 4000);
	}

	MODResourcePlayer music() {
		// Null while the music is off or after shutdown.
		return ReflectionHelpers.getField(gm.getMusicManager(), "resplayer");
	}

	RacerDetails racer(int playerNumber) {
		for (RacerDetails racer : gm.getRankingsManager().getAllRacerDetails()) {
			if (racer.getPlayerNumber() == playerNumber) {
				return racer;
			}
		}
		return null;
	}

	static short slot(int index) {
		// A slot shared with the native side, read directly.
		return ManagerGame.m_SharedJniMemoryForCommunication.get(index);
	}

	/** Ends the game the way leaving it does: finish() before destroy runs the shutdown. */
	void finish() {
		activity.finish();
		controller.pause().stop().destroy();
	}
}
