package uk.co.senab.actionbarpulltorefresh.library;

/**
 * Part of the small stand-in for ActionBar-PullToRefresh: how far, as a share of the layout's
 * height, a pull must go to start a refresh.
 */
public class Options {

    float scrollDistance = 0.5f;

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final Options options = new Options();

        public Builder scrollDistance(float distance) {
            options.scrollDistance = distance;
            return this;
        }

        public Options build() {
            return options;
        }
    }
}
