/*
 * Frame layout that is always square: onMeasure passes the width measure spec for both dimensions,
 * so the height offered by the parent is ignored and children are measured in a width-by-width
 * box.
 */
package com.draritor.ownNgobrol2.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width spec to keep the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
