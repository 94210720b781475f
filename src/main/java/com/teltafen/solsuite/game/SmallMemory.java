/*
 * Runs a memory matching game on twenty face-down cards forming ten value pairs, one card per
 * pile. A lives counter is shown in the score view and persisted in the "SavedLife" preferences
 * under "lifePoints". Tapping a face-down card goes through WorkingRules.applyLinkedMoves, which
 * turns it up. Once two cards are up, a matching pair is removed, while a mismatched pair is
 * turned back and costs a life. Either way the resolved cards stay visible as cover cards until a
 * FlipBackTask on the shared timer clears them 700 ms later, through FlipBackRunnable and
 * hideCovers on the UI thread.
 */
package com.teltafen.solsuite.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.GameOptions;

import java.util.Timer;

public class SmallMemory extends SolitaireBoard
{
   @Override
   public final void setupLayout()
   {
      final GameOptions settings = GameActivity.settings;

      settings.boardWidth = 391;
      settings.boardHeight = 486;

      state.textIds = helpIds;
      active = false;

      LinkedPiles tableau = new WorkingRules();
      // All twenty piles share one WorkingRules instance and are laid out five per row.
      for (int i=0; i < 20; ++i)
         addPile(c_2.f(i, 5, 77, 6), AppHelpers.rowPosition(i, 5, 102, 78), 4, 1, 0, tableau);

      // add label above tableau
      c_2.o(R.string.help_lbl_working_spaces_v, 0, 19, state);

      addScoreView(195, 30, R.layout.score_simple);

      c_2.o(R.string.help_lbl_lives, 20, 20, state);

      // Lives are read from the saved value, defaulting to 15 when none is stored, so the count
      // carries over until a new deal resets it.
      SharedPreferences pref = layout.getContext().getSharedPreferences("SavedLife", Context.MODE_PRIVATE);
      lives = pref.getInt("lifePoints", 15);
      updateLivesLabel();
   }

   @Override
   public final void dealInitialCards()
   {
      // create two sets of the same 10 cards
      final CardPile org = new CardPile(layout.getContext());
      // i%10+1 yields the values 1..10 twice, all in suit 4, so each value appears exactly twice.
      for (int i=0; i < 20; ++i)
         org.addCard(new Card(4, i%10+1, true, null));

      // shuffle the cards then move to workspace a card at a time
      org.moveCards(org, org.getSize(), 3/*rand*/, false);
      // Each pile ends up with this single face-down card, which the rules read with getCard(0).
      for (int i=0; i < 20; ++i)
         org.moveCards(piles.get(i), 1, 1, true);

      // A new deal restores 15 lives and writes them back with apply(), which commits the
      // preference asynchronously.
      lives = 15;

      SharedPreferences pref = layout.getContext().getSharedPreferences("SavedLife", Context.MODE_PRIVATE);
      Editor ed = pref.edit();
      ed.putInt("lifePoints", lives);
      ed.apply();

      updateLivesLabel();
   }

   public int lives = 0;

   public final void updateLivesLabel()
   {
      scoreView.setText("Lives: " + lives);
      // The label is white while any lives remain and red at zero or below.
      scoreView.setTextColor(lives > 0 ? Color.WHITE : Color.RED);
   }

   public class WorkingRules extends LinkedPiles
   {
      @Override
      public final int applyLinkedMoves(final CardPile pile1, final int eventType, final int animFlags)
      {
         if (pile1.getSize() == 0)
            return 1; // ignore on empty stack

         final Card card = pile1.getCard(0);
         if (!card.faceDown)
            return 1; // ignore unless face down

         // ok, face up this card
         final SmallMemory memory = SmallMemory.this;
         // Covers still showing from the previous pair are cleared first, so they do not linger
         // alongside the newly flipped card.
         hideCovers(memory);
         pile1.removeCards(1);
         card.faceDown = false;
         pile1.addCard(card);

         // count the face up cards and check whether any differs from this one
         final int value = card.value;
         int n = 0;
         boolean bFound = false;

         for (int i=0; i < 20; ++i)
         {
            final CardPile pile = piles.get(i);
            if (pile.getSize() == 0)
               continue;

            final Card other = pile.getCard(0);
            if (!other.faceDown)
            {
               ++n;
               if (other.value != value)
                  bFound = true;
            }
         }

         // With only one card up, the method waits for a second flip. Because each resolved pair
         // is either removed or turned back, n is 1 after a first flip and 2 after a second.
         if (n < 2)
            return 2;

         // For example, with a 4 already up and a 7 flipped, n = 2 and bFound is true, so lives
         // drop from 15 to 14 and are saved at once.
         if (bFound)
         {
            // remove a life
            --lives;
            SharedPreferences pref = layout.getContext().getSharedPreferences("SavedLife", Context.MODE_PRIVATE);
            Editor ed = pref.edit();
            ed.putInt("lifePoints", lives);
            ed.apply();
            updateLivesLabel();

            // if all lives lost, just inform player
            if (lives <= 0)
            {
               // With no lives left, the face-up cards get mark 4, the reward is set to -1 and the
               // game is marked finished, leaving the pair face up.
               for (int i=0; i < 20; ++i)
               {
                  final CardPile pile = piles.get(i);
                  if (pile.getSize() != 0 && !pile.getCard(0).faceDown)
                     pile.setMarkNum(4);
               }

               GameActivity.settings.setRewardNum(-1);
               GameActivity.gameState.markFinished();
               return 3;
            }
         }

         // remove matched cards or turn mismatched ones back over, showing them until the timer fires
         for (int i=0; i < 20; ++i)
         {
            // Each up card is taken off its pile. On a mismatch it goes back face down; on a match
            // it is gone for good. In both cases a face-up copy becomes the pile's cover, so the
            // player still sees it.
            final CardPile pile = piles.get(i);
            if (pile.getSize() == 0)
               continue;

            final Card other = pile.getCard(0);
            if (!other.faceDown)
            {
               pile.removeCards(1);
               if (bFound)
               {
                  other.faceDown = true;
                  pile.addCard(other);
               }
               pile.setCoverCard(new Card(other.suit, other.value, false, null));
            }
         }

         // and hide the shown cards with delay
         flipTimer.schedule(new FlipBackTask(memory), 700L);

         // The FlipBackTask scheduled above clears those covers after 700 ms. The result is 2 for
         // a mismatch and 3 for a match.
         return bFound ? 2 : 3;
      }
   }

   /**
    * Clears every pile's cover card and redraws only if at least one was set, so a timer firing
    * after a newer tap has already cleared them does no redraw.
    */
   public static void hideCovers(final SmallMemory pile)
   {
      boolean refresh = false;

      // hide existing cards on other piles
      for (int i=0; i < 20; ++i)
      {
         final CardPile other = pile.piles.get(i);
         if (other.getCoverCard() != null)
         {
            other.setCoverCard(null);
            refresh = true;
         }
      }

      if (refresh)
         pile.refreshViews(false);
   }

   /**
    * One daemon timer is shared by every SmallMemory instance; being a daemon, its thread does not
    * keep the JVM alive.
    */
   private static final Timer SHARED_TIMER = new Timer(true);
   public final Timer flipTimer = SHARED_TIMER;

   /**
    * These are the help text resource ids for this game, in display order.
    */
   public static final int[] helpIds = {
      /* 1 */ R.string.help_objective,
      /* 2 */ R.string.help_obj_remove_all_with_lives,
      /* 3 */ R.string.help_rules,
      /* 4 */ R.string.help_mch_memory,
   };
}
