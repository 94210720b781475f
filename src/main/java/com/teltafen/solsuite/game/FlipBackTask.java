/*
 * Fired on the timer's thread, it posts a FlipBackRunnable to the activity that owns the board's
 * layout, so the covers are cleared on the UI thread.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.GameActivity;

import java.util.TimerTask;

class FlipBackTask extends TimerTask
{
   public FlipBackTask(final SmallMemory memory)
   {
      this.memory = memory;
   }

   @Override
   public final void run()
   {
      try
      {
         GameActivity context = (GameActivity)memory.layout.getContext();
         context.runOnUiThread(new FlipBackRunnable(this));
      }
      catch (final Exception ex)
      {
      }
   }

   public final SmallMemory memory;
}
