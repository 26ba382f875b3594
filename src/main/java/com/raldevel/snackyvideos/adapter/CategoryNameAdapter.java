/*
 * Shows the category names with the tile layout and reads its own static selpos, so highlighting a
 * tile leaves the home strip's highlight untouched.
 */
package com.raldevel.snackyvideos.adapter;

import android.content.Context;

import com.raldevel.snackyvideos.R;

/**
 * The categories as tiles of the category list's grid, with a highlight of their own.
 */
public class CategoryNameAdapter extends StarVillaCategoryNameAdapter {

    public static int selpos = -1;

    public CategoryNameAdapter(Context context) {
        super(context, R.layout.starvilla_item_category_tile);
    }

    @Override
    protected int selectedPosition() {
        return selpos;
    }
}
