/*
 * Carries one banner text, read-only through a single getter.
 */
package com.selnovo.tutan.model.overview;

/**
 * Bonus banner of the prepaid overview; its text is shown in the banner footer.
 */
public class BonusBanner {

    private String text;

    public String getText() {
        return text;
    }
}
