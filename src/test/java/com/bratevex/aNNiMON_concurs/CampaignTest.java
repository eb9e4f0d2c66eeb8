/*
 * Drives the campaign screen through key codes and checks page and item moves, what a song pays,
 * the best percentage per page, and the shop. Money, purchases and page 1's progress are static or
 * shared on the one emulator instance, so @Before zeroes them and puts the cursor on page 1, item
 * 0.
 */
package com.bratevex.aNNiMON_concurs;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

import unnamed.GameScreen;
import unnamed.ScreenView;

import static org.junit.Assert.*;

public class CampaignTest
{
	private Main m;

	@Before
	public void openCampaign() throws Exception
	{
		m = Emulator.start();
		Main.money = 0;
		Main.purchased[0] = Main.purchased[1] = 0;
		m.progress[1] = 0;
		m.display.setCurrent(m.history);
		Emulator.waitFor(m.history);
		Emulator.set(m.history, "songIndex", new Integer(1));
		Emulator.set(m.history, "itemIndex", new Integer(0));
	}

	// Starts the page's song, holds all six lanes, then ends it with -7
	private GameScreen playSong() throws Exception
	{
		m.history.keyPressed(-5);
		Emulator.waitFor(m.core);
		GameScreen game = (GameScreen)Emulator.get(m.core, "game");
		Emulator.holdLanes(m.core, 1000);
		m.core.keyPressed(-7);
		Emulator.waitFor(m.history);
		return game;
	}

	@Test
	public void pagesWrapItemsStopAndMinus7ReturnsToTheMenu() throws Exception
	{
		// From page 1, five presses of -4 step through 2, 3, 4 and 5 and wrap to 0, and KEY_NUM4
		// wraps from 0 back to 5, so there are six pages.
		for (int i = 0; i < 5; i++)
			m.history.keyPressed(-4);
		assertEquals(0, Emulator.get(m.history, "songIndex"));
		m.history.keyPressed(GameCanvas.KEY_NUM4);
		assertEquals(5, Emulator.get(m.history, "songIndex"));
		// Items do not wrap: two presses of -2 stop at 1, and two presses of -1 stop at 0.
		m.history.keyPressed(-2);
		m.history.keyPressed(-2);
		assertEquals(1, Emulator.get(m.history, "itemIndex"));
		m.history.keyPressed(-1);
		m.history.keyPressed(-1);
		assertEquals(0, Emulator.get(m.history, "itemIndex"));
		m.history.keyPressed(-7);
		Emulator.waitFor(m.menu);
	}

	@Test
	public void aLevelPaysItsHitsAndThePageKeepsItsBestPercentage() throws Exception
	{
		GameScreen game = playSong();
		// Holding every lane scores more hits than the chart's count, yet the page records 100,
		// and a later, lower 40 does not replace it.
		assertTrue(game.hits > game.totalHits);
		assertEquals(game.hits, Main.money);
		assertEquals(100, m.progress[1]);

		m.setProgress(1, 40);
		assertEquals(100, m.progress[1]);
	}

	@Test
	public void boughtLightShowPaysHalfMoreAndStage2Double() throws Exception
	{
		// The shared static generator is put back in finally, so later tests draw real numbers.
		Random random = MenuCanvas.random;
		// Always picks stage 2
		MenuCanvas.random = new Random() { public int nextInt() { return 2; } };
		try
		{
			Main.purchased[0] = 1;
			GameScreen game = playSong();
			assertEquals(0, ScreenView.stage);
			// With only the first purchase, the pay is hits times 1.5 cut to an int; with both, it
			// is exactly double, not the two bonuses multiplied.
			assertEquals((int)(game.hits * 1.5), Main.money);

			Main.money = 0;
			Main.purchased[1] = 1;
			game = playSong();
			assertEquals(1, ScreenView.stage);
			assertEquals(game.hits * 2, Main.money);
		}
		finally { MenuCanvas.random = random; }
	}

	@Test
	public void shopSellsOnceAndOnlyForEnoughMoney() throws Exception
	{
		Main.money = 25000;
		Emulator.set(m.history, "songIndex", new Integer(5));
		m.history.keyPressed(-5);
		assertEquals("Отлично!", Emulator.get(m.history, "message"));
		// Buying item 0 takes 20000 from 25000, and at the remaining 5000 item 1 is refused with
		// the money unchanged.
		assertEquals(5000, Main.money);
		assertEquals(1, Main.purchased[0]);
		m.history.keyPressed(GameCanvas.KEY_NUM5);
		assertEquals(Boolean.FALSE, Emulator.get(m.history, "showingMessage"));

		m.history.keyPressed(-5);
		assertEquals("Уже купил..", Emulator.get(m.history, "message"));
		m.history.keyPressed(GameCanvas.KEY_NUM5);
		m.history.keyPressed(-2);
		m.history.keyPressed(-5);
		assertEquals("Мало денег..", Emulator.get(m.history, "message"));
		assertEquals(0, Main.purchased[1]);
		assertEquals(5000, Main.money);
		m.history.keyPressed(GameCanvas.KEY_NUM5);
	}
}
