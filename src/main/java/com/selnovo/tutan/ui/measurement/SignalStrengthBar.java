/*
 * Draws a fixed-size staircase of ten vertical bars, green up to a level set from a dBm reading
 * and in the separator colour above it. setColumns maps the reading to 0–10 lit bars and requests
 * a redraw. onDraw then paints all ten bars green and repaints the 10 − columns tallest in the
 * separator colour.
 */
package com.selnovo.tutan.ui.measurement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cz.garrimex.sazkamobil.R;

public class SignalStrengthBar extends View {

  /**
   * Bars left green, 0 to 10; it starts at 10, so the bar draws full before any reading arrives.
   */
  private int columns = 10;

  Paint greenPaint;
  Paint separatorPaint;

  public SignalStrengthBar(Context context) {
    super(context);
    initPaints();
  }

  public SignalStrengthBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public SignalStrengthBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints();
  }

  public SignalStrengthBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initPaints();
  }

  private void initPaints() {
    separatorPaint = new Paint();
    separatorPaint.setColor(getResources().getColor(R.color.list_item_separator));
    separatorPaint.setStyle(Paint.Style.FILL);

    greenPaint = new Paint();
    greenPaint.setColor(getResources().getColor(R.color.green));
    greenPaint.setStyle(Paint.Style.FILL);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The parent's constraints are ignored: the size is always 290 × 200 dp, the extent the
    // rectangles in onDraw cover.
    int w = dpToPx(290);
    int h = dpToPx(200);

    setMeasuredDimension(w, h);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    for (int i = 0; i < 10; i++) {
      // Bar i spans 270−30i to 290−30i dp across and runs from 1+20i dp down to the bottom. Bar 0
      // is therefore the rightmost and tallest (199 dp), and bar 9 the leftmost and shortest (19
      // dp).
      canvas.drawRect(dpToPx(270 - 30 * i), dpToPx(0 + 1 + 20 * i),
          dpToPx(290 - 30 * i), dpToPx(200), greenPaint
      );
    }

    // Overpaints from the tallest bar down: with columns 7, bars 0–2 take the separator colour and
    // the seven shortest stay green.
    for (int i = 0; i < 10 - columns; i++) {
      canvas.drawRect(dpToPx(270 - 30 * i), dpToPx(0 + 1 + 20 * i),
          dpToPx(290 - 30 * i), dpToPx(200), separatorPaint
      );
    }

  }

  /**
   * Thresholds are inclusive and 6 dB apart: -76 or above lights all ten bars, exactly -100 lights
   * six, and -131 lights none.
   */
  public void setColumns(int dbm) {
    if (dbm >= -76) {
      columns = 10;
    } else if (dbm >= -82) {
      columns = 9;
    } else if (dbm >= -88) {
      columns = 8;
    } else if (dbm >= -94) {
      columns = 7;
    } else if (dbm >= -100) {
      columns = 6;
    } else if (dbm >= -106) {
      columns = 5;
    } else if (dbm >= -112) {
      columns = 4;
    } else if (dbm >= -118) {
      columns = 3;
    } else if (dbm >= -124) {
      columns = 2;
    } else if (dbm >= -130) {
      columns = 1;
    } else {
      columns = 0;
    }

    invalidate();
  }

  /**
   * Scales by the screen's horizontal physical dpi over the 160 baseline. For example, an xdpi of
   * 320 turns 20 dp into 40 px.
   */
  public int dpToPx(int dp) {
    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
    return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
  }

}
