/*
 * Stores one notification's six text fields and turns them into one string and back, using a fixed
 * separator between the fields. toString writes the fields in a fixed order and writes null as
 * empty. fromString splits on the same separator and fills missing trailing fields with empty
 * strings, so a null field becomes empty after a round trip. getTime parses the stored time as a
 * number and formats it for display.
 */
package com.selnovo.tutan.model.fcm;

import android.text.TextUtils;

import com.selnovo.tutan.utils.FormatUtils;

public class NotificationPreferenceItem {

    /**
     * String.split reads this as a regular expression; it has no regex metacharacters, so it
     * matches literally. Field values must not contain it, or fromString splits them into extra
     * parts.
     */
    private static final String SEPARATOR = "@part_separator@";
    private String title;
    private String text;
    private String imageUrl;
    private String viewId;
    private String externalLink;
    private String time;

    public NotificationPreferenceItem() {
    }

    public NotificationPreferenceItem(String title, String text, String imageUrl, String viewId,
                                      String externalLink, String time) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.viewId = viewId;
        this.externalLink = externalLink;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getViewId() {
        return viewId;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getTime() {
        // Null or empty time is returned unchanged instead of being parsed.
        if (TextUtils.isEmpty(time)) {
            return time;
        }

        // Long.decode accepts decimal text, or hex text with a 0x or # prefix; any other text
        // throws NumberFormatException.
        return FormatUtils.dateTimeFormatter.print(Long.decode(time));
    }

    public static final NotificationPreferenceItem fromString(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        // split drops trailing empty parts, so "Hi@part_separator@Body" gives two parts and the
        // defaults below fill the other four.
        String[] split = input.split(SEPARATOR);

        // An input made only of separators splits to zero parts. This includes toString of an
        // all-empty item, which is five separators, so such an item comes back as null.
        if (split.length < 1) {
            return null;
        }

        String title = split[0];
        String text = split.length > 1 ? split[1] : "";
        String imageUrl = split.length > 2 ? split[2] : "";
        String viewId = split.length > 3 ? split[3] : "";
        String externalLink = split.length > 4 ? split[4] : "";
        String time = split.length > 5 ? split[5] : "";

        return new NotificationPreferenceItem(title, text, imageUrl, viewId, externalLink, time);
    }

    @Override
    public String toString() {
        // Null and empty fields both become empty text here, so fromString cannot tell them apart.
        return (TextUtils.isEmpty(title) ? "" : title) + SEPARATOR +
                (TextUtils.isEmpty(text) ? "" : text) + SEPARATOR +
                (TextUtils.isEmpty(imageUrl) ? "" : imageUrl) + SEPARATOR +
                (TextUtils.isEmpty(viewId) ? "" : viewId) + SEPARATOR +
                (TextUtils.isEmpty(externalLink) ? "" : externalLink) + SEPARATOR +
                (TextUtils.isEmpty(time) ? "" : time);
    }
}
