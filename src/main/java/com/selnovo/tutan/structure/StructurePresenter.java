/*
 * Keeps the views attached to a presenter and lets subclasses act on all of them at once.
 * attachView ignores null and duplicates, detachView ignores unknown views, and forEachView runs a
 * callback on each view in attach order.
 */
package com.selnovo.tutan.structure;

import java.util.ArrayList;
import java.util.List;

public abstract class StructurePresenter<V extends StructureView> {

    private List<V> views = new ArrayList<>();


    public void attachView(final V view) {
        if (view == null || views.contains(view)) {
            return;
        }

        views.add(view);
    }

    public void detachView(final V view) {
        if (!views.contains(view)) {
            return;
        }

        views.remove(view);
    }

    protected void forEachView(final OnViewExecutable<V> executable) {
        for (final V view : views) {
            executable.execute(view);
        }
    }
}
