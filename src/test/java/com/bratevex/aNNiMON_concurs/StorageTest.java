/*
 * Checks that data saved by pauseApp comes back through Storage.load, and that loading with no
 * record store leaves fresh zeroed arrays untouched.
 */
package com.bratevex.aNNiMON_concurs;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

import static org.junit.Assert.*;

public class StorageTest
{
	@Test
	public void pauseSavesWhatTheNextLoadBringsBack() throws Exception
	{
		Main m = Emulator.start();
		Main.money = 777;
		Main.purchased[1] = 1;
		m.progress[3] = 42;
		m.pauseApp();
		Main.money = 0;
		Main.purchased[1] = 0;
		m.progress[3] = 0;
		Storage.load();
		assertEquals(777, Main.money);
		assertEquals(1, Main.purchased[1]);
		assertEquals(42, m.progress[3]);
		// Purchases are static and shared, so this test puts its change back.
		Main.purchased[1] = 0;
	}

	@Test
	public void aFirstStartLoadsZeros() throws Exception
	{
		Main m = Emulator.start();
		// A store left by earlier tests is removed first, and the catch covers one that was never
		// made.
		try { RecordStore.deleteRecordStore("save"); } catch (RecordStoreNotFoundException e) { }
		Main.money = 0;
		m.progress = new byte[5];
		Main.purchased = new byte[2];
		Storage.load();
		assertEquals(0, Main.money);
		assertArrayEquals(new byte[5], m.progress);
		assertArrayEquals(new byte[2], Main.purchased);
	}
}
