/*
 * Focusable popup shown centred over the game board that summarises the current game's name, wins,
 * stars and optionally best score, and offers game actions. init must follow construction. It
 * reads the game state and options from GameActivity's static accessors and the statistics from
 * GameStatistics, inflates R.layout.newgame, makes rows visible as needed, registers itself as the
 * click listener and shows itself. onClick dispatches on the view id. The favourite buttons toggle
 * in place and keep the popup open, while every other handled button calls into GameActivity or
 * RemoveAdsPopup and then dismisses. An exception during a click also dismisses.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class NewGamePopup extends PopupWindow implements View.OnClickListener {
  private GameActivity m_gameActivity = null;
  private GameActivity.GameBoard m_gameBoard = null;
  /**
   * Kept so onClick can swap the favourite buttons without inflating the layout again.
   */
  private View m_contentView = null;
  /**
   * Captured at init, so favourite toggles apply to this game even if the state changes later.
   */
  private String m_gameName = null;

  public NewGamePopup(Context ctx) {
    super(ctx);
    setFocusable(true);
    }

  public void init(GameActivity gameActivity, GameActivity.GameBoard gameBoard, boolean onlyWhenFinished) {
    m_gameActivity = gameActivity;
    m_gameBoard = gameBoard;

    /* Compute some details */
    GameState state = GameActivity.state();
    m_gameName = state.getGameName();
    GameStatistics gameStatistics = new GameStatistics(m_gameActivity);
    int numWins = gameStatistics.getStats(m_gameName).getWins();
    int numStars = gameStatistics.getStats(m_gameName).getStars();
    // Wins still needed for the next star, for example a threshold of 10 with 7 wins gives 3; it
    // stays 0 at three stars, which hides that row.
    int numMoreWin = 0;
    if (numStars < 3) {
      numMoreWin = GameStatistics.WIN_STARS[numStars] - numWins;
      }
    boolean isPreview = state.isPreview();

    GameOptions options = GameActivity.options();
    
    /* Put together the basic contents */
    m_contentView = View.inflate(m_gameActivity, R.layout.newgame, null);
    ((TextView) m_contentView.findViewById(R.id.name)).setText(GameFactory.getDisplayName(m_gameName));
    ((TextView) m_contentView.findViewById(R.id.game_wins)).setText(String.valueOf(numWins));
    ((TextView) m_contentView.findViewById(R.id.game_stars)).setText(String.valueOf(numStars) + "/3");
    // This row is only ever made visible here, so it keeps the layout's default visibility unless
    // more wins are needed, the game is not a preview, and the game is finished whenever
    // onlyWhenFinished is set.
    if (numMoreWin > 0 && !isPreview && (!onlyWhenFinished || state.getFinished())) {
      m_contentView.findViewById(R.id.next_star_row).setVisibility(View.VISIBLE);
      ((TextView) m_contentView.findViewById(R.id.next_star)).setText(String.valueOf(numMoreWin));
      }
    if (options.getBetaScores()) {
      int bestScore = gameStatistics.getStats(m_gameName).getBestScore();
      m_contentView.findViewById(R.id.score_row).setVisibility(View.VISIBLE);
      ((TextView) m_contentView.findViewById(R.id.best_score)).setText((bestScore > 0) ? String.valueOf(bestScore) : "---");
      }
    
    /* Adjust UI elements */
    boolean isFav = options.isFav(m_gameName);
    // Outside preview exactly one of add_fav and del_fav is visible, and in preview neither is.
    m_contentView.findViewById(R.id.add_fav).setVisibility(!isPreview && !isFav ? View.VISIBLE : View.GONE);
    m_contentView.findViewById(R.id.add_fav).setOnClickListener(this);
    m_contentView.findViewById(R.id.del_fav).setVisibility(!isPreview && isFav ? View.VISIBLE : View.GONE);
    m_contentView.findViewById(R.id.del_fav).setOnClickListener(this);
    m_contentView.findViewById(R.id.game_stats).setVisibility(options.getShowStats() && !isPreview ? View.VISIBLE : View.GONE);
    m_contentView.findViewById(R.id.game_stats).setOnClickListener(this);

    /* Set actions */
    if (!state.getFinished() && !isPreview) {
      m_contentView.findViewById(R.id.resume_game).setVisibility(View.VISIBLE);
      m_contentView.findViewById(R.id.resume_game).setOnClickListener(this);
      m_contentView.findViewById(R.id.restart_game).setVisibility(View.VISIBLE);
      m_contentView.findViewById(R.id.restart_game).setOnClickListener(this);
      }
    m_contentView.findViewById(R.id.new_game).setOnClickListener(this);
    m_contentView.findViewById(R.id.another_game).setOnClickListener(this);
    String adsText = RemoveAdsPopup.getActionLabel(m_gameActivity, GameActivity.options());
    // A null label leaves the ads row as inflated and ads_btn without a listener.
    if (adsText != null) {
      ((TextView)m_contentView.findViewById(R.id.ads_text)).setText(adsText);
      m_contentView.findViewById(R.id.ads_row).setVisibility(View.VISIBLE);
      m_contentView.findViewById(R.id.ads_btn).setOnClickListener(this);
      }

    /* Show the popup now */
    setContentView(m_contentView);
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // init shows the popup itself, so callers do not call a show method.
    showAtLocation(gameBoard, Gravity.CENTER, 0, 0);
    }

  @Override
  public void onClick(View view) {
    try {
    int id = view.getId();
    if (id == R.id.add_fav || id == R.id.del_fav) {
      GameOptions options = GameActivity.options();
      boolean isFav = options.isFav(m_gameName);
      // Flips the stored favourite state and swaps the buttons; the popup stays open.
      isFav = !isFav;
      options.changeFav(m_gameName, isFav);
      m_contentView.findViewById(R.id.add_fav).setVisibility(!isFav ? View.VISIBLE : View.GONE);
      m_contentView.findViewById(R.id.del_fav).setVisibility(isFav ? View.VISIBLE : View.GONE);
      }
    else if (id == R.id.game_stats) {
      // Each action calls into the activity first and dismisses afterwards.
      m_gameActivity.showStats();
      dismiss();
      }
    else if (id == R.id.resume_game) {
      // Resume only closes the popup and leaves the game as it is.
      dismiss();
      }
    else if (id == R.id.restart_game) {
      m_gameActivity.restartGame();
      dismiss();
      }
    else if (id == R.id.new_game) {
      m_gameActivity.startNewGame();
      dismiss();
      }
    else if (id == R.id.another_game) {
      m_gameActivity.exitGame();
      dismiss();
      }
    else if (id == R.id.ads_btn) {
      RemoveAdsPopup.performAction(m_gameActivity, m_gameBoard, GameActivity.options());
      dismiss();
      }
    }
  catch (Exception ee) {
    // If an action throws, the dismiss after it is skipped, so this call still closes the popup
    // and the exception goes no further.
    dismiss();
    }
    }
  }
