package com.teltafen.solsuite;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseIntArray;

import app.crashlytics.CrashlyticsBridge;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SaveStateTask
extends AsyncTask<Void,Void,Void>
{
	
	/**
	 * Loads each record of the state's secondary list from its latest stored row at or before the
	 * given sequence. A negative seqNo means the database's current sequence.
	 */
	@Override
	protected Void doInBackground( Void[] params )
	{
		CrashlyticsBridge state = this.state;
		int		seq = seqNo;
		
		if ( seq < 0 )
			seq = GameStateDb.getGame( CrashlyticsBridge.gameDatabase ).getInt( "currseq" );

		GameStateDb			db = CrashlyticsBridge.gameDatabase;
		ArrayList<GameSettings>	records = (ArrayList<GameSettings>)state.secondary;
		
		// Locks on the shared database helper so this read does not interleave with other code
		// that locks on the same helper.
		synchronized ( db )
		{
			SQLiteDatabase		database = null;
			
			try
			{
				database = db.getReadableDatabase();
				
				// Maps each record's item id to its latest stored sequence up to this one
				SparseIntArray		rowIds = db.queryMaxSeqs( database, seq );
				
				for ( GameSettings record : records )
				{
					// A record whose item id has no stored row is left as it is.
					int		row = rowIds.get( record.itemId, -1 );
					
					if ( row >= 0 )
						db.loadItem( database, row, record );
				}
			}
			catch ( Exception e )
			{
				// Failures are only logged, and the database is closed in finally. onPostExecute
				// runs either way.
				Log.w( "GameState", "Exception: " + e );
			}
			finally
			{
				if ( database != null )
					database.close();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute( Void result )
	{
		StateLoadListener	listener;
		
		CrashlyticsBridge state = this.state;
		// The listener is held weakly. If it has been collected or was never set, nothing is
		// reported.
		Reference	resultRef = (WeakReference)state.tertiary;
		if ( resultRef != null && ( listener = (StateLoadListener)resultRef.get() ) != null )
		{
			ArrayList<GameSettings>	solitaireData = (ArrayList<GameSettings>)state.secondary;
		 	StringBuilder			sb = new StringBuilder();
		 	
		 	// The s= field always uses the database's current sequence, even when the task was
		 	// given an explicit seqNo.
		 	sb.append( "s=" ).append( GameStateDb.getGame(
		 		CrashlyticsBridge.gameDatabase ).getInt( "currseq" ) );
		 	sb.append( ";t=" ).append( System.currentTimeMillis() );
		 	sb.append( ";r=" ).append( ( (GameSettings)state.primary ).getLong( "randseed" ) );
		 	
			// Only records with a positive item id are written. Each one adds a "c=" line with
			// three letters per step, each value offset from 'A'. For example, s1=0, v1=1, d1=2
			// gives "ABC". The m, dc and p fields are left out when they are zero.
			for ( GameSettings n : solitaireData )
			{
				if ( n.itemId > 0 )
				{
					int		steps = n.getInt( "n" );
					
					sb.append( "\nc=" );
					for ( int i = 1; i <= steps; ++i )
					{
						sb.append( (char)( n.getInt( "s" + i ) + 'A' ) );
						sb.append( (char)( n.getInt( "v" + i ) + 'A' ) );
						sb.append( (char)( n.getInt( "d" + i ) + 'A' ) );
					}
					
					int		moves = n.getInt( "m" );
					if ( moves != 0 )
					{
						sb.append( ";m=" );
						sb.append( moves );
					}
					
					int		deals = n.getInt( "dc" );
					if ( deals != 0 )
					{
						sb.append( ";dc=" );
						sb.append( deals );
					}
					
					int		pauses = n.getInt( "p" );
					if ( pauses != 0 )
					{
						sb.append( ";p=" );
						sb.append( pauses );
					}
				}
			}
			listener.onStringLoaded( sb.toString() );
		}
    }
	
	public SaveStateTask( CrashlyticsBridge state, int seqNo )
	{
		this.state = state;
		this.seqNo = seqNo;
	}
	
	public final CrashlyticsBridge		state;
	
	public final int			seqNo;
}
