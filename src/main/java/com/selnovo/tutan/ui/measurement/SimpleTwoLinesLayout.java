/*
 * Compound view that inflates a three-text layout into itself and shows either a top and bottom
 * line or a single centre line. Callers set and read each text independently, and setTwoLinesMode
 * chooses which set is visible.
 */
package com.selnovo.tutan.ui.measurement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.garrimex.sazkamobil.R;

public class SimpleTwoLinesLayout extends RelativeLayout {

  private TextView topTextView;

  private TextView bottomTextView;

  private TextView centerTextView;

  public SimpleTwoLinesLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context, attrs);
  }

  /**
   * Inflating into this view makes the three TextViews its descendants, so findViewById locates
   * them. An id missing from the layout leaves its field null, and the matching setter or getter
   * then throws NullPointerException.
   */
  private void initViews(Context context, AttributeSet attrs) {
    inflate(context, R.layout.view_two_lines, this);

    topTextView = (TextView) findViewById(com.selnovo.tutan.R.id.top_text);
    bottomTextView = (TextView) findViewById(com.selnovo.tutan.R.id.bottom_text);
    centerTextView = (TextView) findViewById(com.selnovo.tutan.R.id.center_text);
  }

  public void setTopText(String text) {
    topTextView.setText(text);
  }

  public void setBottomText(String text) {
    bottomTextView.setText(text);
  }

  public void setCenterText(String text) {
    centerTextView.setText(text);
  }

  /**
   * Text stays set while its line is hidden, so it can be read back in either mode.
   */
  public String getTopText() {
    return topTextView.getText().toString();
  }

  public String getBottomText() {
    return bottomTextView.getText().toString();
  }

  public String getCenterText() {
    return centerTextView.getText().toString();
  }

  /**
   * Hidden lines are INVISIBLE rather than GONE, so they keep their space and switching modes does
   * not change the layout's size.
   */
  public void setTwoLinesMode(boolean isInTwoLinesMode) {
    if (isInTwoLinesMode) {
      topTextView.setVisibility(VISIBLE);
      bottomTextView.setVisibility(VISIBLE);
      centerTextView.setVisibility(INVISIBLE);
    } else {
      topTextView.setVisibility(INVISIBLE);
      bottomTextView.setVisibility(INVISIBLE);
      centerTextView.setVisibility(VISIBLE);
    }
  }
}
