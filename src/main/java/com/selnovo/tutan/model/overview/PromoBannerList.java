package com.selnovo.tutan.model.overview;

import com.google.common.collect.Lists;

import java.util.List;

public class PromoBannerList {
    private List<PromoBanner> items;

    private long rotationMillis;

    public List<PromoBanner> getItems() {
        // A null list is replaced by an empty list when read; the field itself stays null.
        return items == null ? Lists.<PromoBanner>newArrayList() : items;
    }

    public long getRotationMillis() {
        return rotationMillis;
    }
}
