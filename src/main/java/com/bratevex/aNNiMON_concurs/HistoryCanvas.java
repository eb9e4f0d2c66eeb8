/*
 * Drives the campaign screen: pages of songs, moved between with left and right, with items chosen
 * by up and down, and a shop on the last page. Choosing a song item starts a level on the
 * GameCanvas with isHistory set, so the game loop later adds money to Main.money and calls
 * addProgress here. Choosing a shop item spends Main.money and sets Main.purchased. paint draws
 * into an off-screen frame either the page list with progress or prices, or a pending message that
 * the select key dismisses.
 */
package com.bratevex.aNNiMON_concurs;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HistoryCanvas extends Canvas
{
	private Image frame;
	private Graphics frameGraphics;
	private int width, height;
	private Vector[] songItems;
	private String[] pageNames;
	private int songIndex;
	private int itemIndex;
	private String message;
	private boolean showingMessage;

	/**
	 * These are the shop item prices, indexed the same way as Main.purchased.
	 */
	private int[] prices = {20000, 50000};

	public HistoryCanvas()
	{
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		frame = Image.createImage(width, height);
		frameGraphics = frame.getGraphics();

		// The last page is the shop. Its items index purchased and prices, so it can hold at most
		// 2 items, and every other page indexes Main.instance.progress by its page number.
		pageNames = new String[] {"Blur", "Rammstein", "Ария", "Nirvana", "30STM", "Магазин"};
		songItems = new Vector[pageNames.length];
		songItems[0] = new Vector();
		songItems[0].addElement("You're so great");
		songItems[1] = new Vector();
		songItems[1].addElement("Mein Teil");
		songItems[2] = new Vector();
		songItems[2].addElement("Последний закат");
		songItems[3] = new Vector();
		songItems[3].addElement("Oh The Guilt");
		songItems[4] = new Vector();
		songItems[4].addElement("A beautiful lie");
		songItems[5] = new Vector();
		songItems[5].addElement("Светомузыка");
		songItems[5].addElement("Сцена 2");
	}

	protected final void paint(Graphics g)
	{
		frameGraphics.setColor(0x00000000);
		frameGraphics.fillRect(0, 0, width, height);

		if (!showingMessage)
		{
			Main.logo.setColor(0xEEFFFF00);
			Main.logo.drawString(frameGraphics, "<< " + pageNames[songIndex] + " >>", width >> 1, 2, Graphics.HCENTER | Graphics.TOP);
			Main.font.setColor(0xEEFFFF00);
			for (int i = 0; i < songItems[songIndex].size(); i++)
			{
				// Non-shop lines read "page - song (N%)", with one progress value per page. Shop
				// lines show OK once the item's purchased flag is 1, and otherwise show its price.
				Main.font.drawString(frameGraphics, ((songIndex - pageNames.length + 1 != 0) ? (pageNames[songIndex] + " - ") : "") +
													(String)songItems[songIndex].elementAt(i) +
													((songIndex - pageNames.length + 1 == 0) ? (" (" + (Main.purchased[i] - 1 == 0 ? "OK" : prices[i] + "$") + ")" )
													: (" (" + Main.instance.progress[songIndex] + "%)") ),
									5,
									Main.logo.lineHeight + 20 + i * Main.font.lineHeight, Graphics.TOP | Graphics.LEFT);
			}
			// The selected line is drawn again, one pixel right and one pixel up, in the other
			// colour, which marks it.
			Main.font.setColor(0x00FF0000);
			Main.font.drawString(frameGraphics, ((songIndex - pageNames.length + 1 != 0) ? (pageNames[songIndex] + " - ") : "") +
													(String)songItems[songIndex].elementAt(itemIndex) +
													((songIndex - pageNames.length + 1 == 0) ? (" (" + (Main.purchased[itemIndex] - 1 == 0 ? "OK" : prices[itemIndex] + "$") + ")" )
													: (" (" + Main.instance.progress[songIndex] + "%)") ),
									6,
									Main.logo.lineHeight + 19 + itemIndex * Main.font.lineHeight, Graphics.TOP | Graphics.LEFT);

			// The score is right-aligned along the bottom edge of the screen.
			Main.logo.drawString(frameGraphics,
								 "Счёт : " + Main.money + "$",
								 width - Main.logo.stringWidth("Счёт : " + Main.money + "$"),
								 height - Main.logo.lineHeight, Graphics.TOP | Graphics.LEFT);

		}
		else
		{
			Main.font.setColor(0xEEFFFF00);
			Main.font.drawString(frameGraphics, message, 0, 0, Graphics.TOP | Graphics.LEFT);
			Main.logo.drawString(frameGraphics, "Нажмите 5",
								width >> 1,
								height - Main.logo.lineHeight - 10,
								Graphics.HCENTER | Graphics.TOP);
		}
		g.drawImage(frame, 0, 0, Graphics.TOP|Graphics.LEFT);

		System.gc();
	}

	protected final void keyPressed(int keyCode)
	{
		if (keyCode == -7)
			Main.instance.display.setCurrent(Main.instance.menu);

		if (keyCode == -1 || keyCode == KEY_NUM2)
		{
			itemIndex--;
			if (itemIndex < 0) itemIndex = 0;
		}
		if (keyCode == -2 || keyCode == KEY_NUM8)
		{
			itemIndex++;
			// Moving down clamps at the last item of the page instead of wrapping.
			if (itemIndex - songItems[songIndex].size() + 1 > 0)
				itemIndex = songItems[songIndex].size() - 1;
		}
		if (keyCode == -3 || keyCode == KEY_NUM4)
		{
			// Changing page resets the item to 0, and the page index wraps around at both ends.
			itemIndex = 0;
			songIndex--;
			if (songIndex < 0)
				songIndex = songItems.length - 1;
		}
		if (keyCode == -4 || keyCode == KEY_NUM6)
		{
			itemIndex = 0;
			songIndex++;
			if (songIndex - songItems.length + 1 > 0)
				songIndex = 0;
		}

		if (keyCode == -5 || keyCode == KEY_NUM5 || keyCode == -6)
		{
			// While a message is shown, the select key only dismisses it.
			if (!showingMessage) {
				// The last page is the shop
				if (songIndex - pageNames.length + 1 == 0) {
					// An item is bought only if it is not yet owned and the money covers the
					// price: with 30000, item 0 at 20000 leaves 10000.
					if (Main.purchased[itemIndex] == 0) {
						if (Main.money - prices[itemIndex] >= 0) {
							Main.purchased[itemIndex] = 1;
							Main.money -= prices[itemIndex];
							showingMessage = true;
							message = "Отлично!";
						} else {
							showingMessage = true;
							message = "Мало денег..";
						}
					} else {
						showingMessage = true;
						message = "Уже купил..";
					}
				} else {
					// stage picks the /s0 or /s1 background. 1 is allowed only once shop item 1 is
					// bought, and it is the case that doubles the reward.
					int stage = (MenuCanvas.random.nextInt() >>> 1) % 2;
					if (stage - 2 > 0) stage = 1;
					if (stage - 1 == 0 && Main.purchased[1] - 1 != 0)
						 stage = 0;
					// The level name is c followed by the page and the item, so page 2 item 0
					// loads /c20.txt and /c20.mid. Item 0 of pages 0 to 4 gets a fixed step delay,
					// and every other item gets 0.
					Main.instance.core.startLevel("c"+songIndex+itemIndex, stage, 0, true, (songIndex==0&&itemIndex==0?61:(songIndex-1==0&&itemIndex==0?55:(songIndex-2==0&&itemIndex==0?34:(songIndex-3==0&&itemIndex==0?61:((songIndex-4==0&&itemIndex==0?75:0))) ))) );
					System.gc();
					Main.instance.display.setCurrent(Main.instance.core);
				}
			}
			else
				showingMessage = false;
		}

		repaint();
	}

	protected final void keyRepeated(int keyCode)
	{
		repaint();
	}

	protected final void keyReleased(int keyCode)
	{
		repaint();
	}

	protected final void pointerPressed(int x, int y)
	{
		// A tap in the left third of the screen, above the bottom 30 pixels, returns to the menu.
		if (x - width / 3 < 0 && y - height + 30 < 0)
			Main.instance.display.setCurrent(Main.instance.menu);
	}

	public final void addProgress(int songProgress)
	{
		// Progress is recorded against the page selected when the level was chosen. Only the page
		// index is passed, so all items of a page share one progress value.
		Main.instance.setProgress(songIndex, songProgress);
	}
}
