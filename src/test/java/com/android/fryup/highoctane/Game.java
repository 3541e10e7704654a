package com.android.fryup.highoctane;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Toast;

import com.fryup.android.highoctane.R;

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
	static final int SCREEN_WIDTH = 480;
	static final int SCREEN_HEIGHT = 800;
	static final int FRAME_MS = 16;

	final ActivityController<GameHighOctaneActivity> controller;
	final GameHighOctaneActivity activity;
	final GLSurfaceView.Renderer renderer;
	final ManagerGame gm = ManagerGame.getSingleton();
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getReturnType() == int.class ? Integer.valueOf(0) : null);

	/** Launches the activity and gives the renderer its surface. */
	Game() {
		controller = Robolectric.buildActivity(GameHighOctaneActivity.class).setup();
		activity = controller.get();
		GLSurfaceView view = activity.findViewById(R.id.glSurface);
		renderer = view == null ? null : ReflectionHelpers.getField(view, "mRenderer");
		if (renderer != null) {
			renderer.onSurfaceCreated(gl, null);
			renderer.onSurfaceChanged(gl, SCREEN_WIDTH, SCREEN_HEIGHT);
		}
	}

	/** Runs frames on the GL thread's behalf, each one FRAME_MS of the clock. */
	Game frames(int count) {
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		}
		return this;
	}

	/** Runs frames until the game is in the state, at most limit frames. */
	Game framesUntil(int state, int limit) {
		for (int i = 0; i < limit && gm.gameState != state; i++) {
			frames(1);
		}
		return this;
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap in screen pixels: down, two frames, up, then a few frames for the game to act. */
	Game tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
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
			texts.add(ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
		return texts;
	}

	/** Ends the game the way leaving it does: finish() before destroy runs the shutdown. */
	void finish() {
		activity.finish();
		controller.pause().stop().destroy();
	}
}
