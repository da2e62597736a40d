/*
 * Immutable row value: all three fields are final and set only in the constructor, so changing a
 * tick means building a new CategoryItem.
 */
package com.alroro.sarbjit.avvnlproject.model;

/** A complaint category (method 49) with its ticked flag, one row of CategoryAdapter. */
public class CategoryItem {
    private final String categoryId;
    private final String categoryName;
    private final Boolean selected;

    public CategoryItem(String categoryId, String categoryName, boolean selected) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.selected = selected;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getName() {
        return categoryName;
    }

    public Boolean getSelected() {
        return selected;
    }

    /**
     * selected is boxed from the constructor's primitive boolean, so it is never null and this
     * unboxing cannot throw.
     */
    public boolean isSelected() {
        return selected;
    }
}
