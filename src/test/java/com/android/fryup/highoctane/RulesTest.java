/*
 * Robolectric tests that bring the game to its main menu before each test and finish it after each
 * one. They check the loaded track data, the packed icon sheet, how race results are scored,
 * stored and used to unlock tracks, how the starting grid is laid out, and that painted layer
 * items are cleared by the next race. Results and grid places pass through one shared short buffer
 * of slots, which the tests write and read by index.
 */
package com.android.fryup.highoctane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.android.fryup.highoctane.map.MapContainer;
import com.android.fryup.highoctane.utilities.RectanglePacker;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The rules that the jobs rest on: track data, texture packing, results and unlocking, the grid, painting. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private Game game;
	private ManagerGame gm;
	private ShortBuffer slots;

	@Before
	public void start() {
		// Every test starts from the main-menu state, and the manager and buffer taken below
		// belong to this game.
		game = new Game().framesUntil(ManagerGame.GAME_STATE_MENU_MAIN, 100);
		gm = game.gm;
		slots = ManagerGame.m_SharedJniMemoryForCommunication;
	}

	@After
	public void end() {
		game.finish();
	}

	@Test
	public void theTrackFilesGiveEachTrackItsLayersAndStart() {
		MapContainer warzone = gm.getMapManager().getMap("Warzone Grassland");
		assertEquals(6, warzone.mapLayerList.size());
		assertEquals(32, warzone.m_mapWidth);
		// The expected start x is 256, written as 16 * 16.
		assertEquals(16 * 16, game.track("Warzone Grassland").m_StartXpos);
		assertEquals(9, gm.getBlockManager().m_BlockBulderContainer.size()); // the HitMap has no block
		assertTrue(gm.getBlockManager().m_BlockBulderContainer.get(0).m_SpecialBackGround);
		assertEquals(8, gm.getMapManager().getMap("Hazardous Area").m_MapNumber);
	}

	@Test
	public void everyPackedIconLiesInsideTheSheetApartFromTheOthers() {
		Map<String, RectanglePacker.Rectangle> packed = ReflectionHelpers.getField(gm.getTextureManager().m_RectanglePacker, "rectangles");
		// The packer holds 42 named rectangles once the textures are loaded.
		assertEquals(42, packed.size());
		List<RectanglePacker.Rectangle> rects = new ArrayList<RectanglePacker.Rectangle>(packed.values());
		for (RectanglePacker.Rectangle a : rects) {
			// The sheet is 1024 wide and 313 high, and every rectangle must lie fully inside it.
			assertTrue(a.x >= 0 && a.y >= 0 && a.x + a.width <= 1024 && a.y + a.height <= 313);
			for (RectanglePacker.Rectangle b : rects) {
				// Two rectangles must leave at least a one-pixel gap on some side, so a rectangle
				// at x 0 with width 10 forces the other to start at x 11 or more.
				boolean apart = a == b || a.x + a.width + 1 <= b.x || b.x + b.width + 1 <= a.x
						|| a.y + a.height + 1 <= b.y || b.y + b.height + 1 <= a.y;
				assertTrue(apart);
			}
		}
		RectanglePacker<String> full = new RectanglePacker<String>(100, 100, 1);
		assertNotNull(full.insert(90, 90, "big", 0));
		// With a 90 by 90 rectangle in a 100 by 100 packer, a 20 by 20 one fits nowhere, so insert
		// gives null.
		assertEquals(null, full.insert(20, 20, "no room", 0));
		// A rejected insert leaves no rectangle under its name.
		assertEquals(null, full.findRectangle("no room"));
	}

	@Test
	public void resultsScoreEachSlotOnceAndUnlockOnlyWithinTheContract() {
		gm.getMapManager().setCurrentMapName("Warzone Grassland");
		gm.m_millis = 65000;
		// Slot 0 holds 2 and slots 1 and 2 hold racers 3 and 10.
		slots.put(0, (short) 2).put(1, (short) 3).put(2, (short) 10);
		gm.getRankingsManager().updateRankingsForRaceAsResultsComeIn(2, 65000, 1);
		// The same results are reported twice. The points below equal a single scoring, and slot 1
		// is marked invalid once it has been scored.
		gm.getRankingsManager().updateRankingsForRaceAsResultsComeIn(2, 65000, 1);
		assertEquals(10, game.racer(3).m_ChampionshipTotal);
		assertEquals(9, game.racer(10).m_ChampionshipTotal);
		assertEquals(ManagerRankings.INVALID_SLOT, slots.get(1));
		SharedPreferences prefs = game.activity.getPreferences(0);
		// The stored record is the time, with 65000 ms shown as 1:05.00, and the place.
		assertEquals("1:05.00 / 2nd", prefs.getString("Warzone Grassland", null));
		// The default is true, so false means the unlock flag was written.
		assertFalse(prefs.getBoolean("lockShortNSweet", true));
		assertTrue(gm.m_EnableWellDoneMessage);

		gm.m_EnableWellDoneMessage = false;
		gm.getMapManager().setCurrentMapName("ShortNSweet"); // contract: 8th place or better
		for (short slot = 1; slot <= 9; slot++) {
			slots.put(slot, slot);
		}
		// Slot 9 holds racer 10, not 9.
		slots.put(9, (short) 10);
		gm.getRankingsManager().updateRankingsForRaceAsResultsComeIn(9, 70000, 2);
		assertEquals(9, game.racer(10).getLastRacePossition());
		// Racer 10 ends 9th, outside the contract, so Hairpin Corner stays locked in the
		// preferences and on the track.
		assertTrue(prefs.getBoolean("lockHairpin Corner", true));
		assertTrue(game.track("Hairpin Corner").m_Lock);
		assertFalse(gm.m_EnableWellDoneMessage);
	}

	@Test
	public void theGridPutsTheHumanByItsLastResultAndLastWhenOutsideTheField() {
		SharedPreferences prefs = game.activity.getPreferences(0);
		gm.getMapManager().setCurrentMapName("Warzone Grassland");
		prefs.edit().putInt("Warzone Grassland.You", 4).commit();
		gm.setUpSharedJniMemory();
		// A stored result of 4 puts the human, marked -10, in slot 4.
		assertEquals(-10, slots.get(4));

		prefs.edit().putInt("Warzone Grassland.You", 15).commit();
		gm.setUpSharedJniMemory();
		// A result of 15 is beyond the field, so the human goes to slot 10, the last place.
		assertEquals(-10, slots.get(10));

		// no result on this track yet: the grid of the track before it
		gm.getMapManager().setCurrentMapName("ShortNSweet");
		prefs.edit().putInt("Warzone Grassland.You", 3).commit();
		gm.setUpSharedJniMemory();
		assertEquals(-10, slots.get(3));

		gm.m_CPU_Mode = true;
		gm.setUpSharedJniMemory();
		List<Integer> grid = new ArrayList<Integer>();
		for (int slot = 1; slot <= 20; slot++) {
			// Taking the absolute value undoes the minus sign that marks the human's entry.
			grid.add(Math.abs((int) slots.get(slot)));
		}
		// In CPU mode, slots 1 to 20 hold 20 distinct numbers from 1 to 20.
		assertEquals(20, grid.stream().distinct().filter(n -> n >= 1 && n <= 20).count());
	}

	@Test
	public void collectingResultsFinishesEveryCarAtTheSlowestSpeed() {
		gm.m_SpeedBoostLevel = 0;
		game.raceFirstTrack();
		gm.gameState = ManagerGame.GAME_STATE_COLLECT_RACE_REULTS;
		// This forces result collection at the slowest boost level, then runs frames until state
		// 23.
		game.framesUntil(23, 5);
		assertEquals(10, gm.getRankingsManager().getNumberOfRacersCompletedRace());
	}

	@Test
	public void paintFromOneRaceIsGoneAtTheStartOfTheNext() {
		HelloJni.setCurrentMap("Warzone Grassland");
		HelloJni.setLayerItem(1, 100, 100, 20);
		// Painting sets the item value at that point on layer 1, and the next race must reset it
		// to 0.
		assertEquals(20, HelloJni.getIconValue(1, 100, 100));
		game.raceFirstTrack();
		assertEquals(0, HelloJni.getIconValue(1, 100, 100));
	}
}
