/*
 * Draws text in a recoloured bitmap font onto an offscreen image, then reads the pixels back to
 * check the colour change and the HCENTER centring.
 */
package com.bratevex.aNNiMON_concurs;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.*;

public class BitmapFontTest
{
	@Test
	public void centredTextStandsOnXInItsColour() throws Exception
	{
		Emulator.start();
		BitmapFont font = new BitmapFont("/logo.fnt", 0xEEFFFF00, 0x00FFFF00);
		Image image = Image.createImage(200, font.lineHeight);
		Graphics g = image.getGraphics();
		// A new mutable image starts white, so filling it with the default black leaves only glyph
		// pixels with a non-zero colour.
		g.fillRect(0, 0, 200, font.lineHeight);
		font.setColor(0xEE00FF00);
		font.drawString(g, "Счёт : 5$", 100, 0, Graphics.HCENTER | Graphics.TOP);

		int[] pixels = new int[200 * font.lineHeight];
		image.getRGB(pixels, 0, 200, 0, 0, 200, font.lineHeight);
		int left = 200, right = 0;
		for (int i = 0; i < pixels.length; i++)
			if ((pixels[i] & 0xFFFFFF) != 0)
			{
				assertEquals(0, pixels[i] & 0xFF00FF);
				left = Math.min(left, i % 200);
				right = Math.max(right, i % 200);
			}
		// Centred on x 100, give or take the blank edges of a cell
		assertEquals(100, (left + right + 1) / 2.0, font.stringWidth(" "));
		assertTrue(right - left > font.stringWidth("Счёт : 5") - font.stringWidth(" "));
	}
}
