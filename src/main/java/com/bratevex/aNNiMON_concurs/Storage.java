package com.bratevex.aNNiMON_concurs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Saved progress: money, the shop purchases and the best percentage of each song page, kept as
 * one record of one record store.
 */
public final class Storage
{
	private static final String STORE = "save";
	public static boolean running;

	public static void load()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(STORE, false);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
			Main.money = in.readInt();
			in.readFully(Main.purchased);
			in.readFully(Main.instance.progress);
			rs.closeRecordStore();
		}
		// First start: the zeros that Main set stay
		catch (RecordStoreNotFoundException e) { }
		catch (Exception e) { e.printStackTrace(); }
	}

	public static void save()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(Main.money);
			out.write(Main.purchased);
			out.write(Main.instance.progress);
			byte[] record = bytes.toByteArray();

			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			if (rs.getNumRecords() == 0)
				rs.addRecord(record, 0, record.length);
			else
				rs.setRecord(1, record, 0, record.length);
			rs.closeRecordStore();
		} catch (Exception e) { e.printStackTrace(); }
	}
}
