/*
 * Persists game state as string key-value items in an SQLite table keyed by group, save sequence
 * and item id, and hands the newest state to a GameState listener as one packed string. A single
 * static DatabaseHandler, shared by all instances, owns the database, the current group and that
 * group's metadata item. Each instance keeps a list of Items whose ids are their list positions,
 * with item 0 holding the random seed. loadItems fills the list on a background thread from the
 * newest saves at or before a sequence number, then packData serializes it for the listener on the
 * main thread. setPreview moves between play and preview groups.
 */
package com.teltafen.solsuite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//----------------------------------------------------------------------------//

public class OldGameStateDB
{
	//----------------------------------------------------------------------------//
	
	private static final int GROUP_PLAY = 			1;
	/**
	 * A preview group is the play group plus this offset, so group 1 previews in group 101 and the
	 * two never share rows.
	 */
	private static final int GROUP_PREVIEW_OFFSET =	100;
	
	//----------------------------------------------------------------------------//
	
	private static final String META_GAMENAME =		"gamename";
	private static final String META_STARTSEED =	"startseed";
	private static final String META_STARTED =		"started";
	private static final String META_FINISHED =		"finished";
	private static final String META_CURRSEQ =		"currseq";
	private static final String META_MAXSEQ =		"maxseq";
	private static final String META_RANDSEED =		"randseed";
	
	//----------------------------------------------------------------------------//
	
	public class Item
	{
		/**
		 * An Item holds one item's settings as string pairs; m_needSave is true from creation and
		 * after any set or delete, and false after load or save.
		 */
		private int m_id;
		/**
		 * Sequence the item was last loaded from or will be inserted at; -1 until set.
		 */
		private int m_saveSeq = -1;
		private boolean m_needSave = true;
		private HashMap<String,String> m_values = new HashMap<String,String>();
		
		public Item(int id)
		{
			m_id = id;
		}
		
		public int getId() {return m_id;}
		public int getSaveSeq() {return m_saveSeq;}
		
		public void setSaveSeq(int seq) {m_saveSeq = seq;}
		
		public boolean getNeedSave() {return m_needSave;}
				
		public String getString(String name)
		{
			return m_values.get(name);
		}
		
		/**
		 * A missing or unparsable value reads as 0, because parseInt on null or bad text throws
		 * and the exception is caught; getLong works the same way.
		 */
		public int getInt(String name)
		{
			try
			{
				return Integer.parseInt(m_values.get(name));
			}
			catch (Exception e) {return 0;}
		}
		
		public long getLong(String name)
		{
			try
			{
				return Long.parseLong(m_values.get(name));
			}
			catch (Exception e) {return 0;}
		}
		
		public void setValue(String name, Object value)
		{
			// Null is stored as the empty string and anything else as its toString, so a stored 5
			// reads back through getInt as 5.
			if (value == null) value = "";
			m_values.put(name, value.toString());
			m_needSave = true;
		}
		
		public void deleteValue(String name)
		{
			m_values.remove(name);
			m_needSave = true;
		}
		
		public void load(String data)
		{
			// All current values are replaced, so keys absent from data are gone afterwards rather
			// than kept from earlier defaults.
			m_values.clear();
			String[] items = data.split(";");
			for (int i = 0; i < items.length; ++i)
			{
				// The limit of 2 keeps any '=' inside a value, so "a=b=c" stores key a with value
				// "b=c"; pieces with no '=' are dropped.
				String[] values = items[i].split("=", 2);
				if (values.length == 2)
					m_values.put(values[0], values[1]);
			}
			m_needSave = false;
		}
		
		public String save()
		{
			// Pairs are written as key=value joined by ';', in HashMap iteration order, which is
			// the format load reads back; an empty map gives an empty string.
			StringBuilder sb = new StringBuilder();
			for (String key : m_values.keySet())
			{
				if (sb.length() > 0) sb.append(";");
				sb.append(key);
				sb.append("=");
				sb.append(m_values.get(key));
			}
			m_needSave = false;
			return sb.toString();
		}
	}
	
	//----------------------------------------------------------------------------//
	
	private class DatabaseHandler extends SQLiteOpenHelper
	{
		private static final String DATABASE_NAME = "GameState";
		private static final int DATABASE_VERSION = 2; // update when onCreate() updated
		
		private static final String TABLE_ITEMS = "Items";
		
		private static final String COL_GRP_NUM = "GroupNum";
		private static final String COL_SEQ_NUM = "SeqNum";
		private static final String COL_ITEM_ID = "ItemID";
		private static final String COL_SETTINGS = "Settings";
		
		/**
		 * Negative sequence and item ids mark special rows: -1/-1 is each group's metadata row,
		 * and -2/-2 in group 0 holds the current group number. getCurrSaveSeqs is called with a
		 * minimum of 0, so item loading never sees them.
		 */
		private static final int META_SEQ_NUM = -1;
		private static final int META_ITEM_ID = -1;
		private static final int UBER_SEQ_NUM = -2;
		private static final int UBER_ITEM_ID = -2;
		
		/**
		 * Stays at the play group when no stored group row is found or it cannot be read.
		 */
		private int m_group = 1;
		private Item m_meta = null;
		
		public DatabaseHandler(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			
			SQLiteDatabase db = null;
			Cursor cDisp = null;
			try
			{
				db = this.getReadableDatabase();
				
				// Reads the stored group number from the special row in group 0; if the row is
				// missing or the read fails, the default remains.
				if ((cDisp = db.query(TABLE_ITEMS,
					new String[] {COL_SETTINGS},
					COL_GRP_NUM + " = 0" +
					" AND " + COL_SEQ_NUM + " = ?" +
					" AND " + COL_ITEM_ID + " = ?",
					new String[] {String.valueOf(UBER_SEQ_NUM), String.valueOf(UBER_ITEM_ID)},
					null, null, null, null)).moveToFirst())
				{
					m_group = Integer.parseInt(cDisp.getString(0));
				}
			}
			catch (Exception e)
			{
				Log.w("GameState", "Exception: " + e);
			}
			finally
			{
				if (cDisp != null) cDisp.close();
				if (db != null) db.close();
			}
			
			// The metadata row depends on m_group, so it is loaded only once the group is known.
			loadMetaItem();
		}
		
		@Override
		public synchronized void onCreate(SQLiteDatabase db)
		{
			// if you change the structure of the database let this change the value of DATABASE_VERSION.
			db.execSQL(
				"CREATE TABLE " + TABLE_ITEMS + "(" +
				COL_GRP_NUM + " INTEGER," +
				COL_SEQ_NUM + " INTEGER," +
				COL_ITEM_ID + " INTEGER," +
				COL_SETTINGS + " TEXT," +
				"PRIMARY KEY(" + COL_GRP_NUM + "," + COL_SEQ_NUM + "," + COL_ITEM_ID + ")" +
				")");
		}
		
		@Override
		public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Upgrading discards all saved state and recreates an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
			onCreate(db);
		}
		
		private synchronized int getGroup()
		{
			return m_group;
		}
		
		private synchronized void setGroup(int group)
		{
			// The group is written to the special group-0 row with replace, which creates or
			// overwrites it, and the new group's metadata is then loaded, resetting that group if
			// it has none yet.
			m_group = group;
			
			SQLiteDatabase db = null;
			try
			{
				db = this.getWritableDatabase();
				
				ContentValues values = new ContentValues();
				values.put(COL_GRP_NUM, 0);
				values.put(COL_SEQ_NUM, UBER_SEQ_NUM);
				values.put(COL_ITEM_ID, UBER_ITEM_ID);
				values.put(COL_SETTINGS, m_group);
				db.replace(TABLE_ITEMS, null, values);
				
			}
			catch (Exception e)
			{
				Log.w("GameState", "Exception: " + e);
			}
			finally
			{
				if (db != null) db.close();
			}
			
			loadMetaItem();
		}
		
		private synchronized void loadMetaItem()
		{
			// These defaults remain only if the database read fails; a found row replaces them
			// entirely through load, and a missing row makes resetAll write them.
			m_meta = new Item(META_ITEM_ID);
			m_meta.setSaveSeq(META_SEQ_NUM);
			m_meta.setValue(META_GAMENAME, "");
			m_meta.setValue(META_STARTSEED, 0);
			m_meta.setValue(META_STARTED, 0);
			m_meta.setValue(META_FINISHED, 0);
			m_meta.setValue(META_CURRSEQ, -1);
			m_meta.setValue(META_MAXSEQ, -1);
			
			SQLiteDatabase db = null;
			Cursor cDisp = null;
			try
			{
				db = this.getWritableDatabase();
				
				cDisp = db.query(TABLE_ITEMS,
					new String[] {COL_SETTINGS},
					COL_GRP_NUM + " = ? AND " + COL_SEQ_NUM + " = ? AND " + COL_ITEM_ID + " = ?",
					new String[] {String.valueOf(m_group), String.valueOf(META_SEQ_NUM), String.valueOf(META_ITEM_ID)},
					null, null, null, null);
				if (cDisp.moveToFirst())
				{
					m_meta.load(cDisp.getString(0));
					cDisp.close();
				}
				else
				{
					cDisp.close();
					// A group with no metadata row is treated as new: its rows are cleared and a
					// fresh metadata row is written.
					resetAll(db);
				}
			}
			catch (Exception e)
			{
				Log.w("GameState", "Exception: " + e);
			}
			finally
			{
				if (cDisp != null) cDisp.close();
				if (db != null) db.close();
			}
		}
		
		private synchronized Item getMetaItem()
		{
			return m_meta;
		}
		
		private synchronized void resetAll(SQLiteDatabase db)
		{
			// Every row of the current group is deleted, saves and metadata alike; progress fields
			// are then reset while game name and start seed are kept, and the metadata row is
			// inserted at sequence -1.
			db.delete(TABLE_ITEMS,
				COL_GRP_NUM + " = ?",
				new String[] {String.valueOf(m_group)});
			
			m_meta.setValue(META_STARTED, 0);
			m_meta.setValue(META_FINISHED, 0);
			m_meta.setValue(META_CURRSEQ, -1);
			m_meta.setValue(META_MAXSEQ, -1);
			
			doInsertItem(db, m_meta, null);
		}
		
		private synchronized void loadItems(List<Item> items, int currSeq)
		{
			SQLiteDatabase db = null;
			try
			{
				db = this.getReadableDatabase();
				
				// For each item id, finds the newest save no later than currSeq; items with no
				// such save keep their current values. With rows for item 3 at sequences 0, 2 and
				// 5 and currSeq 4, item 3 loads sequence 2. A negative currSeq matches nothing.
				SparseIntArray maxSeqNums = getCurrSaveSeqs(db, 0, currSeq);
				for (Item item: items)
				{
					int maxSeqNum = maxSeqNums.get(item.getId(), -1);
					if (maxSeqNum < 0) continue;
					
					doLoadItem(db, maxSeqNum, item);
				}
			}
			catch (Exception e)
			{
				Log.w("GameState", "Exception: " + e);
			}
			finally
			{
				if (db != null) db.close();
			}
		}
		
		private synchronized void doInsertItem(SQLiteDatabase db, Item item, String data)
		{
			ContentValues values = new ContentValues();
			values.put(COL_GRP_NUM, m_group);
			values.put(COL_SEQ_NUM, item.getSaveSeq());
			values.put(COL_ITEM_ID, item.getId());
			// With null data the item serializes itself, which also clears its needSave flag.
			values.put(COL_SETTINGS, data == null ? item.save() : data);
			db.insert(TABLE_ITEMS, null, values);
		}
		
		private synchronized void doLoadItem(SQLiteDatabase db, int seqNum, Item item)
		{
			Cursor cDisp = null;
			try
			{
				if ((cDisp = db.query(TABLE_ITEMS,
					new String[] {COL_SETTINGS},
					COL_GRP_NUM + " = ?" +
					" AND " + COL_SEQ_NUM + " = ?" +
					" AND " + COL_ITEM_ID + " = ?",
					new String[] {String.valueOf(m_group), String.valueOf(seqNum), String.valueOf(item.getId())},
					null, null, null, null)).moveToFirst())
				{
					item.load(cDisp.getString(0));
					// The loaded sequence is recorded only when a row was found, so a missing row
					// leaves the item unchanged.
					item.setSaveSeq(seqNum);
				}
			}
			catch (Exception e)
			{
				Log.w("GameState", "Exception: " + e);
			}
			finally
			{
				if (cDisp != null) cDisp.close();
			}
		}
		
		private synchronized SparseIntArray getCurrSaveSeqs(SQLiteDatabase db, int minSeqNum, int maxSeqNum)
		{
			SparseIntArray saveSeqs = new SparseIntArray();
			
			Cursor cDisp = null;
			try
			{
				// Groups the current group's rows by item id within the inclusive sequence range
				// and keeps the largest sequence for each id.
				if ((cDisp = db.query(TABLE_ITEMS,
					new String[] {COL_ITEM_ID, "MAX(" + COL_SEQ_NUM + ")"},
					COL_GRP_NUM + " = ? AND " + COL_SEQ_NUM + " >= ? AND " + COL_SEQ_NUM + " <= ?",
					new String[] {String.valueOf(m_group), String.valueOf(minSeqNum), String.valueOf(maxSeqNum)},
					COL_ITEM_ID, null, null, null)).moveToFirst())
				{
					do {saveSeqs.put(cDisp.getInt(0), cDisp.getInt(1));}
					while (cDisp.moveToNext());
				}
			}
			catch (Exception e)
			{
				Log.w("GameState", "Exception: " + e);
			}
			finally
			{
				if (cDisp != null) cDisp.close();
			}
			
			return saveSeqs;
		}
	}
	
	/**
	 * Created by the first constructor call and then shared by every instance, together with its
	 * current group and metadata.
	 */
	private static DatabaseHandler s_dbHandler;
	
	private static String s_gameName = null;
	
	private Item m_masterItem = null;
	private ArrayList<Item> m_items = null;
	/**
	 * Held weakly so a pending load does not keep the listener alive; if it has been collected,
	 * the loaded data is dropped.
	 */
	private WeakReference<GameState.LoadDataListener> m_loadDataListener = null;
	
	//----------------------------------------------------------------------------//
	
	public OldGameStateDB(Context context)
	{
		if (s_dbHandler == null)
			s_dbHandler = new DatabaseHandler(context);
		
		// The master item's random seed starts as the stored start seed of the current group.
		initItems(s_dbHandler.getMetaItem().getLong(META_STARTSEED));
	}
	
	//----------------------------------------------------------------------------//
	
	public void CopyMetaData(GameState gs)
	{
		final Item meta = s_dbHandler.getMetaItem();
		// The started and finished flags are stored as ints and count as true only when exactly 1.
		gs.updateMetaData(
			meta.getString(META_GAMENAME),
			meta.getLong(META_STARTSEED),
			meta.getInt(META_CURRSEQ),
			meta.getInt(META_MAXSEQ),
			meta.getInt(META_STARTED) == 1,
			meta.getInt(META_FINISHED) == 1);
	}
	
	public void setPreview(boolean preview)
	{
		if (preview)
		{
			s_gameName = null;
			// Maps the current group to its preview group, capped at the play group: group 1 gives
			// 100 + min(1, 1) = 101, and group 101 stays 101. s_gameName is cleared and the item
			// list is rebuilt for the new group.
			int group = GROUP_PREVIEW_OFFSET + Math.min(s_dbHandler.getGroup() % GROUP_PREVIEW_OFFSET, GROUP_PLAY);
			s_dbHandler.setGroup(group);
			initItems(s_dbHandler.getMetaItem().getLong(META_STARTSEED));
		}
		else if (s_dbHandler.getGroup() >= GROUP_PREVIEW_OFFSET)
		{
			s_gameName = null;
			// Returns from preview to the matching play group, so 101 gives min(1, 1) = 1; outside
			// a preview group, nothing changes.
			int group = Math.min(s_dbHandler.getGroup() % GROUP_PREVIEW_OFFSET, GROUP_PLAY);
			s_dbHandler.setGroup(group);
			initItems(s_dbHandler.getMetaItem().getLong(META_STARTSEED));
		}
	}
	
	//----------------------------------------------------------------------------//
	
	private void initItems(long randSeed)
	{
		// Item 0 is the master item; later items take ids 1, 2 and so on from their list
		// positions.
		m_masterItem = new Item(0);
		m_masterItem.setValue(META_RANDSEED, randSeed);
		
		m_items = new ArrayList<>();
		m_items.add(m_masterItem);
	}
	
	//----------------------------------------------------------------------------//
	
	public Item newItem()
	{
		// Ids equal list positions, so they stay contiguous from 0 while items are added only
		// here.
		Item item = new Item(m_items.size());
		m_items.add(item);
		return item;
	}
	
	public void loadItems(final int currSeq, int count, GameState.LoadDataListener listener)
	{
		m_loadDataListener = new WeakReference<>(listener);
		
		// Grows the list to count + 1 items so that ids 1 to count exist beside the master item;
		// count 3 gives ids 0 to 3. Existing items are kept.
		while (m_items.size() <= count)
			newItem();
			
		new AsyncTask<Void,Void,Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				// Runs off the main thread; a negative currSeq means the group's stored current
				// sequence.
				int seqNum = currSeq < 0 ? s_dbHandler.getMetaItem().getInt(META_CURRSEQ) : currSeq;
				s_dbHandler.loadItems(m_items, seqNum);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void param)
			{
				// Runs on the main thread after the database reads finish and passes the packed
				// state to the listener.
				notifyChanged(true);
			}
		}.execute();
	}
	
	private void notifyChanged(boolean dataChanged)
	{
		if (dataChanged && m_loadDataListener != null)
		{
			GameState.LoadDataListener l = m_loadDataListener.get();
			if (l != null)
				l.loadData(packData());
		}
	}
	
	//----------------------------------------------------------------------------//
	
	private String packData()
	{
		StringBuilder sb = new StringBuilder();
		Item metaItem = s_dbHandler.getMetaItem();
		
		// The header holds the current sequence, the current time in milliseconds and the master
		// seed; each item after the master then adds its own line.
		sb.append("s="); sb.append(metaItem.getInt(META_CURRSEQ));
		sb.append(";t="); sb.append(System.currentTimeMillis());
		sb.append(";r="); sb.append(m_masterItem.getLong(META_RANDSEED));
		
		for (Item item : m_items)
			if (item.getId() > 0)
				packItem(sb, item);
		
		return sb.toString();
	}
	
	private void packItem(StringBuilder sb, Item item)
	{
		int n = item.getInt("n");
		
		sb.append("\n");
		sb.append("c=");
		
		// values s, v, d of each entry, written as letters
		for (int i = 1; i <= n; ++i)
		{
			// Each value is added to 'A', so s1 = 2, v1 = 0 and d1 = 1 give "CAB"; an item without
			// n reads 0 entries and writes only c=.
			sb.append((char)('A' + item.getInt("s" + i)));
			sb.append((char)('A' + item.getInt("v" + i)));
			sb.append((char)('A' + item.getInt("d" + i)));
		}
		
		int m = item.getInt("m");
		// Optional fields are written only when nonzero, and a missing key also reads as 0, so it
		// is omitted too.
		if (m != 0)
		{
			sb.append(";m=");
			sb.append(m);
		}
		
		int dc = item.getInt("dc");
		if (dc != 0)
		{
			sb.append(";dc=");
			sb.append(dc);
		}
		
		int p = item.getInt("p");
		if (p != 0)
		{
			sb.append(";p=");
			sb.append(p);
		}
	}
}
