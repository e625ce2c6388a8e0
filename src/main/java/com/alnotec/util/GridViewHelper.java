package com.alnotec.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;

public class GridViewHelper {

    /**
     * Calculates and sets the total height of GridView based on its number of columns and rows.
     * It uses reflection to access private fields of GridView to get the column count and horizontal spacing.
     * 
     * @param gridView The GridView to be resized
     */
    public static void setGridViewHeight(GridView gridView) {
        // Without an adapter there is nothing to measure, so the height is left unchanged.
        ListAdapter listAdapter = gridView.getAdapter(); 
        if (listAdapter == null) {
            return;
        }

        // getDeclaredField only finds fields declared on this exact runtime class; if the lookup
        // fails, the trace is printed and numColumns falls back to getNumColumns.
        Class<?> gridViewClass = gridView.getClass();
        int numColumns = 0;

        try {
            Field numColumnsField = gridViewClass.getDeclaredField("mRequestedNumColumns");
            numColumnsField.setAccessible(true);
            numColumns = (Integer) numColumnsField.get(gridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (numColumns <= 0) {
            numColumns = gridView.getNumColumns();
        }
        if (numColumns <= 0) {
            return;
        }

        int totalHeight = 0;
        // Ceiling division: 7 items in 3 columns gives 3 rows.
        int rowCount = (listAdapter.getCount() % numColumns) > 0 ? 
                (listAdapter.getCount() / numColumns + 1) : (listAdapter.getCount() / numColumns);

        for (int row = 0; row < rowCount; row++) {
            View itemView = listAdapter.getView(row, null, gridView); 
            // A measure spec of 0 is UNSPECIFIED, so the item reports its natural height.
            itemView.measure(0, 0); 
            totalHeight += itemView.getMeasuredHeight(); 
        }

        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        // Three rows of 100 px with 10 px spacing give 300 + 10 * 2 = 320 px.
        layoutParams.height = totalHeight + gridView.getVerticalSpacing() * (rowCount - 1);
        gridView.setLayoutParams(layoutParams);
    }
}
