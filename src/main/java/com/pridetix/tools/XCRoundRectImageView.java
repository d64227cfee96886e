/*
 * Clips each draw of the image to a rounded rectangle the size of the whole view, with the corner
 * radius fixed in dp.
 */
package com.pridetix.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws its image clipped to a rectangle with rounded corners.
 */
public class XCRoundRectImageView extends AppCompatImageView {
    /**
     * These are reused on every draw, so onDraw allocates nothing.
     */
    private Path m_path = new Path();
    private RectF m_rect = new RectF();

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 圆角半径 6dp
        float fRadius = 6 * getResources().getDisplayMetrics().density;
        m_rect.set(0, 0, getWidth(), getHeight());
        m_path.reset();
        m_path.addRoundRect(m_rect, fRadius, fRadius, Path.Direction.CW);
        // The clip is set before super.onDraw, so the image is drawn inside it; at a density of 3
        // the radius is 18 px.
        canvas.clipPath(m_path);
        super.onDraw(canvas);
    }
}
