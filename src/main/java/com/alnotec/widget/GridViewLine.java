/*
 * Draws cell separator lines over a grid after its children are drawn, and measures the grid at
 * its full content height. The column count is taken as the grid width divided by the first
 * child's width.
 */
package com.alnotec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.alnotec.R;

/**
 * 自定义栅格式布局GRIDVIEW
 *
 */
public class GridViewLine extends GridView {

    public GridViewLine(Context context) {
        super(context);
    }

    public GridViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 绘制单元格分隔线
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View cellFrame = getChildAt(0);
        if (cellFrame == null) {
            return;
        }
        int numColumns = getWidth() / cellFrame.getWidth();
        int cellCount = getChildCount();
        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getContext().getResources().getColor(R.color.grid_line_color));
        // Cells in the last column get only a bottom line, cells in an unfilled last row get only
        // a right line, and the rest get both. With 7 cells in 3 columns the threshold is 7 - 1 =
        // 6, so indexes 2 and 5 get bottom lines and index 6 gets a right line.
        for (int i = 0; i < cellCount; i++) {
            View cell = getChildAt(i);
            if ((i + 1) % numColumns == 0) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(),
                        cell.getRight(), cell.getBottom(), linePaint);
            } else if ((i + 1) > cellCount - (cellCount % numColumns)) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(),
                        cell.getBottom(), linePaint);
            } else {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(),
                        cell.getBottom(), linePaint);
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(),
                        cell.getBottom(), linePaint);
            }
        }

        // Fills the gaps after the last cell of a short row with vertical lines one cell width
        // apart. With 7 cells and 3 columns, two lines are drawn: at the last cell's right edge
        // and one width further.
        if (cellCount % numColumns != 0) {
            for (int i = 0; i < numColumns - (cellCount % numColumns); i++) {
                View cell = getChildAt(cellCount - 1);
                canvas.drawLine(cell.getRight() + cell.getWidth()*i, cell.getTop(), cell.getRight() + cell.getWidth()*i,
                        cell.getBottom(), linePaint);
            }
        }
    }


    // 设置不滚动
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
