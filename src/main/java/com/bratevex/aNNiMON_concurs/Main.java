/*
 * Acts as the MIDlet entry point: builds the canvases, fonts and shared state once, shows the
 * menu, and saves stored data on pause and on destroy. The static instance, money and purchased
 * array, and the per-page progress array, are the state the canvases share.
 */
package com.bratevex.aNNiMON_concurs;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameScreen;
import unnamed.ScreenView;

public class Main extends MIDlet
{
	public static Main instance;
	public Display display;
	public GameCanvas core;
	public MenuCanvas menu;
	public HistoryCanvas history;
	public static BitmapFont logo;
	public static BitmapFont font;

	public static int money;
	public static byte[] purchased;

	public byte[] progress;

	protected void startApp()
	{
		// startApp can run again after a pause, so the null check makes everything get built only
		// once.
		if (display == null)
		{
			System.gc();
			core = new GameCanvas();
			logo = new BitmapFont("/logo.fnt", 0xEEFFFF00, 0x00FFFF00);
			font = new BitmapFont("/font.fnt", 0x00FFFF00, 0x00FFFF00);
			history = new HistoryCanvas();
			menu = new MenuCanvas();
			display = Display.getDisplay(this);
			GameScreen.loadImages();
			ScreenView.loadImages();
			instance = this;
			// There are five entries, one per campaign page before the shop, and both arrays exist
			// before Storage.load runs.
			progress = new byte[5];
			purchased = new byte[2];

			Storage.load();
			display.setCurrent(menu);
		}
	}

	protected void pauseApp()
	{
		Storage.save();
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
	{
		if (Storage.running)
			Storage.running = false;
		Storage.save();
		notifyDestroyed();
	}

	public void setProgress(int index, int value)
	{
		// Keeps the best result, capped at 100
		if (progress[index] - value < 0) {
			if (value - 100 > 0) value = 100;
			progress[index] = (byte) value;
		}
	}
}
