/*
 * Builds and deals a one-deck solitaire. setupLayout adds piles in a fixed order that the rest of
 * the class addresses by index: foundations 0–3, pile 4, pile 5 linked to pile 4, pile 6 and
 * working piles 7–10. The first card dealt to foundation 0 is read back twice. FoundationRules
 * uses it to decide what an empty foundation accepts, and clearMarks uses it to set every
 * foundation's base number. Both inner rule classes compare card values modulo 13, so kings and
 * aces wrap around.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class RainbowCan extends SolitaireBoard {


  public static final int  helpIds[] = {
      R.string.help_objective,
      R.string.help_obj_all_to_foundations,
      R.string.help_rules,
      R.string.help_fnd_same_start,
      R.string.help_fnd_then_suit_asc,
      R.string.help_gen_wrap_king,
      R.string.help_ws_alt_color_desc,
      R.string.help_gen_wrap_ace,
      R.string.help_ws_multi_move,
      R.string.help_gen_empty_from_stk_res ,
      R.string.help_res_begin_13 ,
      R.string.help_res_move_fnd_ws,
      R.string.help_stk_turn_1,
      R.string.help_stk_redeal_twice};



  @Override
  public void setupLayout() {
    // GAP is the horizontal step between foundation columns and between working columns. With rtol
    // the row starts at x 12, otherwise at 210, so foundation 2 lands at 2*83+210 = 376.
    int GAP = 83;
    SolitaireBoard board = this;
    GameOptions options = GameActivity.settings;
    boolean rtol = ( options.stockRight == 1 );
    options.boardWidth = 545;
    options.boardHeight = 421;
    board.state.textIds = helpIds;

      // One rule object is shared by all four foundations. A pile holds at most 13 cards, and
      // FoundationRules checks that limit before anything else.
      LinkedPiles foundationRules = new FoundationRules();
      foundationRules.configure( 2, 2, false );
      foundationRules.checkedOnce = true;
      foundationRules.sizeLimit = 13;
      for ( int i = 0; i < 4; ++i ) {
        board.addPile(i * GAP + (rtol ? 12 : 210),  6, 4, 2, 3, foundationRules);
      }
      LinkedPiles resRules = c_2.j( R.string.help_lbl_foundations, 0, 3, board.state);
      resRules.moveRule = 3;
      board.addPile(rtol ? 373 : 92   ,  171, 5, 2, 3, resRules);

      LinkedPiles gridRules = new LinkedPiles();
      gridRules.minSize = 5;
      // piles.get(4) must already exist, so this line must come after the addPile call for
      // resRules.
      gridRules.addLinkedPile(board.piles.get(4));
      board.addPile(rtol ? 459 : 6,  171, 3, 2, 3, gridRules);
      LinkedPiles stockRules = c_2.j( R.string.help_lbl_stock, 4, 5, board.state);
      stockRules.moveRule = 3;
      board.addPile(rtol ? 418 : 47 ,  6, 5, 2, 3, stockRules);
      board.state.addLabel( new HelpLabel(R.string.help_lbl_reserve, 6, 6));
      LinkedPiles workingRules = new WorkingRules();
      workingRules.moveRule = 2;
      workingRules.configure(2, 2, true);
      for ( int i = 0; i < 4; ++i ) {
        board.addPile(i * GAP +  (rtol ? 12 : 210),  127, 5, 3, 6, workingRules);
      }
      board.state.addLabel( new HelpLabel(R.string.help_lbl_working_stacks, 7, 10));
      board.moveFinder = new HintFinder(board.piles, 1);
  }

  @Override
  public void dealInitialCards()
  {
      ArrayList<CardPile> piles = this.piles;
      CardPile deck = createFullDeck();

      // This single card on foundation 0 sets the starting value for every foundation, and
      // FoundationRules and clearMarks read it back.
      deck.moveCards(piles.get(0), 1, 1, false);
      // Thirteen cards go to pile 6, which is labelled as the reserve. It is one of the two piles
      // WorkingRules allows onto an empty working pile.
      deck.moveCards(piles.get(6), 13, 1, false);
      for (int t = 0; t < 4; ++t ) {
        deck.moveCards(piles.get(7 + t), 1, 1, false);
      }
      // Whatever remains goes to pile 5, the pile whose base number clearMarks sets from its deal
      // count.
      deck.moveCards(piles.get(5), deck.getSize(), 1, true);
  }

  @Override
  public void clearMarks( int prevDealSettings )
  {
    super.clearMarks( prevDealSettings );
      ArrayList<CardPile> piles = this.piles;
      CardPile stockPile =  piles.get(5);
      // The base number is 3 while fewer than two deals have been made, and 2 after that.
      stockPile.setBaseNum( stockPile.getDealCount() < 2 ? 3 : 2 );
      int baseNum = 4;
      if ( piles.get(0).getSize() > 0 ) {
        // A base card of value 5 gives every foundation base number 11. With foundation 0 empty,
        // they all get 4.
        baseNum = 6 + piles.get(0).getCard(0).value;
      }
      for ( int i = 0; i < 4; ++i ) {
        piles.get(i).setBaseNum(baseNum);
      }
  }

    //  FoundationRules
    //------------------------------
  public class FoundationRules extends LinkedPiles {
    @Override
    public boolean canDropOnto(CardPile from, CardPile to, int idx, int size, int gestureType ) {
      Card card = from.getCard(idx);
      {
        int toSize = to.getSize();
        // A foundation already holding 13 cards refuses every card by falling through to the final
        // return false.
        if ( toSize < 13 ) {
          if ( toSize > 0 ) {
            Card toCard = to.getTopCard();
            // The card must have the same suit and the next value modulo 13. A 13 goes on a queen
            // (12), and an ace goes on a king because 1 % 13 equals 14 % 13.
            if (card.value % 13 != (toCard.value + 1) % 13 || card.suit != toCard.suit) {
              return false;
            }
          }
          else if ( card.value != piles.get(0).getCard(0).value ) {
            return false;
          }
          return super.canDropOnto(from, to, idx, size, gestureType);
        }
      }
      return false;
    }
  }

    //  WorkingRules
    //------------------------------
  public class WorkingRules extends LinkedPiles {
    @Override
    public boolean canDropOnto(CardPile from, CardPile to, int idx, int size, int gestureType ) {
      Card card = from.getCard(idx);
      if ( to.getSize() == 0 ) {
        // An empty working pile accepts cards only from pile 4 or pile 6. Those moves then still
        // go through the superclass check.
        if ( from == piles.get(4) || from == piles.get(6) ) {       // from reserve or stock
        } else {
          return false;
        }
      }
      else {
        Card toCard =  to.getTopCard();
        // The moved card must be one lower modulo 13 and in a different group. A 12 fits on a 13
        // because 13 % 13 equals 13 % 13, and a king fits on an ace because 14 % 13 is 1.
        if ( ( card.value + 1 ) % 13 != toCard.value % 13 ||
            card.getGroup() == toCard.getGroup() ) {
          return false;
        }
      }
      return super.canDropOnto(from, to, idx, size, gestureType);
    }

    @Override
    public boolean canMoveSequence(CardPile fromPile, int idx, int size) {
      // Checks each adjacent pair down the run from idx; each deeper card must be one lower modulo
      // 13 and in a different group. A run of zero or one card always passes.
      for ( int i = 0; i < size - 1; ++i ) {
        Card card0 = fromPile.getCard(idx + i);
        Card card1 = fromPile.getCard(idx + i + 1);
        if ( ( card1.value + 1 ) % 13 != card0.value % 13 ||
            card1.getGroup() == card0.getGroup() ) {
          return false;
        }
      }
      return true;
    }
  }
}
