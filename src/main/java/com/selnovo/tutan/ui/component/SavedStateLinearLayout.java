/*
 * Keeps the saved state of its children inside its own state object instead of the window-wide
 * container keyed by view id. Dispatch is limited to this view; onSaveInstanceState then saves
 * each child's hierarchy into a private SparseArray held by SavedState, and onRestoreInstanceState
 * feeds that array back to the children. Children of several instances can therefore share ids
 * without overwriting one another's state.
 */
package com.selnovo.tutan.ui.component;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

public abstract class SavedStateLinearLayout extends LinearLayout {
    public SavedStateLinearLayout(Context context) {
        super(context);
    }

    public SavedStateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Saves only this view into the container, so the layout itself needs an id, otherwise nothing
     * of it or its children is stored.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.viewStates = new SparseArray<>();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(ss.viewStates);
        }
        return ss;
    }

    /**
     * The cast requires the state produced by onSaveInstanceState above; each child then finds its
     * own entries by id within this instance's array.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(ss.viewStates);
        }
    }

    /**
     * Reading uses this class's class loader so the children's Parcelable states inside the array
     * can be rebuilt from the parcel.
     */
    static class SavedState extends View.BaseSavedState {
        SparseArray viewStates;


        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in, ClassLoader loader) {
            super(in);
            viewStates = in.readSparseArray(loader);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSparseArray(viewStates);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, SavedStateLinearLayout.class.getClassLoader());
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }
}
