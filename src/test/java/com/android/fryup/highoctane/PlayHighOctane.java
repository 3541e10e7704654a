package com.android.fryup.highoctane;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The game's start: launches GameHighOctaneActivity with Robolectric as its host, gives it frames and
 * the taps given on the command line (screen pixels, "x,y" separated by spaces), and prints what the
 * player would see after start-up and after each tap. Run by the README's start command:
 * mvn -q test -Dtest=PlayHighOctane -Dtaps="240,520 ..." [-Dframes=60]
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHighOctane {
	/**
	 * Counts carried between calls, so that each show prints only the toasts and dialogs that are
	 * new.
	 */
	private int toastsSeen = 0;
	private int dialogsSeen = 0;

	@Test
	public void play() {
		Game game = new Game();
		// With the default of 60, each pause between taps is 60 × 16 = 960 ms of real time.
		int frames = Integer.getInteger("frames", 60);
		// Without a renderer (install failed) no frames are run, and only the dialog is printed.
		if (game.renderer != null) {
			game.play(frames * Game.FRAME_MS);
		}
		show(game, "start");
		// An empty or missing taps property splits into one empty string, which is skipped.
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.isEmpty() || game.renderer == null) {
				continue;
			}
			// Each tap must be "x,y"; anything else throws.
			String[] xy = tap.split(",");
			game.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			game.play(frames * Game.FRAME_MS);
			show(game, "tap " + tap);
		}
		game.finish();
	}

	private void show(Game game, String after) {
		System.out.println("== after " + after + ": game state " + game.gm.gameState);
		List<String> toasts = game.toasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			System.out.println("   toast: " + toasts.get(toastsSeen));
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			Dialog dialog = dialogs.get(dialogsSeen);
			if (dialog instanceof AlertDialog) {
				System.out.println("   dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " - " + shadowOf((AlertDialog) dialog).getMessage());
			}
		}
		if (game.renderer == null) {
			return;
		}
		for (ButtonIcon icon : game.gm.getButtonIconManager().m_iconList) {
			// Only buttons with an action id of 0 or more are printed.
			if (icon.m_enable && icon.buttonActionId >= 0) {
				System.out.println("   button " + icon.buttonActionId + " at " + (int) Game.screenX(icon.xPos) + "," + (int) Game.screenY(icon.yPos));
			}
		}
		// Track positions are printed only in states 13 and 21, where tapTrack is used.
		if (game.gm.gameState == 13 || game.gm.gameState == 21) {
			for (BlockBuilder track : game.gm.getBlockManager().m_BlockBulderContainer) {
				if (!track.m_SpecialBackGround && track.m_insidePreviewArea) {
					// The centre that tapTrack starts from, before its clamp to the screen.
					System.out.println("   track \"" + track.m_Name + "\"" + (track.m_Lock ? " (locked)" : "") + " at "
							+ (track.m_Xpos + track.m_Width / 2) + "," + (track.m_Ypos + track.m_Height / 2) + " " + track.m_lastRaceResult);
				}
			}
		}
	}
}
