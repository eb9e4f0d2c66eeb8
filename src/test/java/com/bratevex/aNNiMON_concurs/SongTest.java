/*
 * Checks what a round is built from: held lanes scoring on a random song, the music dropping on a
 * miss, chart parsing, the light show's blinking, and scaling of the 240x320 art to the 176x220
 * screen. Some tests go through the menu on the shared emulator, and others build a ChartLoader
 * and GameScreen by hand from /chart.txt and /0.mid.
 */
package com.bratevex.aNNiMON_concurs;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

import unnamed.ChartLoader;
import unnamed.GameScreen;
import unnamed.ScreenView;

import static org.junit.Assert.*;

public class SongTest
{
	@Test
	public void randomSongCountsHeldLanesEndsOnMinus7AndPaysNothing() throws Exception
	{
		Main m = Emulator.start();
		Main.money = 0;
		m.display.setCurrent(m.menu);
		Emulator.waitFor(m.menu);
		Emulator.set(m.menu, "selected", new Integer(0));
		m.menu.keyPressed(-5);
		Emulator.waitFor(m.core);
		GameScreen game = (GameScreen)Emulator.get(m.core, "game");
		// The static player is kept so its state can be checked after the song screen closes.
		Player player = (Player)Emulator.get(GameScreen.class, "player");

		Emulator.holdLanes(m.core, 1500);
		assertTrue(game.hits > 0);
		assertTrue(((Integer)Emulator.get(GameScreen.class, "currentRow")).intValue() > 1);
		assertTrue(ScreenView.animating);

		// A tap at the bottom right acts as -7
		m.core.pointerPressed(GameCanvas.screenWidth - 1, GameCanvas.screenHeight - 1);
		Emulator.waitFor(m.menu);
		// A random song pays nothing, and leaving it closes its player.
		assertEquals(0, Main.money);
		assertEquals(Player.CLOSED, player.getState());
	}

	@Test
	public void aMissLowersTheMusicAndAHitCountsAndRestoresIt() throws Exception
	{
		Emulator.start();
		ChartLoader chart = new ChartLoader();
		chart.load("/chart.txt");
		GameScreen game = new GameScreen();
		game.init(chart, 0, 0, 176, 100);
		game.loadSound("/0.mid", 1);
		final int[] level = {100};
		// A fake VolumeControl records each level in a one-element array, which the anonymous
		// class can write because the local is final.
		Emulator.set(game, "volume", new VolumeControl() {
			public int setLevel(int l) { return level[0] = l; }
			public int getLevel() { return level[0]; }
			public void setMute(boolean mute) { }
			public boolean isMuted() { return false; }
		});

		// Row 0 has notes in lanes 0 and 2
		game.update(0);
		// An update with no lanes held misses row 0's notes and lowers the level to 30.
		assertEquals(30, level[0]);
		Thread.sleep(5);
		// Row 1 has notes in lanes 1 and 5
		game.update(GameCanvas.keyMasks[1] | GameCanvas.keyMasks[5]);
		assertEquals(2, game.hits);
		assertEquals(100, level[0]);
		game.release();
	}

	@Test
	public void chartRowsArePaddedSkipOtherCharactersAndCountHits()
	{
		ChartLoader chart = new ChartLoader();
		chart.load("/chart.txt");
		assertEquals(3, chart.rowCount);
		assertEquals(11, chart.hitCount);
		int[][] lanes = {{1, 0, 1, 0, 0, 0}, {0, 1, 0, 0, 0, 1}, {1, 1, 1, 1, 1, 1}};
		for (int r = 0; r < 3; r++)
			for (int l = 0; l < 6; l++)
				assertEquals(lanes[r][l], ((unnamed.NoteRow)chart.rows.elementAt(r)).getBit(l));
	}

	@Test
	public void boughtLightShowBlinksTheIconsOffStage2() throws Exception
	{
		Emulator.start();
		// Each case is {bought, stage, blinks}: the bought light show blinks on stage 0 but not on
		// stage 1, and never unless bought.
		int[][] cases = {{1, 0, 1}, {0, 0, 0}, {1, 1, 0}};
		for (int i = 0; i < cases.length; i++)
		{
			Main.purchased[0] = (byte)cases[i][0];
			ScreenView.stage = cases[i][1];
			Emulator.set(ScreenView.class, "blinking", Boolean.FALSE);
			Emulator.set(ScreenView.class, "blinkTime", new Long(0));
			ScreenView.update();
			assertEquals(cases[i][2] == 1, Emulator.get(ScreenView.class, "blinking"));
		}
		Main.purchased[0] = 0;
	}

	@Test
	public void otherScreensScaleThe240x320Art() throws Exception
	{
		Emulator.start();
		assertEquals(176, GameCanvas.screenWidth);
		assertEquals(220, GameCanvas.screenHeight);
		int[] halves = new int[240 * 180];
		for (int i = 0; i < halves.length; i++)
			halves[i] = i % 240 < 120 ? 0xFFFF0000 : 0xFF0000FF;
		Image scaled = GameCanvas.scaleImage(Image.createRGBImage(halves, 240, 180, true));
		assertEquals(176, scaled.getWidth());
		// Each axis scales on its own: 240 * 176 / 240 = 176 wide, and 180 * 220 / 320 = 123.75
		// high, expected as 123.
		assertEquals(123, scaled.getHeight());
		int[] row = new int[176];
		scaled.getRGB(row, 0, 176, 0, 60, 176, 1);
		// Source column 120, where red turns to blue, lands at 120 * 176 / 240 = 88.
		assertEquals(0xFFFF0000, row[87]);
		assertEquals(0xFF0000FF, row[88]);
	}
}
