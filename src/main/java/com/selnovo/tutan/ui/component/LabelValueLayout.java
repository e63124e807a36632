/*
 * Builds a horizontal row of two TextViews, a label aligned to the start and a value aligned to
 * the end, both centred vertically. LabelValueLayoutBuilder collects the texts, text appearances,
 * weights and an optional side padding, then build() creates the row, whose constructor adds both
 * children, and pushes each setting into them. The appearance and weight setters are private, so
 * only the builder can use them; after build() only the two texts can be changed.
 */
package com.selnovo.tutan.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovo.android.commons.util.DeviceDisplay;
import com.google.common.base.Preconditions;

import cz.garrimex.sazkamobil.R;

public class LabelValueLayout extends LinearLayout {

    private TextView labelView;
    private TextView valueView;

    public static LabelValueLayoutBuilder builder(Context context) {
        return new LabelValueLayoutBuilder(context);
    }

    public LabelValueLayout(Context context) {
        super(context);
        setupViews(context);
    }

    /**
     * Sets 2dp of padding above and below the row, and gives both children weight 1 to share its
     * width.
     */
    private void setupViews(Context context) {
        final int padding = DeviceDisplay.dipToPx(context, 2);
        setPadding(0, padding, 0, padding);

        labelView = new TextView(context);
        labelView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        addView(labelView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        valueView = new TextView(context);
        valueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(valueView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setLabelText(CharSequence labelText) {
        labelView.setText(labelText);
    }

    private void applyLabelAppearance(Context context, int textAppearanceResId) {
        labelView.setTextAppearance(context, textAppearanceResId);
    }

    private void applyValueAppearance(Context context, int textAppearanceResId) {
        valueView.setTextAppearance(context, textAppearanceResId);
    }

    /**
     * Changes the existing LayoutParams in place without requesting a new layout, so the new
     * weight is used only at the next measure; build() calls this before the row is attached,
     * which covers that.
     */
    private void setLabelWeight(float weight) {
        LayoutParams layoutParams = (LayoutParams) labelView.getLayoutParams();
        layoutParams.weight = weight;
    }

    public void setValueText(CharSequence valueText) {
        valueView.setText(valueText);
    }

    private void setValueWeight(float weight) {
        LayoutParams layoutParams = (LayoutParams) valueView.getLayoutParams();
        layoutParams.weight = weight;
    }

    public static final class LabelValueLayoutBuilder {
        private final Context context;

        private CharSequence labelText;
        /**
         * An appearance of 0 is skipped by build(), which leaves the TextView's default look.
         */
        private int labelAppearance = R.style.radio_active;
        private float labelWeight = 1f;

        private CharSequence valueText;
        private int valueAppearance = R.style.TextAppearance_Normal;
        private float valueWeight = 1f;

        private boolean horizontalMargin = false;

        /**
         * A null context fails here with a NullPointerException rather than later inside build().
         */
        private LabelValueLayoutBuilder(Context context) {
            Preconditions.checkNotNull(context);
            this.context = context;
        }

        public LabelValueLayoutBuilder setLabelRes(final int labelResourceId) {
            // getText keeps any styling spans of the string resource, which getString would drop.
            return setLabel(context.getResources().getText(labelResourceId));
        }

        public LabelValueLayoutBuilder setLabel(final CharSequence labelText) {
            this.labelText = labelText;
            return this;
        }

        public LabelValueLayoutBuilder setValue(final CharSequence valueText) {
            this.valueText = valueText;
            return this;
        }

        public LabelValueLayout build() {
            final LabelValueLayout instance = new LabelValueLayout(context);
            // Only left and right padding are replaced; top and bottom keep the 2dp set by the
            // constructor.
            if (horizontalMargin) {
                int sideMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
                instance.setPadding(sideMargin, instance.getPaddingTop(), sideMargin, instance.getPaddingBottom());
            }
            if (labelAppearance != 0) {
                instance.applyLabelAppearance(context, labelAppearance);
            }
            if (valueAppearance != 0) {
                instance.applyValueAppearance(context, valueAppearance);
            }
            // A label or value that was never set stays null, which TextView shows as empty text.
            instance.setLabelText(labelText);
            instance.setLabelWeight(labelWeight);
            instance.setValueText(valueText);
            instance.setValueWeight(valueWeight);
            return instance;
        }

    }
}
