/*
 * Shows a string as a row of single-character TextViews, one child per character. Each child is
 * inflated from view_tutan_text_view and styled from the XML attributes read in the two-argument
 * constructor. setText grows or shrinks the row through setItemCount, reusing existing children,
 * then puts one character into each. The Double overload shows only the integer part.
 */
package com.selnovo.tutan.ui.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovo.tutan.R;
import com.selnovo.tutan.utils.DeviceUtils;

public class TutanTextView extends LinearLayout {


    /**
     * Number of character children. setItemCount assumes the layout has no other children, so
     * child i is the view for character i.
     */
    private int itemCount = 0;

    /**
     * The same Drawable instance is set as the background of every item.
     */
    private Drawable background;

    private int margin;
    private int width = -1;
    private float textSize;
    private int horizontalPadding = -1;
    private int textColor;

    /**
     * Reads no attributes, so items get only centred gravity and no font padding, with no size,
     * colour, width or padding applied.
     */
    public TutanTextView(Context context) {
        super(context);
    }

    public TutanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TutanTextView);

        Drawable drawable = typedArray.getDrawable(R.styleable.TutanTextView_tutanItemBackground);
        if (drawable != null) {
            background = drawable;
        }

        margin = typedArray.getDimensionPixelSize(R.styleable.TutanTextView_tutanItemMargin, 0);
        // -1 marks width and padding as unset, 0 the text size and colour (as the one-argument
        // constructor leaves them); setItemCount applies them only when set.
        width = typedArray.getDimensionPixelSize(R.styleable.TutanTextView_tutanItemWidth, -1);
        horizontalPadding = typedArray.getDimensionPixelSize(R.styleable.TutanTextView_tutanItemPadding,
                -1);
        textColor = typedArray.getColor(R.styleable.TutanTextView_tutanTextColor, 0);
        textSize = typedArray.getDimension(R.styleable.TutanTextView_tutanTextSize, 0);
        // Tablets double the size; for example, 12px becomes 24px.
        if (DeviceUtils.isTablet(context)) {
            textSize *= 2;
        }

        Drawable backgroundDrawable = typedArray.getDrawable(R.styleable.TutanTextView_tutanBackground);
        if (backgroundDrawable != null) {
            setBackgroundDrawable(backgroundDrawable);
        }

        String text = typedArray.getString(R.styleable.TutanTextView_tutanText);
        if (text != null) {
            setText(text);
        }

        // Runs after the XML text, so the editor preview always shows 99.
        if (isInEditMode()) {
            setText("99");
        }


        typedArray.recycle();
    }


    /**
     * Example: going from 3 items to 5 inflates children 3 and 4 and appends them, so
     * getChildAt(i) finds them. Going from 3 to 1 removes children 2 and then 1 from the end.
     */
    private void setItemCount(int count) {
        if (count > itemCount) {
            for (int i = itemCount; i < count; i++) {
                inflate(getContext(), cz.garrimex.sazkamobil.R.layout.view_tutan_text_view, this);
                TextView textView = (TextView) getChildAt(i);
                if (background != null) {
                    textView.setBackgroundDrawable(background);
                }
                // LinearLayout gives its children LinearLayout.LayoutParams, a MarginLayoutParams
                // subtype, so the cast holds. The margin goes on the left of every item, the first
                // included.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                params.setMargins(margin, 0, 0, 0);
                if (textSize != 0) {
                    // Uses pixels, because getDimension already converted the attribute to pixels.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                textView.setGravity(Gravity.CENTER);
                if (textColor != 0) {
                    textView.setTextColor(textColor);
                }
                textView.setIncludeFontPadding(false);

                if (horizontalPadding != -1) {
                    textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                }
                if (width != -1) {
                    textView.setWidth(width);
                }
            }
        } else if (itemCount > count) {
            for (int i = itemCount - 1; i >= count; i--) {
                removeViewAt(i);
            }
        }

        itemCount = count;
    }

    public void setText(CharSequence text) {
        // Null and the empty string both leave no items.
        setItemCount(text == null ? 0 : text.length());
        for (int i = 0; text != null && i < text.length(); i++) {
            ((TextView)getChildAt(i)).setText(Character.toString(text.charAt(i)));
        }
    }

    /**
     * intValue truncates toward zero: 12.99 shows "12", and -3.7 shows "-3" with the minus sign in
     * its own item. Null shows "0".
     */
    public void setText(Double val) {
        if (val==null){
            setText("0");
        }else{
            setText(Integer.toString(val.intValue()));
        }
    }
}
