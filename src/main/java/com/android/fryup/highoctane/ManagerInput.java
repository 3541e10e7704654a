/*
 * Turns Android touch events into the game's touch state and hands each pointer to the button icon
 * manager through processDown, processMove and processUp. Each down, move or up event updates
 * screen-space and scaled coordinates, a map of active pointers, hold flags and, outside race
 * play, a per-frame drag velocity. A velocity tracker exists only from a down event outside race
 * play until the next up or cancel. A release counts as a tap only when no fast horizontal drag
 * was seen since the down.
 */
package com.android.fryup.highoctane;

import android.graphics.PointF;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public class ManagerInput {
	private static final String TAG = ManagerInput.class.getSimpleName();
	/**
	 * Milliseconds in one frame at 60 frames per second; the tracker's pixels-per-millisecond
	 * velocity is multiplied by it to give pixels per frame.
	 */
	static final float FRAME_DURATION = 16.666666f;
	/**
	 * Passed to computeCurrentVelocity as the units, so velocities come out in pixels per
	 * millisecond.
	 */
	static final int TRACKER_VELOCITY_UNITS = 1;
	int m_touchxHiRes;
	int m_lasttouchxHiRes;
	int m_touchxLowRes;

	int m_touchyHiRes;
	int m_lasttouchyHiRes;
	int m_touchyLowRes;

	boolean m_touchUp;
	boolean m_touchDown;
	/**
	 * Counts down and move events since the last release and is reset to zero on up or cancel.
	 */
	int m_touchDownCounter;

	private VelocityTracker mVelocityTracker = null;
	/**
	 * Set once a horizontal drag goes beyond 2.5 pixels per frame; while it is set, the release is
	 * not reported as a tap.
	 */
	boolean m_moved = false;

	float m_xvelHirRessForMenu = 0.0f;
	float m_yvelHirRessForMenu = 0.0f;
	float m_xvelScaled = 0.0f;
	float m_yvelScaled = 0.0f;

	/**
	 * Last known position of each active pointer, keyed by pointer id; a move only updates
	 * pointers that a down event added here.
	 */
	private SparseArray<PointF> m_ActivePointers = new SparseArray<PointF>();

	void update(MotionEvent event) {
		ManagerGame mgr = ManagerGame.getSingleton();

		// ignore input until the button icons have been set up
		if (mgr.getButtonIconManager().m_iconList == null)
			return;

		ManagerButtonIcon m = mgr.getButtonIconManager();

		int action = event.getActionMasked();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {

			final int pointerIndex = event.getActionIndex();

			m_touchxHiRes = (int) event.getX(pointerIndex);
			m_touchyHiRes = (int) event.getY(pointerIndex);

			// Screen pixels are scaled by the renderer's width and height factors into the
			// coordinates passed to the button icon manager.
			m_touchxLowRes = (int) (m_touchxHiRes * RendererGame.m_fw);
			m_touchyLowRes = (int) (m_touchyHiRes * RendererGame.m_fh);

			m_ActivePointers.put(event.getPointerId(pointerIndex),
					new PointF(event.getX(pointerIndex), event.getY(pointerIndex)));

			m.processDown(m_touchxLowRes, m_touchyLowRes, event.getPointerId(pointerIndex));

			// Velocity is tracked only outside race play; during a race the tracker stays null, so
			// move events report zero menu velocity.
			if (mgr.gameState != ManagerGame.GAME_STATE_PLAYING_RACE) {

				if (mVelocityTracker == null) {
					// Retrieve a new VelocityTracker object to watch the
					// velocity of a motion.
					mVelocityTracker = VelocityTracker.obtain();
				} else {
					// Reset the velocity tracker back to its initial state.
					mVelocityTracker.clear();
				}
				// Add a user's movement to the tracker.
				mVelocityTracker.addMovement(event);
			}

			m_moved = false;

			m_touchUp = false;
			m_touchDown = true;
			m_touchDownCounter++;

		}
			break;

		case MotionEvent.ACTION_MOVE: {

			final int pointerCount = event.getPointerCount();

			// Each pointer in the event gets its stored position refreshed and a move forwarded,
			// while ids with no stored point are skipped.
			for (int li = 0; li < pointerCount; li++) {
				final PointF point = m_ActivePointers.get(event.getPointerId(li));
				if (point != null) {
					point.x = event.getX(li);
					point.y = event.getY(li);
					m.processMove((int) (point.x * RendererGame.m_fw), (int) (point.y * RendererGame.m_fh),
							event.getPointerId(li));
				}
			}

			// Move events also count toward the held-touch counter, so it grows for as long as the
			// finger stays down and moves.
			m_touchDown = true;
			m_touchDownCounter++;

			if (mVelocityTracker != null) {

				final int pointerIndex = event.getActionIndex();

				final int pointerId = event.getPointerId(pointerIndex);

				mVelocityTracker.addMovement(event);

				// When you want to determine the velocity, call
				// computeCurrentVelocity(). Then call getXVelocity()
				// and getYVelocity() to retrieve the velocity for each pointer
				// ID.
				mVelocityTracker.computeCurrentVelocity(TRACKER_VELOCITY_UNITS, 32.0f);

				// Cut down the units by the target rendering duration
				float xVel = VelocityTrackerCompat.getXVelocity(mVelocityTracker, pointerId) * FRAME_DURATION;
				float yVel = VelocityTrackerCompat.getYVelocity(mVelocityTracker, pointerId) * FRAME_DURATION;

				// The menu velocity stays in screen pixels per frame, while the scaled pair uses
				// the same factors as the touch coordinates.
				m_xvelHirRessForMenu = xVel;
				m_yvelHirRessForMenu = yVel;

				m_xvelScaled = xVel * RendererGame.m_fw;
				m_yvelScaled = yVel * RendererGame.m_fh;

				// The tracker caps velocity at 32 pixels per millisecond before conversion; for
				// example 0.3 px/ms × 16.67 = 5 px per frame, which is beyond 2.5, so the gesture
				// counts as a drag. Only the x velocity is tested.
				if (!m_moved) {
					if (xVel < -2.5f || xVel > 2.5f) {
						m_moved = true;
					}
				}

			} else {
				// No velocity tracking
				m_xvelHirRessForMenu = 0;
				m_yvelHirRessForMenu = 0;
			}

			final int pointerIndex = event.getActionIndex();
			m_touchxHiRes = (int) event.getX(pointerIndex);
			m_touchyHiRes = (int) event.getY(pointerIndex);

			m_touchxLowRes = (int) (m_touchxHiRes * RendererGame.m_fw);
			m_touchyLowRes = (int) (m_touchyHiRes * RendererGame.m_fh);
		}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			final int pointerIndex = event.getActionIndex();
			m_ActivePointers.remove(event.getPointerId(pointerIndex));

			// The touch position is saved here before the current coordinates are set to -1, which
			// marks that no touch is held.
			m_lasttouchxHiRes = m_touchxHiRes;
			m_lasttouchyHiRes = m_touchyHiRes;

			m_touchDown = false;
			m_touchDownCounter = 0;

			m_xvelHirRessForMenu = 0.0f;
			m_yvelHirRessForMenu = 0.0f;

			m_touchxHiRes = -1;
			m_touchyHiRes = -1;

			// A release with no fast horizontal drag is reported as a tap through m_touchUp;
			// otherwise m_touchUp keeps its value, and the next down clears it.
			if (!m_moved) {
				m_touchUp = true;
			}
			m_moved = false;

			m.processUp(event.getPointerId(event.getActionIndex()));

			// Return a VelocityTracker object back to be re-used by others.
			if (mVelocityTracker != null) {
				// Any up, including one finger of several, recycles the tracker, so velocity stops
				// until the next down event outside a race.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		default:
			break;
		}

	}

}
