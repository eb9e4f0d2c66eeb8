package com.bratevex.aNNiMON_concurs;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

import static org.junit.Assert.assertSame;

/** Starts the game in MicroEmulator's Headless host, once, and waits on its screens. */
final class Emulator
{
	static Main start() throws Exception
	{
		if (Main.instance == null)
		{
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", Main.class.getName()});
			for (int i = 0; i < 500 && Main.instance == null; i++)
				Thread.sleep(20);
		}
		return Main.instance;
	}

	// Display.setCurrent takes effect a moment later
	static void waitFor(Displayable d) throws InterruptedException
	{
		for (int i = 0; i < 500 && Main.instance.display.getCurrent() != d; i++)
			Thread.sleep(20);
		assertSame(d, Main.instance.display.getCurrent());
	}

	static void holdLanes(GameCanvas core, long ms) throws InterruptedException
	{
		int[] lanes = {Canvas.KEY_NUM1, Canvas.KEY_NUM4, Canvas.KEY_NUM7, Canvas.KEY_NUM9, Canvas.KEY_NUM6, Canvas.KEY_NUM3};
		for (int i = 0; i < lanes.length; i++)
			core.keyPressed(lanes[i]);
		Thread.sleep(ms);
		for (int i = 0; i < lanes.length; i++)
			core.keyReleased(lanes[i]);
	}

	// A field of o, or a static one where o is a class
	private static Field field(Object o, String name) throws Exception
	{
		Field f = (o instanceof Class ? (Class)o : o.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(Object o, String name) throws Exception
	{
		return field(o, name).get(o);
	}

	static void set(Object o, String name, Object value) throws Exception
	{
		field(o, name).set(o, value);
	}
}
