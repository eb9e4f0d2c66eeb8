/*
 * Checks the menu after start-up: saved data, fonts and images loaded, items sliding in, up and
 * down wrapping over three items, and the third item saving and ending the MIDlet. The emulator
 * started by Emulator.start is shared, so each test sets the cursor by reflection before pressing
 * keys.
 */
package com.bratevex.aNNiMON_concurs;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class MenuTest
{
	@Test
	public void startShowsTheMenuWithFontsImagesAndSavedData() throws Exception
	{
		Main m = Emulator.start();
		Emulator.waitFor(m.menu);
		assertEquals(5, m.progress.length);
		assertEquals(2, Main.purchased.length);
		assertTrue(Main.font.lineHeight > 0 && Main.logo.lineHeight > 0);
		assertNotNull(Emulator.get(unnamed.ScreenView.class, "heroFrame3"));
		assertNotNull(Emulator.get(unnamed.GameScreen.class, "hitMarker"));

		// The menu redraws continuously, its items sliding in from the right
		Thread.sleep(500);
		assertTrue(((Integer)Emulator.get(m.menu, "scrollX")).intValue() < 0);
	}

	@Test
	public void upAndDownWrapOverTheThreeItems() throws Exception
	{
		Main m = Emulator.start();
		Emulator.set(m.menu, "selected", new Integer(0));
		m.menu.keyPressed(-1);
		// From 0, -1 wraps up to 2 and -2 wraps down to 0, while KEY_NUM8 moves down like -2.
		assertEquals(2, Emulator.get(m.menu, "selected"));
		m.menu.keyPressed(-2);
		assertEquals(0, Emulator.get(m.menu, "selected"));
		m.menu.keyPressed(MenuCanvas.KEY_NUM8);
		assertEquals(1, Emulator.get(m.menu, "selected"));
	}

	@Test
	public void exitSavesThroughDestroyAppAndEndsTheMidlet() throws Exception
	{
		Main m = Emulator.start();
		Main.money = 1234;
		Emulator.set(m.menu, "selected", new Integer(2));
		m.menu.keyPressed(-5);
		// A different current MIDlet shows the game ended, and loading after zeroing money shows
		// it saved on the way out.
		assertNotSame(m, MIDletBridge.getCurrentMIDlet());
		Main.money = 0;
		Storage.load();
		assertEquals(1234, Main.money);
		// The next test starts the game anew
		Main.instance = null;
	}
}
