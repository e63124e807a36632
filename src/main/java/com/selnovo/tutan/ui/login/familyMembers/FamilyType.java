/*
 * Lists the family-member kinds; toString returns the display label that each member's getTypeName
 * reports.
 */
package com.selnovo.tutan.ui.login.familyMembers;

public enum FamilyType {
    FATHER("Father"),
    MOTHER("Mother"),
    CHILD("Child"),
    GRANDPA("Grandpa");

    private final String label;

    FamilyType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
