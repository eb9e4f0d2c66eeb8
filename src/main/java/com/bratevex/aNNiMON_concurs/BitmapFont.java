package com.bratevex.aNNiMON_concurs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text drawn from a glyph image. The .fnt resource holds two UTF-8 lines: the glyph image with its
 * cell width and height ("/font.png 6 13"), then the characters in cell order, one row of cells.
 */
public final class BitmapFont
{
	public int lineHeight;
	private int cellWidth;
	private String chars;
	private int[] glyphs;
	private int glyphColor;
	private int imageWidth;
	private Image image;
	// One recoloured copy of the glyph image per colour
	private Hashtable images = new Hashtable();

	public BitmapFont(String path, int color, int glyphColor)
	{
		try
		{
			InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream(path), "UTF-8");
			StringBuffer text = new StringBuffer();
			int c;
			while ((c = in.read()) != -1)
				if (c != '\r') text.append((char)c);
			in.close();

			// The characters' line ends with the file's last '\n'
			String all = text.toString();
			String head = all.substring(0, all.indexOf('\n'));
			chars = all.substring(head.length() + 1, all.length() - 1);
			int space = head.indexOf(' ');
			cellWidth = Integer.parseInt(head.substring(space + 1, head.lastIndexOf(' ')));
			lineHeight = Integer.parseInt(head.substring(head.lastIndexOf(' ') + 1));

			Image src = Image.createImage(head.substring(0, space));
			imageWidth = src.getWidth();
			glyphs = new int[imageWidth * lineHeight];
			src.getRGB(glyphs, 0, imageWidth, 0, 0, imageWidth, lineHeight);
		} catch (IOException e) { e.printStackTrace(); }
		this.glyphColor = glyphColor & 0x00FFFFFF;
		setColor(color);
	}

	public void setColor(int color)
	{
		// Only the low 24 bits are a colour
		Integer key = new Integer(color & 0x00FFFFFF);
		image = (Image)images.get(key);
		if (image == null)
		{
			int[] data = new int[glyphs.length];
			for (int i = 0; i < data.length; i++)
				data[i] = (glyphs[i] & 0x00FFFFFF) == glyphColor ? (glyphs[i] & 0xFF000000) | key.intValue() : glyphs[i];
			image = Image.createRGBImage(data, imageWidth, lineHeight, true);
			images.put(key, image);
		}
	}

	public int stringWidth(String s)
	{
		return s.length() * cellWidth;
	}

	public void drawString(Graphics g, String s, int x, int y, int anchor)
	{
		if ((anchor & Graphics.HCENTER) != 0)
			x -= stringWidth(s) >> 1;
		for (int i = 0; i < s.length(); i++)
		{
			int cell = chars.indexOf(s.charAt(i));
			if (cell >= 0)
				g.drawRegion(image, cell * cellWidth, 0, cellWidth, lineHeight, 0, x + i * cellWidth, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
