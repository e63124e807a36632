package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Part of the small stand-in for ActionBar-PullToRefresh: sets a PullToRefreshLayout up with its
 * options and listener.
 */
public class ActionBarPullToRefresh {

    public static SetupWizard from(Activity activity) {
        // The activity is ignored, whereas the library places its refresh header in that
        // activity's window.
        return new SetupWizard();
    }

    public static class SetupWizard {
        private Options options = new Options();
        private OnRefreshListener listener;

        /** Every child of the layout takes the pull; the stand-in makes no other choice. */
        public SetupWizard allChildrenArePullable() {
            return this;
        }

        public SetupWizard options(Options options) {
            this.options = options;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            this.listener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.setUp(options.scrollDistance, listener);
        }
    }
}
