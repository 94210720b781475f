/*
 * A frame that shows a score in its simple_score child, padded with a space on each side; the text
 * view is looked up lazily and cached. Setting a text size only records it and clears sizeApplied,
 * leaving GameLayout to convert and apply it during measurement.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.graphics.Point;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ScoreView extends FrameLayout {

    public boolean sizeApplied;
    public int textSize;
    public TextView scoreText;
    public Point reqLocn;

    public ScoreView(Context context) {
        super( context );
    }

    public Point getReqLocn() { return reqLocn; }

    public void setReqLocn(Point reqLocn) {
        this.reqLocn = reqLocn;
    }

    public void setText(String score) {
        if (scoreText == null) scoreText = findViewById(R.id.simple_score);
        if (scoreText != null) scoreText.setText(" " + score + " ");
    }

    public void setTextColor(int color) {
        if (scoreText == null) scoreText = findViewById(R.id.simple_score);
        if (scoreText != null) scoreText.setTextColor(color);
    }

    public void setTextSize(int size) {
        textSize = size;
        sizeApplied = false;
    }
}
