/*
 * Runs on the UI thread to clear the memory board's cover cards, discarding any exception raised
 * while hiding them.
 */
package com.teltafen.solsuite.game;

class FlipBackRunnable implements Runnable
{
   public FlipBackRunnable(final FlipBackTask task)
   {
      this.task = task;
   }

   @Override
   public final void run()
   {
      try
      {
         SmallMemory.hideCovers(task.memory);
      }
      catch (final Exception ex)
      {
      }
   }

   public final FlipBackTask task;
}
