/*
 * Read-only Gson model filled from the id and name keys; an absent key leaves id at 0 and name
 * null.
 */
package com.zenretro.peiyin.adapter.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An anchor or material category from /doubbing/category and /doubbing/materialCategory; each
 * one becomes a tab.
 */
public class AnchorCategoryInfo {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
