/*
 * Read-only data of one bonus offer: code, name, description, image address and the chosen flag.
 * It has only getters.
 */
package com.selnovo.tutan.model.bonus;

/**
 * A bonus the prepaid account may choose; chosen marks the current one.
 */
public class Bonus {

    private String code;

    private String name;

    private String description;

    private String imageUrl;

    /**
     * Boxed, so it stays null unless set, and unboxing it directly can throw.
     */
    private Boolean chosen;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getChosen() {
        return chosen;
    }
}
