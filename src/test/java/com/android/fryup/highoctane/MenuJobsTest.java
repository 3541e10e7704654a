/*
 * Robolectric tests that drive the game through Game from its main menu. They check pausing, the
 * controller set-up screen, options, the reset dialogs, the cog sequence, leaderboards, best
 * scores, saved settings, the back key and lifecycle, analytics, music and vibration. Each test
 * builds its Game through mainMenu, which stores it in the game field so that end can shut it down
 * afterwards. Tests that finish or destroy the activity themselves set the field to null.
 * ManagerGame is a singleton, so the gm read before a restart is the same object after it.
 */
package com.android.fryup.highoctane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.fryup.android.highoctane.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 9 to 17: pause, controller set-up, options, leaderboards, scores, saving, back key, analytics, music. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	/**
	 * The game under test, or null once no activity is left for end to shut down.
	 */
	private Game game;

	/**
	 * Runs the game's shutdown path (finish, then pause, stop and destroy) after each test that
	 * still holds a Game.
	 */
	@After
	public void end() {
		if (game != null) {
			game.finish();
		}
	}

	/**
	 * Launches a game with fresh-install settings and runs up to 100 frames. framesUntil stops
	 * early once the state is the main menu and no set-up is pending.
	 */
	private Game mainMenu() {
		game = new Game();
		return game.framesUntil(ManagerGame.GAME_STATE_MENU_MAIN, 100);
	}

	@Test
	public void pauseStopsTheRaceClockAndResumeLeavesThePausedTimeOut() {
		// Thirty frames after the countdown make sure the race clock is running before pausing.
		mainMenu().raceFirstTrack().frames(30);
		ManagerGame gm = game.gm;
		// Button 7 leads to state 9, the state in which the race clock must stand still.
		game.tapButton(7).framesUntil(9, 10);
		long clock = gm.raceClockMillis;
		// 600 ms of real time with frames running while paused must leave raceClockMillis
		// unchanged.
		game.play(600);
		assertEquals(clock, gm.raceClockMillis);
		// On resume the 600 ms spent paused is counted into totalPausedTime, so the clock goes on
		// from where it stood. The 300 ms bound leaves room for the frames run while resuming.
		game.tapButton(10).framesUntil(6, 10);
		assertTrue(gm.totalPausedTime >= 600);
		assertTrue(gm.raceClockMillis - clock < 300);

		// From the pause state, button 44 opens state 27, which offers button 42 (the control mode
		// step-up in the next test). Button 16 returns to state 9, and button 8 leaves the race
		// for state 3.
		game.tapButton(7).framesUntil(9, 10).tapButton(44).framesUntil(27, 10);
		assertNotNull(game.button(42));
		game.tapButton(16).framesUntil(9, 10);
		game.tapButton(8).framesUntil(3, 10);
		assertEquals(3, gm.gameState);
	}

	@Test
	public void controllerSetUpStepsThroughTheFiveModesWithinLimits() {
		// Button 43 from the main menu opens state 25, where buttons 41 and 42 step the control
		// mode down and up.
		mainMenu().tapButton(43).framesUntil(25, 10);
		ManagerButtonIcon bm = game.gm.getButtonIconManager();
		// The fresh install starts at mode 0, so stepping down stays at 0 and the decrease button
		// is dimmed to alpha 0.35.
		game.tapButton(41);
		assertEquals(0, game.gm.m_User_inputMode);
		assertEquals(0.35f, bm.m_buttonActionControlModeDec.m_a, 0);
		// Five taps from mode 0 give 1, 2, 3, 4 and then 4 again, because 4 is the upper limit.
		// Math.min(mode, 4) gives the expected mode for each tap.
		for (int mode = 1; mode <= 5; mode++) {
			game.tapButton(42);
			assertEquals(Math.min(mode, 4), game.gm.m_User_inputMode);
		}
		// At the upper limit the increase button is dimmed to 0.35, and the decrease button is
		// back at 0.92.
		assertEquals(0.35f, bm.m_buttonActionControlModeInc.m_a, 0);
		assertEquals(0.92f, bm.m_buttonActionControlModeDec.m_a, 0);
		game.tapButton(16).framesUntil(3, 10);
		assertEquals(3, game.gm.gameState);
	}

	@Test
	public void optionsToggleTheirSettingsAndIconsAndShowTheCredits() {
		// Button 15 opens state 15, the screen with the toggles, the reset buttons and the cogs.
		mainMenu().tapButton(15).framesUntil(15, 10);
		ManagerGame gm = game.gm;
		ManagerButtonIcon bm = gm.getButtonIconManager();

		// Turning music off drops the music player to null and puts the X on the toggle. Turning
		// it on again starts a player and blanks the icon.
		game.tapButton(18);
		assertFalse(gm.m_EnableGameMusic);
		assertNull(game.music());
		assertEquals(ManagerTexture.icon_X, bm.m_MusicToggleIconButtonX.getLook());
		game.tapButton(18);
		assertTrue(game.music().isPlaying());
		assertEquals(ManagerTexture.icon_Blank, bm.m_MusicToggleIconButtonX.getLook());

		// Buttons 19, 24 and 29 each flip their setting from the fresh-install true to false and
		// show the X. Button 29 also switches the requested orientation between portrait and full
		// sensor.
		game.tapButton(19);
		assertFalse(gm.m_EnableGameSoundEffects);
		assertEquals(ManagerTexture.icon_X, bm.m_EffectsToggleIconButtonX.getLook());
		game.tapButton(24);
		assertFalse(gm.m_EnableVibrate);
		assertEquals(ManagerTexture.icon_X, bm.m_VibrateToggleIconButtonX.getLook());
		game.tapButton(29);
		assertFalse(gm.m_RotateDevice);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.activity.getRequestedOrientation());
		game.tapButton(29);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, game.activity.getRequestedOrientation());

		// Button 20 opens state 17, which plays the high score tune.
		game.tapButton(20).framesUntil(17, 10);
		assertEquals(R.raw.highscore_mod, game.music().getResourceId());
		// The text scrolls by 0.5 per frame on average, so 10 frames add 5 to m_scrollText.
		float scroll = gm.m_scrollText;
		game.frames(10);
		assertEquals(scroll + 5, gm.m_scrollText, 0.01f);
		// A finger held down stops the scroll. One frame lets the touch take effect, then 10 more
		// frames must leave m_scrollText where it was.
		game.touch(MotionEvent.ACTION_DOWN, Game.SCREEN_WIDTH / 2, Game.SCREEN_HEIGHT / 2);
		game.frames(1);
		scroll = gm.m_scrollText;
		game.frames(10);
		assertEquals(scroll, gm.m_scrollText, 0.01f);
		game.touch(MotionEvent.ACTION_UP, Game.SCREEN_WIDTH / 2, Game.SCREEN_HEIGHT / 2);
		game.tapButton(16).framesUntil(3, 10);
		assertEquals(3, gm.gameState);
	}

	@Test
	public void resetEverythingAsksFirstAndResetChampionshipClearsTheTotals() {
		mainMenu().tapButton(15).framesUntil(15, 10);
		ManagerGame gm = game.gm;
		// Non-default values make a reset visible: 7 laps instead of 3, and ShortNSweet unlocked.
		gm.m_NumberOfLapsToRace = 7;
		game.track("ShortNSweet").m_Lock = false;

		// Button 39 asks first. The negative button must leave both values untouched.
		game.tapButton(39);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		game.frames(2);
		assertEquals(7, gm.m_NumberOfLapsToRace);
		assertFalse(game.track("ShortNSweet").m_Lock);

		// Confirming resets the laps to 3 and locks ShortNSweet again, while the first track stays
		// unlocked. The game then returns to state 3 with a toast.
		game.tapButton(39);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm restart", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.framesUntil(3, 10);
		assertEquals(3, gm.m_NumberOfLapsToRace);
		assertTrue(game.track("ShortNSweet").m_Lock);
		assertFalse(game.track("Warzone Grassland").m_Lock);
		assertEquals("Restarting - The game's data has been reset", game.lastToast());

		// Racer 10's total and the m_ChampionshipTotalYou pref are both set to 42. Button 38 on
		// the options screen, leading to state 23, must then zero the total and remove the pref.
		RacerDetails you = game.racer(10);
		you.m_ChampionshipTotal = 42;
		game.activity.getPreferences(0).edit().putInt("m_ChampionshipTotalYou", 42).commit();
		game.tapButton(15).framesUntil(15, 10).tapButton(38).framesUntil(23, 10);
		assertEquals(0, you.m_ChampionshipTotal);
		assertFalse(game.activity.getPreferences(0).contains("m_ChampionshipTotalYou"));
		assertEquals("Championship scores have been reset", game.lastToast());
	}

	@Test
	public void theCogSequenceSetsTheLapsToOneThenTo999() {
		mainMenu().tapButton(15).framesUntil(15, 10);
		// The cheat is the last nine taps: 25 25 26 26 26 25 25 25 25. The two taps before them do
		// not complete it, so the sequence must still be recognised after a wrong start.
		int[] wrongThenRight = { 25, 26, 25, 25, 26, 26, 26, 25, 25, 25, 25 };
		for (int cog : wrongThenRight) {
			game.tapButton(cog);
		}
		assertEquals(1, game.gm.m_NumberOfLapsToRace);
		assertEquals("Cheat activated, laps set at 1", game.lastToast());
		// The same nine taps a second time set the laps to 999 instead of 1.
		for (int cog : new int[] { 25, 25, 26, 26, 26, 25, 25, 25, 25 }) {
			game.tapButton(cog);
		}
		assertEquals(999, game.gm.m_NumberOfLapsToRace);
	}

	@Test
	public void thePodiumSignsInWhenNeededAndOpensTheLeaderboards() {
		mainMenu();
		// Disconnecting first makes button 14 sign in again. The tap reconnects the client, clears
		// the pending leaderboard request and starts the leaderboards intent for a result.
		game.activity.mGoogleApiClient.disconnect();
		game.tapButton(14);
		assertTrue(game.activity.mGoogleApiClient.isConnected());
		assertFalse(game.gm.m_RequestLeaderBoard);
		Intent intent = shadowOf(game.activity).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", intent.getAction());

		// A failed connection must show the please-try-again-later string in an alert dialog.
		game.activity.onConnectionFailed(new ConnectionResult());
		assertEquals(game.activity.getString(R.string.signin_error_please_try_again_later),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theScoreGoesToTheAverageLapBoardAndTheBoardOfItsLapCount() {
		// Each lap count races in a new Game, which clears Games.BEST_SCORES, so only that race's
		// posts are seen. Every race posts to the average lap board, but only 3 and 6 laps have a
		// board of their own; 2 laps posts to neither.
		for (int laps : new int[] { 3, 6, 2 }) {
			mainMenu().gm.m_NumberOfLapsToRace = laps;
			game.raceFirstTrack().framesUntil(7, 3000);
			Long average = Games.BEST_SCORES.get("warzone_grassland_average_lap_time");
			assertNotNull(average);
			Long three = Games.BEST_SCORES.get("warzone_grassland_3_laps");
			Long six = Games.BEST_SCORES.get("warzone_grassland_6_laps");
			assertEquals(laps == 3, three != null);
			assertEquals(laps == 6, six != null);
			if (three != null) {
				// The 3-lap board holds the total time, so its integer third is the average. For
				// example, 90000 ms gives 30000.
				assertEquals(three / 3, average.longValue());
			}
			game.finish();
		}
		// The last game was already finished in the loop, so end must not finish it again.
		game = null;
	}

	@Test
	public void settingsAndChampionshipTotalsComeBackAfterARestart() {
		mainMenu();
		ManagerGame gm = game.gm;
		// These values differ from the ones Game(true) writes into the singleton, and so does
		// racer 4's total.
		gm.m_User_inputMode = 3;
		gm.m_EngineFactor = 0.5f;
		gm.m_SpeedBoostLevel = 2;
		gm.m_NumberOfLapsToRace = 7;
		gm.m_NumberOfRacers = 12;
		game.racer(4).m_ChampionshipTotal = 42;
		game.finish();

		// Game(true) first resets the singleton's fields to the fresh-install values. These
		// asserts therefore pass only if the new activity loads the values saved by finish over
		// them.
		game = new Game(true);
		assertEquals(3, gm.m_User_inputMode);
		assertEquals(0.5f, gm.m_EngineFactor, 0);
		assertEquals(2, gm.m_SpeedBoostLevel);
		assertEquals(7, gm.m_NumberOfLapsToRace);
		assertEquals(12, gm.m_NumberOfRacers);
		assertEquals(42, game.racer(4).m_ChampionshipTotal);
		// Racer 5 was given no total, so it must still be 0.
		assertEquals(0, game.racer(5).m_ChampionshipTotal);
	}

	@Test
	public void theBackKeyLeadsOnFromEachStateAndTheLifecyclePausesAndEnds() {
		mainMenu();
		ManagerGame gm = game.gm;
		// Pairs of the state before the back key and the state after it. Back from state 5 leaves
		// it at 5.
		int[][] fromTo = { { 4, 10 }, { 6, 10 }, { 7, 23 }, { 9, 11 }, { 27, 11 }, { 13, 2 }, { 21, 2 }, { 15, 2 },
				{ 17, 2 }, { 19, 2 }, { 25, 2 }, { 22, 12 }, { 23, 12 }, { 5, 5 } };
		for (int[] step : fromTo) {
			gm.gameState = step[0];
			game.activity.onBackPressed();
			assertEquals("back from " + step[0], step[1], gm.gameState);
		}
		// From state 2, frames lead on to the main menu before the race starts.
		gm.gameState = 2;
		game.framesUntil(3, 10);

		game.raceFirstTrack();
		// Pausing the activity mid-race must switch the game to state 9 within two frames and
		// pause the music.
		game.controller.pause();
		game.frames(2);
		assertEquals(9, gm.gameState);
		assertTrue(game.music().isPaused());
		// Resuming and regaining focus flags that the game must set itself up again. One frame
		// does the set-up and clears m_onPause.
		game.controller.resume();
		game.activity.onWindowFocusChanged(true);
		assertTrue(gm.getInitNeeded());
		game.frames(1);
		assertFalse(gm.getInitNeeded());
		assertFalse(gm.m_onPause);

		// Back from the main menu finishes the activity. Destroying it then drops the music
		// player, sets m_initSystemFlag and makes getIconValue return -1.
		gm.gameState = 3;
		game.activity.onBackPressed();
		assertTrue(game.activity.isFinishing());
		game.controller.pause().stop().destroy();
		assertNull(game.music());
		// The activity is already destroyed, so end must not shut it down again.
		game = null;
		assertTrue(gm.m_initSystemFlag);
		assertEquals(-1, HelloJni.getIconValue(0, 0, 0));
	}

	@Test
	public void analyticsNameTheScreensAndReportUncaughtExceptions() {
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Installed before the activity starts, so the handler the game sets can be seen to pass
		// each exception on to this one.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		try {
			// One lap keeps the race short.
			mainMenu().gm.m_NumberOfLapsToRace = 1;
			EasyTracker tracker = EasyTracker.getInstance(game.activity);
			// Screen names are sent as &cd: onStart at launch, RaceStart PLR when the race starts,
			// and RaceEnd PLR after button 5 at the finish.
			assertTrue(tracker.getLastHit().get("&cd").startsWith("onStart "));
			game.raceFirstTrack();
			assertTrue(tracker.getLastHit().get("&cd").startsWith("RaceStart PLR "));
			game.framesUntil(7, 2000).tapButton(5).framesUntil(23, 10);
			assertTrue(tracker.getLastHit().get("&cd").startsWith("RaceEnd PLR "));

			IllegalStateException boom = new IllegalStateException("boom");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
			assertSame(boom, handedOn.get(0));
			String description = tracker.getLastHit().get("&exd");
			// The exception description is the thread name in braces, followed by the exception's
			// toString.
			assertTrue(description, description.startsWith("{" + Thread.currentThread().getName() + "} java.lang.IllegalStateException: boom"));

			game.controller.recreate(); // a rotation: onCreate runs again, and each exception is still reported once
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
			// Two calls must give two handed-on exceptions and exactly two &exd hits in the GAV3
			// log, one per call.
			assertEquals(2, handedOn.size());
			assertEquals(2, ShadowLog.getLogsForTag("GAV3").stream().filter(log -> log.msg.contains("&exd=")).count());

			// controller.get() is the recreated activity, while game.activity is the first one;
			// that is why the shutdown is done here and the field is cleared.
			game.controller.get().finish();
			game.controller.pause().stop();
			assertTrue(tracker.getLastHit().get("&cd").startsWith("onStop "));
			game.controller.destroy();
			game = null;
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void musicFollowsTheScreenAndVibrationFollowsTheSetting() {
		mainMenu().raceFirstTrack();
		ManagerGame gm = game.gm;
		// The race plays the ingame2 tune; pausing pauses it and resuming plays it again.
		assertEquals(R.raw.ingame2_mod, game.music().getResourceId());
		game.tapButton(7).framesUntil(9, 10);
		assertTrue(game.music().isPaused());
		game.tapButton(10).framesUntil(6, 10);
		assertTrue(game.music().isPlaying());

		// Slot 61 set to 1 makes the next frame switch to the goblin tune and write 2 back into
		// the slot.
		ManagerGame.m_SharedJniMemoryForCommunication.put(61, (short) 1);
		game.frames(1);
		assertEquals(R.raw.ctgoblin_mod, game.music().getResourceId());
		assertEquals(2, Game.slot(61));

		Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Slot 62 set to 1 asks for a vibration: one frame clears the slot and vibrates for 20 to
		// 40 ms, which is over within 5 frames (80 ms of looper time).
		ManagerGame.m_SharedJniMemoryForCommunication.put(62, (short) 1);
		game.frames(1);
		assertEquals(0, Game.slot(62));
		long millis = shadowOf(vibrator).getMilliseconds();
		assertTrue("vibrated " + millis, millis >= 20 && millis <= 40);
		game.frames(5);
		assertFalse(shadowOf(vibrator).isVibrating());

		// With vibration off, the request is still cleared but no vibration starts. Idling the
		// looper first runs pending main-thread work before the frame.
		gm.m_EnableVibrate = false;
		ManagerGame.m_SharedJniMemoryForCommunication.put(62, (short) 1);
		shadowOf(Looper.getMainLooper()).idle();
		game.frames(1);
		assertEquals(0, Game.slot(62));
		assertFalse(shadowOf(vibrator).isVibrating());
	}
}
