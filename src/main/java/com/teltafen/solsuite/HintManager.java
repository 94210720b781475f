/*
 * Keeps a per-device hint balance. getInstance builds one shared manager from the "HINTS"
 * preferences, recordHints changes this device's Tally and writes it back, and onStringLoaded
 * turns a loaded string into a map of Tally per device ID. Until onStringLoaded has run, saveStats
 * does nothing and getAvailableHints counts only this device. In each Tally, count holds hints
 * added and delta holds hints used.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.ads.ScreenshotHost;
import app.ads.SoundManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

// Keeps this device's hint counts in shared preferences and merges them with the counts
// of other devices, which arrive as a serialized string.
public final class HintManager implements StateLoadListener {
	public static HintManager instance;
	public Tally stats;
	/**
	 * Tally per device ID, filled by onStringLoaded and null before it. When onStringLoaded stores
	 * this device's entry, that entry is the same object as stats, so later recordHints changes
	 * show here too.
	 */
	public HashMap statsByDevice;
	public String deviceId;
	
	public static HintManager getInstance(Context context)
	{
		if (instance == null)
		{
			HintManager manager = new HintManager();
			manager.deviceId = null;
			manager.stats = null;
			manager.context = context;
			SharedPreferences tmpPermanentIDStorage = context.getSharedPreferences("HINTS", Context.MODE_PRIVATE);
			String id = tmpPermanentIDStorage.getString("DEVICE_ID_FOR_HINTS", null);
			// A missing or empty ID gets a random UUID, which reaches preferences only when
			// recordHints next saves.
			if (id == null || id.isEmpty())
			{
				id = UUID.randomUUID().toString();
			}
			manager.deviceId = id;
			manager.stats = new Tally();
			manager.stats.count = tmpPermanentIDStorage.getInt("ADDED_HINTS", 0);
			manager.stats.delta =
					tmpPermanentIDStorage.getInt("USED_HINTS", 0);
			instance = manager;
		}
		return instance;
	}
	
	public Context context;
	
	/**
	 * Writes one line per device as id:hintsAdded=N;hintsUsed=M, with newlines between lines, in
	 * the map's iteration order. Entries with a null Tally are left out, keys are cast to String,
	 * and an entry that throws is skipped.
	 */
	public static String serialize(HashMap stats)
	{
		StringBuilder result = new StringBuilder();
        try {
        	Set keys = stats.keySet();
	        Iterator i = keys.iterator();
	        while (i.hasNext())
	        {
		        try {
		        	Object key = i.next();
		        	Tally rec = (Tally)stats.get(key);
		        	
		        	if (rec == null)
		        		continue;
		        	
		        	if (result.length() > 0)
			       		result.append("\n");
		        	result.append((String)key).append(":");
		        	result.append("hintsAdded").append("=").append(rec.count).append(";").append("hintsUsed").append("=").append(rec.delta);
		        }
		        catch (Exception oops) {
		        	// Entries that fail are skipped.
	        	}
	        }
        }
        catch (Exception oops)
        {
        	return null;
        }
        return result.toString();
	}
	
	/**
	 * Reverses serialize: each line splits at its first colon into device ID and fields, and each
	 * field splits at ';' and then at its first '='. For example "a1:hintsAdded=5;hintsUsed=2"
	 * gives key a1 with count 5 and delta 2. Lines without a colon are skipped, unknown field
	 * names are ignored, a bad number drops its line, a repeated ID keeps its last line, and a
	 * null input returns null.
	 */
	public static HashMap parse(String serialized)
	{
		HashMap result = new HashMap();
		try
		{
			for (String c : serialized.split("\n"))
			{
				try
				{
					String k[] = c.split(":", 2);
					
					if (k.length != 2)
					{
						continue;
					}
					String k2 = k[0];
					String value = k[1];
					
					Tally aggregation = new Tally();
					
					k = value.split(";");
					
					for (String s2 : k)
					{
						String[] pair = s2.split("=", 2);
						if (pair.length == 2)
						{
							if (pair[0].equals("hintsAdded"))
								aggregation.count = Integer.parseInt(pair[1]);
							if (pair[0].equals("hintsUsed"))
								aggregation.delta = Integer.parseInt(pair[1]);
						}	
					}
					result.put(k2, aggregation);
				}
				catch (Exception oops){}
			}
		}
		catch (Exception oops) {
			return null;
		}
		return result;
	}
	
	
	/**
	 * Saves the hint counts of all devices; does nothing until they have been loaded.
	 */
	public final void saveStats()
	{
		Context context = this.context;

		HashMap stats = this.statsByDevice;
		
		if (stats == null)
			return;
			
		try
		{
			// The whole map, other devices included, is encoded as UTF-8 and passed with the icon
			// bitmap to the object from SoundManager.getCloudManager; any exception on the way is
			// swallowed.
			String SGS = serialize(stats);
			byte[] dataEx = SGS.getBytes("utf-8");
			final Bitmap iconEx = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			ScreenshotHost CM = SoundManager.getCloudManager( context );
			
			CM.onImageSaved(iconEx, dataEx);
		}
		catch(Exception oops)
		{	// Don't leak any exceptions out.
		}
	}
	
	
	
	
	public final void recordHints(int consumed)
	{
		SharedPreferences tmpPermanentIDStorage;
		
		// Zero changes nothing, so it returns before both the save and the cloud manager call.
		if (consumed == 0)
			return;
				
		if (this.stats != null)
		{
			// Positive values add hints, negative values use them.
			if (consumed > 0)
				this.stats.count += consumed;
			else
			{
				// Used hints are kept as a positive total, so an argument of -1 adds 1 to delta.
				this.stats.delta += -consumed;
			}
				
			tmpPermanentIDStorage = this.context.getSharedPreferences("HINTS", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = tmpPermanentIDStorage.edit();
			// Saving the ID with the counts keeps a newly generated ID the same after a restart.
			ed.putString("DEVICE_ID_FOR_HINTS", this.deviceId);
			ed.putInt("ADDED_HINTS", this.stats.count);
			ed.putInt("USED_HINTS", this.stats.delta);
			ed.apply();
		}
		
		
		// Runs even when stats is null.
		SoundManager.getCloudManager( this.context ).onDismiss();
	}

	public final int getAvailableHints()
	{
		// Adds up added minus used for this device and every other device in the map, then clamps
		// at zero. This device's map entry is skipped because stats already counts it. Example: 10
		// added and 3 used locally give 7, another device with 5 added and 8 used gives -3, and
		// the result is 4.
		int accum = 0;
		
		if (this.stats != null)
		{
			Tally stats = this.stats;
			accum += stats.count - stats.delta;
		}
		
		HashMap stats = this.statsByDevice; 
		if (stats != null)
		{
			Set ids = stats.keySet();
			Iterator i = ids.iterator();
			
			while (i.hasNext())
			{
				Object key = i.next();
				if (Objects.equals(key, this.deviceId)) continue;
				Tally value = (Tally)stats.get(key);
				if (value == null) continue;
				accum += value.count - value.delta;
			}
		}
		
		if (accum < 0)
			accum = 0;
		
		return accum;
	}

	/* Merges the loaded counts of all devices with this device's counts and saves them when this device's entry differs. */
	@Override
	public final void onStringLoaded(String cloudData)
	{
		String deviceId = this.deviceId;
		Tally stats = this.stats;
		
		
		try
		{
			HashMap cloudStats = parse(cloudData);
			// The parsed map replaces any earlier one, even when this device has no stats.
			this.statsByDevice = cloudStats;
			
			if (stats != null)
			{
				// A loaded entry equal to the local counts ends the call without saving. Otherwise
				// the local Tally replaces it, so local counts always win over loaded ones, and
				// the merged map is saved.
				if (cloudStats.containsKey(deviceId))
				{
					Tally sr = (Tally)cloudStats.get(deviceId);
					if (sr != null && sr.count == stats.count && sr.delta == stats.delta)
						return; // Already up to date
				}
				cloudStats.put(deviceId, stats);
				this.saveStats();
			}
		}
		catch(Exception oops)
		{
		}
	}
}
