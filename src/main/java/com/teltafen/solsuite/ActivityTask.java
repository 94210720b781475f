/*
 * Runnable that updates a GroupActivity: mode 0 refreshes sign-in and sync visibility on whichever
 * tabs exist, and any other mode updates the titles, with exceptions ignored.
 */
package com.teltafen.solsuite;

public final class ActivityTask implements Runnable
{
    public final int mode;
	public final GroupActivity activity;
	
	public ActivityTask(GroupActivity screen, int op)
	{
		mode = op;
		activity = screen;
	}

	@Override
	public final void run()
	{
		switch (mode)
		{
		case 0: 
			try
			{
				if (activity.leadersTab != null)
					activity.leadersTab.updateSignInVisibility();
				if (activity.syncTab != null)
					activity.syncTab.refreshVisibility();
			}
			catch (Exception e)
			{
			}
    		break;
        default: 
			try
			{
	        	activity.updateTitles();
			}
			catch (Exception e)
			{
			}
        	break;	
		}
	}	
}
