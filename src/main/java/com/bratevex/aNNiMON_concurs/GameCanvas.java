/*
 * Runs one play session on the canvas. startLevel loads the stage background, the panel, the chart
 * and the sound into a GameScreen, then starts a thread. That thread's loop passes the pressed-key
 * bit mask to game.update, advances ScreenView and repaints once the step delay has passed. paint
 * draws both views into an off-screen frame, copies it to the screen and starts playback on its
 * first call. When the game reports it is finished, the loop pays the reward and records progress
 * for campaign levels, releases the game, switches back to the menu or the campaign screen and
 * ends.
 */
package com.bratevex.aNNiMON_concurs;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ChartLoader;
import unnamed.GameScreen;
import unnamed.ScreenView;

public final class GameCanvas extends Canvas implements Runnable
{
	public static int screenWidth, screenHeight;
	private Image frame;
	private Graphics frameGraphics;
	private GameScreen game;
	private int keyState;
	/**
	 * These are six bits of keyState: keys 1, 4 and 7 use entries 0 to 2, and keys 9, 6 and 3 use
	 * entries 3, 4 and 5.
	 */
	public static byte[] keyMasks = {0x0001, 0x0002, 0x0004, 0x0008, 0x0010, 0x0020};
	private long lastRepaint;
	private boolean returnToHistory;

	/**
	 * Taken from the loaded background's height; the game area fills the rest of the screen below
	 * this strip.
	 */
	private int headerHeight;
	private int playHeight;

	public GameCanvas()
	{
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		frame = Image.createImage(screenWidth, screenHeight);
		frameGraphics = frame.getGraphics();
	}

	/**
	 * If any resource fails to load, the IOException is printed and no loop thread starts for this
	 * level.
	 */
	public final void startLevel(String levelName, int stage, int speed, boolean isHistory, int stepDelay)
	{
		this.returnToHistory = isHistory;
		try
		{
			Image bkg = Image.createImage("/s" + stage + ".png");
			if (!bkg.equals(ScreenView.background))
			{
				ScreenView.stage = stage;
				ScreenView.background = bkg;
				// Scaling runs only when both the width and the height differ from 240 and 320.
				if (screenWidth - 240 != 0 && screenHeight - 320 != 0)
					ScreenView.background = scaleImage(ScreenView.background);
			}
			ScreenView.setPanel(Image.createImage("/k0.png"));

			game = new GameScreen();
			ChartLoader chart = new ChartLoader();
			chart.load("/" + levelName + ".txt");
			headerHeight = ScreenView.background.getHeight();
			playHeight = screenHeight - headerHeight;
			game.init(chart, 0, headerHeight, screenWidth, playHeight);
			game.loadSound("/" + levelName + ".mid", stepDelay);

			// A new thread starts on each call; its loop breaks once the level finishes, so one
			// runs per level.
			new Thread(this).start();
		} catch (IOException e) { e.printStackTrace(); }
		System.gc();
	}

	protected final void paint(Graphics g)
	{
		if (game == null) return;
		// The first paint after startLevel starts playback and marks the game as playing, so the
		// music begins once frames are being shown.
		if (!game.playing)
		{
			GameScreen.play();
			game.playing = true;
		}
		ScreenView.render(frameGraphics, screenWidth, screenHeight - 50);
		GameScreen.render(frameGraphics, 0, headerHeight, screenWidth, playHeight);

		g.drawImage(frame, 0, 0, Graphics.TOP|Graphics.LEFT);
	}

	protected final void keyPressed(int keyCode)
	{
		if (keyCode == KEY_NUM1) keyState |= keyMasks[0];
		if (keyCode == KEY_NUM4) keyState |= keyMasks[1];
		if (keyCode == KEY_NUM7) keyState |= keyMasks[2];
		if (keyCode == KEY_NUM3) keyState |= keyMasks[5];
		if (keyCode == KEY_NUM6) keyState |= keyMasks[4];
		if (keyCode == KEY_NUM9) keyState |= keyMasks[3];

		if (keyCode == -7 && game != null) game.stop(true);
	}

	protected final void keyRepeated(int keyCode)
	{
		if (keyCode == KEY_NUM1) keyState |= keyMasks[0];
		if (keyCode == KEY_NUM4) keyState |= keyMasks[1];
		if (keyCode == KEY_NUM7) keyState |= keyMasks[2];
		if (keyCode == KEY_NUM3) keyState |= keyMasks[5];
		if (keyCode == KEY_NUM6) keyState |= keyMasks[4];
		if (keyCode == KEY_NUM9) keyState |= keyMasks[3];
	}

	protected final void keyReleased(int keyCode)
	{
		// Release clears the bit with XOR, so this relies on the matching press having set it
		// first.
		if (keyCode == KEY_NUM1) keyState ^= keyMasks[0];
		if (keyCode == KEY_NUM4) keyState ^= keyMasks[1];
		if (keyCode == KEY_NUM7) keyState ^= keyMasks[2];
		if (keyCode == KEY_NUM3) keyState ^= keyMasks[5];
		if (keyCode == KEY_NUM6) keyState ^= keyMasks[4];
		if (keyCode == KEY_NUM9) keyState ^= keyMasks[3];
	}

	protected final void pointerPressed(int x, int y)
	{
		// A tap in the right two thirds of the screen and within its bottom 30 pixels acts like
		// key -7, which stops the running game.
		if (x - screenWidth / 3 > 0 && y - screenHeight + 30 > 0)
			keyPressed(-7);
	}

	public final void run()
	{
		ScreenView.markBlinkTime();
		while (true)
		{
			// Nothing updates unless this canvas is the one shown and a game exists.
			if (Main.instance.display.getCurrent() == this && game != null)
			{

				if (game.isFinished())
				{
					ScreenView.animating = false;
					ScreenView.animFrame = 0;
					if (returnToHistory) {
						// Purchased bonuses multiply the reward
						Main.money = (int) (Main.money + game.hits * ((Main.purchased[0] - 1 == 0 && ScreenView.stage - 1 != 0) ? 1.5 : 1.0) * ((Main.purchased[1] - 1 == 0 && ScreenView.stage - 1 == 0) ? 2 : 1) );
						// This is the percent of notes hit, using integer division: 45 hits of 60
						// gives 75.
						Main.instance.history.addProgress(game.hits * 100 / game.totalHits);
					}

					game.release();
					game = null;

					// Resetting to 0 makes the first step of the next level repaint at once.
					lastRepaint = 0;

					System.gc();
					if (!returnToHistory)
						Main.instance.display.setCurrent(Main.instance.menu);
					else
						Main.instance.display.setCurrent(Main.instance.history);
					break;
				}
				else
				{
					game.update(keyState);
					ScreenView.update();

					// The repaint happens only once more than the step delay in milliseconds has
					// passed since the last one, while update still runs on every pass.
					if (System.currentTimeMillis() - lastRepaint - game.getStepDelay() > 0)
					{
						repaint();
						lastRepaint = System.currentTimeMillis();
					}
				}
			}
			// Sleeping on every pass, this one too, lets the loop see setCurrent take effect.
			try { Thread.sleep(1L); } catch (InterruptedException e) { e.printStackTrace(); }
		}
	}

	// Nearest-neighbour scaling of an image laid out for a 240x320 screen
	public static Image scaleImage(Image src)
	{
		// Worked example: a 240x100 source on a 480x640 screen gives 480 / (240 / 240) = 480 wide
		// and 640 / (320 / 100) = 200 high.
		int dstScaledWidth = (int) (screenWidth / (240.0 / src.getWidth()));
		int dstScaledHeight = (int) (screenHeight / (320.0 / src.getHeight()));
		int[] data = new int[src.getWidth() * src.getHeight()];
		src.getRGB(data, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		int[] newData = new int[dstScaledWidth * dstScaledHeight];

		int width = src.getWidth();
		int height = src.getHeight();
		for (int y = 0; y < dstScaledHeight; y++)
		{
			// Each destination pixel takes the source pixel at the proportional position, rounded
			// down; in the example above, x maps to x * 240 / 480, that is x / 2.
			int newY = y * height / dstScaledHeight;
			for (int x = 0; x < dstScaledWidth; x++)
				newData[y * dstScaledWidth + x] = data[newY * width + x * width / dstScaledWidth];
		}

		Image dst = Image.createRGBImage(newData, dstScaledWidth, dstScaledHeight, true);
		System.gc();
		return dst;
	}
}
