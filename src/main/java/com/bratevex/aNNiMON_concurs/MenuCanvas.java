/*
 * Shows the main menu with three entries: a random song, the campaign screen, and exit. paint
 * draws into an off-screen buffer, shifts the entries left on each call and requests another
 * repaint, so the menu keeps redrawing while it is shown.
 */
package com.bratevex.aNNiMON_concurs;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MenuCanvas extends Canvas
{
	private Image bufferImage;
	private Graphics backBuffer;
	private int width, height;
	private Vector items;
	private int selected;
	private int scrollX;

	/**
	 * This generator is shared with HistoryCanvas, which uses it to pick stages.
	 */
	public static Random random = new Random();

	public MenuCanvas()
	{
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		bufferImage = Image.createImage(width, height);
		backBuffer = bufferImage.getGraphics();
		items = new Vector();
		items.addElement("Случайная песня");
		items.addElement("Кампания");
		items.addElement("Выход");
		// This is the start offset of the slide-in, and each paint lowers it by 20.
		scrollX = width - 5;
	}

	protected final void paint(Graphics g)
	{
		backBuffer.setColor(0x00000000);
		backBuffer.fillRect(0, 0, width, height);

		Main.font.setColor(0x00FF0000);
		for (int i = 0; i < items.size(); i++)
		{
			// Item i sits 50 pixels further right than the item above until its offset reaches 0.
			// With a width of 240, item 0 reaches x 5 on the 13th paint and item 2 on the 18th.
			Main.font.drawString(backBuffer, (String)items.elementAt(i),
						  5 + ( (scrollX + i*50) < 0 ? 0 : (scrollX + i*50) ),
						  (width>>2) + i * Main.font.lineHeight + 20, Graphics.TOP | Graphics.LEFT);
		}
		Main.font.setColor(0x00FFFF00);
		Main.font.drawString(backBuffer, (String)items.elementAt(selected),
						  6 + ( (scrollX + selected*50) < 0 ? 0 : (scrollX + selected*50) ),
						  (width>>2) + selected * Main.font.lineHeight + 19, Graphics.TOP | Graphics.LEFT);

		// Items slide in from the right
		scrollX -= 20;

		g.drawImage(bufferImage, 0, 0, Graphics.TOP|Graphics.LEFT);

		System.gc();
		repaint();
	}

	protected final void keyPressed(int keyCode)
	{
		if (keyCode == -1 || keyCode == KEY_NUM2)
		{
			selected--;
			// Selection wraps around at both ends.
			if (selected < 0) selected = items.size()-1;
		}
		if (keyCode == -2 || keyCode == KEY_NUM8)
		{
			selected++;
			if (selected - items.size() + 1 > 0) selected = 0;
		}

		if (keyCode == -5 || keyCode == -6 || keyCode == KEY_NUM5)
		{
			if (selected == 0)
			{
				System.gc();

				// The unsigned shift keeps the value non-negative, so level and stage are each 0 or 1.
				// The second argument picks the /s0 or /s1 background, and level "0" gets 150
				// while "1" gets 190.
				int level = (random.nextInt() >>> 1) % 2;
				if (level - 2 > 0) level = 1;
				int stage = (random.nextInt() >>> 1) % 2;
				if (stage - 2 > 0) stage = 1;
				// isHistory is false, so the game loop returns to the menu and pays no reward.
				Main.instance.core.startLevel(level + "", stage, 0, false, (level==0?150:(level-1==0?190:0)));

				System.gc();
				Main.instance.display.setCurrent(Main.instance.core);
			}
			if (selected - 1 == 0)
			{
				System.gc();
				Main.instance.display.setCurrent(Main.instance.history);
			}
			if (selected - 2 == 0)
			{
				try {
					// Exit goes through destroyApp(true), which saves before notifying
					// destruction.
					Main.instance.destroyApp(true);
				} catch (MIDletStateChangeException e) { e.printStackTrace(); }
			}
		}
	}

	protected final void pointerPressed(int x, int y)
	{
	}
}
