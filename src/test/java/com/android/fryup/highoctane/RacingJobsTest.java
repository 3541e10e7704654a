/*
 * Robolectric tests, driven through Game, of start-up, a failed native library install, a full
 * race to the standings, track unlocking, computer-only races, the coins toggle, race option
 * limits and driving in each control mode. Tests read the native side through HelloJni and the
 * shared short slots; the asserts treat slot 63 as the lap count shown and slots 1 to 20 as the
 * grid. The game field and end work as in the menu tests: end shuts down any game still held after
 * a test.
 */
package com.android.fryup.highoctane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import com.android.fryup.highoctane.utilities.StringUtil;
import com.fryup.android.highoctane.R;
import com.fryup.modplayer.PlayerThread;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1 to 8: start, install failed, racing, unlocking, computer races, coins, race options and driving. */
@RunWith(RobolectricTestRunner.class)
public class RacingJobsTest {
	/**
	 * The game under test, or null when no activity is left for end to shut down.
	 */
	private Game game;

	/**
	 * Finishes, pauses, stops and destroys any activity the test left running.
	 */
	@After
	public void end() {
		if (game != null) {
			game.finish();
		}
	}

	/**
	 * Launches with fresh-install settings and runs up to 100 frames, until the main menu is
	 * reached and set up.
	 */
	private Game mainMenu() {
		game = new Game();
		return game.framesUntil(ManagerGame.GAME_STATE_MENU_MAIN, 100);
	}

	@Test
	public void startGoesFromLoadingToTheMainMenuWithTheTitleTune() {
		mainMenu();
		assertEquals(3, game.gm.gameState);
		// These are the buttons the other tests tap from the main menu.
		for (int action : new int[] { 13, 14, 15, 22, 43 }) {
			assertNotNull("button " + action, game.button(action));
		}
		assertEquals(R.raw.title_mod, game.music().getResourceId());
		assertTrue(game.music().isPlaying());

		// a landscape screen, changed twice on the same surface, then portrait again
		for (int[] screen : new int[][] { { 800, 480, 480, 320 }, { 800, 480, 480, 320 }, { 480, 800, 320, 480 } }) {
			// Each screen size maps to a game size: 800x480 gives 480x320 and 480x800 gives
			// 320x480. Repeating the landscape change on the same surface must give the same
			// result.
			game.renderer.onSurfaceChanged(game.gl, screen[0], screen[1]);
			assertEquals(screen[2], RendererGame.gameWidth);
			assertEquals(screen[3], RendererGame.gameHeight);
		}
	}

	/**
	 * Builds an extra activity while a library flag reports a failed load. It must show Install
	 * Failed with no GL surface, and OK must finish it. The activity is destroyed here, and the
	 * dialog text is returned for the caller to check.
	 */
	private String installFailedMessage() {
		ActivityController<GameHighOctaneActivity> controller = Robolectric.buildActivity(GameHighOctaneActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Install Failed", shadowOf(dialog).getTitle().toString());
		assertNull(controller.get().findViewById(R.id.glSurface));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void aNativeLibraryThatDidNotLoadShowsInstallFailedAndOkCloses() {
		// The load flags are static, so finally resets them for the tests that follow.
		try {
			HelloJni.loadLibraryFailedToLoad = true;
			String message = installFailedMessage();
			// With only the game library failing, the message names it and not the sound library.
			assertTrue(message.contains("'Game library' did not install"));
			assertFalse(message.contains("'Sound library'"));
			HelloJni.loadLibraryFailedToLoad = false;
			PlayerThread.loadLibraryFailedToLoad = true;
			assertTrue(installFailedMessage().contains("'Sound library' did not install"));
		} finally {
			HelloJni.loadLibraryFailedToLoad = false;
			PlayerThread.loadLibraryFailedToLoad = false;
		}
	}

	@Test
	public void raceATrackFromThePickerToTheChampionshipStandings() {
		mainMenu().tapButton(13).framesUntil(13, 10);
		game.tapTrack("Warzone Grassland").framesUntil(19, 10);
		game.tapButton(21).framesUntil(4, 10);
		game.frames(400); // far less than 3 s of real time: a car let go would have done a lap
		assertEquals(4, game.gm.gameState);
		// The lap count shown is still 0 during the countdown.
		assertEquals(0, Game.slot(63));
		// The countdown follows real time, so up to 4 s of real frames are run to reach state 6.
		game.playUntil(6, 4000);
		assertEquals(6, game.gm.gameState);

		// Every lap count seen while racing is recorded; with 3 laps it must show 0, 1, 2 and 3
		// before state 7.
		Set<Integer> lapsShown = new HashSet<Integer>();
		while (game.gm.gameState == 6) {
			lapsShown.add((int) Game.slot(63));
			game.frames(1);
		}
		assertEquals(7, game.gm.gameState);
		assertEquals(Set.of(0, 1, 2, 3), lapsShown);
		assertEquals(3, Game.slot(63));

		// Button 5 at the finish leads to state 23, with all 10 racers counted as finished.
		game.framesUntil(7, 5).tapButton(5).framesUntil(23, 10);
		assertEquals(10, game.gm.getRankingsManager().getNumberOfRacersCompletedRace());
		SharedPreferences prefs = game.activity.getPreferences(0);
		int humanPlace = 0;
		for (RacerDetails racer : game.gm.getRankingsManager().getAllRacerDetails()) {
			if (!racer.getRacerHasCompletedRace()) {
				continue;
			}
			int place = racer.getLastRacePossition();
			// Points are 10 - place + 1, so 1st gets 10 and 10th gets 1. Each place is saved under
			// the track name, a dot and the racer's name.
			assertEquals(racer.getPlayerName(), 10 - place + 1, racer.m_ChampionshipTotal);
			assertEquals(place, prefs.getInt("Warzone Grassland." + racer.getPlayerName(), -1));
			if (racer.isHuman()) {
				humanPlace = place;
			}
		}
		// The track's result is the human's time as formatToRacingTime writes it, then the ordinal
		// place, for example 1:05.23 / 2nd.
		String result = prefs.getString("Warzone Grassland", "");
		assertTrue(result, result.matches("\\d+:\\d\\d\\.\\d\\d / " + StringUtil.ordinal(humanPlace)));

		// Buttons 34 and 5 lead back to the picker. There the track shows 3 stars for 1st, 2 for
		// 2nd or 3rd and 1 otherwise, along with the saved result.
		game.tapButton(34).framesUntil(22, 10).tapButton(5).framesUntil(13, 10);
		int stars = humanPlace == 1 ? 3 : humanPlace <= 3 ? 2 : 1;
		assertEquals(stars, game.track("Warzone Grassland").scoreAsStars);
		assertEquals(result, game.track("Warzone Grassland").m_lastRaceResult);
	}

	@Test
	public void finishingATrackWithinItsContractUnlocksTheNextOne() {
		// One lap keeps the race short.
		mainMenu().gm.m_NumberOfLapsToRace = 1;
		// ShortNSweet is locked, so tapping it keeps the picker open and toasts the place needed
		// on the track before it.
		game.tapButton(13).framesUntil(13, 10).tapTrack("ShortNSweet").frames(5);
		assertEquals(13, game.gm.gameState);
		assertEquals("Finish Warzone Grassland in 9th place or less to unlock this track", game.lastToast());
		assertTrue(game.track("ShortNSweet").m_Lock);
		// The one-lap race on the first track must end in 9th place or better for the unlock
		// asserts below to hold.
		game.tapButton(16).framesUntil(3, 10).raceFirstTrack().framesUntil(7, 2000).tapButton(5).framesUntil(23, 10);
		assertFalse(game.activity.getPreferences(0).getBoolean("lockShortNSweet", true));
		assertFalse(game.track("ShortNSweet").m_Lock);

		// State 22 carries the name of the track just unlocked.
		game.tapButton(34).framesUntil(22, 10);
		assertEquals("ShortNSweet", game.gm.m_WellDoneMessageUnlockedTrackName);
		game.tapButton(5).framesUntil(13, 10);
	}

	@Test
	public void computerRacesFollowATappedRacerTakePaintAndArrows() {
		// Button 22 opens state 21 with a toast; picking a track there goes straight to the
		// countdown.
		mainMenu().tapButton(22).framesUntil(21, 10);
		assertEquals("Computer Vs Computer races", game.lastToast());
		game.tapTrack("Warzone Grassland").framesUntil(4, 10);
		Set<Integer> grid = new HashSet<Integer>();
		// The absolute values in slots 1 to 20 must be 20 different racers.
		for (int slot = 1; slot <= 20; slot++) {
			grid.add(Math.abs((int) Game.slot(slot)));
		}
		assertEquals(20, grid.size());
		game.playUntil(6, 4000);

		// a tap on the track drops paint on layer 1 under it
		game.tap(Game.SCREEN_WIDTH / 2, Game.SCREEN_HEIGHT / 2);
		// Screen pixels to track coordinates: scale by m_fw and m_fh to game units, add the camera
		// position and subtract half the game size. The camera position lies at the screen centre.
		int x = (int) (Game.SCREEN_WIDTH / 2 * RendererGame.m_fw) + (int) HelloJni.getCameraX() - RendererGame.halfGameWidth;
		int y = (int) (Game.SCREEN_HEIGHT / 2 * RendererGame.m_fh) + (int) HelloJni.getCameraY() - RendererGame.halfGameHeight;
		// The value on layer 1 at that spot must be one of 20, 31 or 66.
		assertTrue(Set.of(20, 31, 66).contains(HelloJni.getIconValue(1, x, y)));

		// pause, cog, swipe: arrows on layer 4 along the swipe
		game.tapButton(7).framesUntil(9, 10).tapButton(17);
		assertNull(game.button(10));
		// A swipe from x 100 to 300 in five 40-pixel moves, with a frame between each. The end
		// point is converted like the tap above, and layer 4 there must hold a value from 1300 to
		// 1336.
		game.touch(MotionEvent.ACTION_DOWN, 100, 600);
		for (int step = 1; step <= 5; step++) {
			game.frames(1).touch(MotionEvent.ACTION_MOVE, 100 + step * 40, 600);
		}
		game.frames(1);
		int ax = (int) (300 * RendererGame.m_fw) + (int) HelloJni.getCameraX() - RendererGame.halfGameWidth;
		int ay = (int) (600 * RendererGame.m_fh) + (int) HelloJni.getCameraY() - RendererGame.halfGameHeight;
		game.touch(MotionEvent.ACTION_UP, 300, 600);
		int arrow = HelloJni.getIconValue(4, ax, ay);
		assertTrue("arrow " + arrow, arrow >= 1300 && arrow <= 1336);
		// Button 17 again, then button 10 resumes the race.
		game.tapButton(17).tapButton(10).framesUntil(6, 10);

		// follow the fastest racer: its laps are shown, and its finish ends the race before the human's
		game.tapButton(100);
		assertEquals(1, game.gm.m_WatchingRacerNumber);
		game.framesUntil(7, 2000);
		assertEquals(3, Game.slot(63));
		assertTrue(game.racer(1).getRacerHasCompletedRace());
		assertFalse(game.racer(10).getRacerHasCompletedRace());
		game.tapButton(5).framesUntil(23, 10);
		// After button 5, all 20 racers are counted as finished.
		assertEquals(20, game.gm.getRankingsManager().getNumberOfRacersCompletedRace());
	}

	@Test
	public void theCoinsToggleTellsAndMarksBothWays() {
		mainMenu().tapButton(13).framesUntil(13, 10);
		// Coins start off after a fresh install. Turning them on blanks the icon and warns about
		// oil; turning them off shows the X.
		game.tapButton(40);
		assertTrue(game.gm.m_EnableCoins);
		assertEquals("coins on (Picked up coins drop oil!)", game.lastToast());
		assertEquals(ManagerTexture.icon_Blank, game.gm.getButtonIconManager().m_CoinToggleIconButtonX.getLook());
		game.tapButton(40);
		assertFalse(game.gm.m_EnableCoins);
		assertEquals("coins off", game.lastToast());
		assertEquals(ManagerTexture.icon_X, game.gm.getButtonIconManager().m_CoinToggleIconButtonX.getLook());
	}

	@Test
	public void raceOptionsStayWithinTheirLimitsAndDimTheButtonAtALimit() {
		mainMenu().tapButton(13).framesUntil(13, 10);
		game.tapTrack("Warzone Grassland").framesUntil(19, 10);
		ManagerButtonIcon bm = game.gm.getButtonIconManager();
		ManagerGame gm = game.gm;

		// 400 frames of holding run laps and racers to their limits: 1 to 32 laps and 8 to 20
		// racers. Speed boost and difficulty go from 0 to 2 within 100 frames. The button at a
		// limit drops to 0.35 alpha, and the one for the other direction returns to 0.92.
		game.hold(30, 400);
		assertEquals(32, gm.m_NumberOfLapsToRace);
		assertEquals(0.35f, bm.m_buttonActionIncrementLaps.m_a, 0);
		game.hold(31, 400);
		assertEquals(1, gm.m_NumberOfLapsToRace);
		assertEquals(0.35f, bm.m_buttonActionDecrementLaps.m_a, 0);
		assertEquals(0.92f, bm.m_buttonActionIncrementLaps.m_a, 0);

		game.hold(32, 400);
		assertEquals(20, gm.m_NumberOfRacers);
		assertEquals(0.35f, bm.m_buttonActionIncrementRacers.m_a, 0);
		game.hold(33, 400);
		assertEquals(8, gm.m_NumberOfRacers);
		assertEquals(0.35f, bm.m_buttonActionDecrementRacers.m_a, 0);

		game.hold(28, 100);
		assertEquals(2, gm.m_SpeedBoostLevel);
		assertEquals(0.35f, bm.m_buttonActionSpeedBoostLevelInc.m_a, 0);
		game.hold(27, 100);
		assertEquals(0, gm.m_SpeedBoostLevel);
		assertEquals(0.35f, bm.m_buttonActionSpeedBoostLevelDec.m_a, 0);

		game.hold(46, 100);
		assertEquals(2, gm.m_DifficultyLevel);
		assertEquals(0.35f, bm.m_buttonActionDifficultyLevelInc.m_a, 0);
		game.hold(45, 100);
		assertEquals(0, gm.m_DifficultyLevel);
		assertEquals(0.35f, bm.m_buttonActionDifficultyLevelDec.m_a, 0);

		// The engine factor starts at 1.0, its upper limit, so its increase button is already dim.
		// 200 frames take it to 0 and back to 1.
		assertEquals(0.35f, bm.m_buttonActionEngineFactorInc.m_a, 0);
		game.hold(36, 200);
		assertEquals(0f, gm.m_EngineFactor, 0.01f);
		assertEquals(0.35f, bm.m_buttonActionEngineFactorDec.m_a, 0);
		game.hold(37, 200);
		assertEquals(1f, gm.m_EngineFactor, 0.01f);
	}

	/** Holds the control that brakes in the mode (two fingers on the turn areas, or the brake pedal). */
	private void brake(int mode, int frames) {
		// Modes 0 and 1 brake with both sides held: a finger at x 60, then a second at x 420 as
		// pointer index 1, lifted in reverse order.
		if (mode <= 1) {
			float y = Game.SCREEN_HEIGHT / 2;
			game.touch(MotionEvent.ACTION_DOWN, 60, y);
			game.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, y, 420, y);
			game.frames(frames);
			game.touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, y, 420, y);
			game.touch(MotionEvent.ACTION_UP, 60, y);
		} else {
			// Other modes press the centre of the brake pedal, converted to screen pixels.
			ButtonIcon pedal = game.gm.getButtonIconManager().m_ButtonIconVitualBrakeButton;
			game.touch(MotionEvent.ACTION_DOWN, Game.screenX(pedal.xPos), Game.screenY(pedal.yPos));
			game.frames(frames);
			game.touch(MotionEvent.ACTION_UP, Game.screenX(pedal.xPos), Game.screenY(pedal.yPos));
		}
	}

	/** Drives on: a turn control in the modes that accelerate by themselves, the accelerator in the others. */
	private void accelerate(int mode, int frames) {
		// Modes 2 and 3 touch x 400; mode 4 touches 44 game units from the left and 48 from the
		// bottom, converted to screen pixels; modes 0 and 1 touch x 60.
		float x = mode == 2 || mode == 3 ? 400 : mode == 4 ? Game.screenX(44) : 60;
		float y = mode == 4 ? Game.screenY(RendererGame.gameHeight - 48) : 300;
		game.touch(MotionEvent.ACTION_DOWN, x, y);
		game.frames(frames);
		game.touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void eachControlModeDrivesAndBrakesThePlayersCar() {
		// 32 laps keep the race from ending while the five modes are tried.
		mainMenu().gm.m_NumberOfLapsToRace = 32;
		game.raceFirstTrack();
		for (int mode = 0; mode <= 4; mode++) {
			// The mode is set while paused and takes effect on resume.
			game.tapButton(7).framesUntil(9, 10);
			game.gm.m_User_inputMode = mode;
			game.tapButton(10).framesUntil(6, 10);
			int laps = Game.slot(63);
			// 400 frames of braking must add no lap; 400 frames of driving must add at least one.
			brake(mode, 400);
			assertEquals("mode " + mode + " brakes", laps, Game.slot(63));
			accelerate(mode, 400);
			assertTrue("mode " + mode + " drives", Game.slot(63) > laps);
		}
	}
}
