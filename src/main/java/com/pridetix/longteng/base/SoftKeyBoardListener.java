/*
 * Registers a global layout listener on the activity's decor view and compares each new visible
 * height with the last height it accepted.
 */
package com.pridetix.longteng.base;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing by watching the height of the decor view's visible
 * display frame: a change of more than 200 px counts as the keyboard.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Zero means no height has been seen yet; the first layout only records the baseline
            // and reports nothing.
            int m_nVisibleHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int nHeight = rect.height();
                if (m_nVisibleHeight == 0) {
                    m_nVisibleHeight = nHeight;
                    return;
                }
                // 可见高度变小：软键盘弹出；变大：软键盘收起
                if (m_nVisibleHeight - nHeight > 200) {
                    listener.keyBoardShow(m_nVisibleHeight - nHeight);
                    m_nVisibleHeight = nHeight;
                } else if (nHeight - m_nVisibleHeight > 200) {
                    listener.keyBoardHide(nHeight - m_nVisibleHeight);
                    m_nVisibleHeight = nHeight;
                }
            }
        });
    }
}
