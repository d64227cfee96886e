// Stands in for the pull-to-refresh library's com.handmark.pulltorefresh.library.PullToRefreshBase
// (not served by any registry): a layout wrapping one scrolling view; a downward drag while that view
// shows its start calls onPullDownToRefresh, an upward drag while it shows its end calls
// onPullUpToRefresh, as the mode allows, and it stays refreshing until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * No loading header or footer is drawn in this stub, while the library's view shows one during a
 * pull and refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    public enum Mode {
        /**
         * Only three modes here; the library's Mode also has DISABLED and MANUAL_REFRESH_ONLY.
         */
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T m_refreshableView;
    private Mode m_mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> m_listener;
    private boolean m_bRefreshing = false;
    private final int m_nTouchSlop;
    private float m_fDownY;
    // 0 no pull, 1 pulling down from the start, -1 pulling up from the end
    private int m_nPull = 0;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_nTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        m_refreshableView = createRefreshableView(context, attrs);
        addView(m_refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The wrapped view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** The wrapped view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return m_refreshableView;
    }

    public void setMode(Mode mode) {
        m_mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        m_listener = listener;
    }

    public boolean isRefreshing() {
        return m_bRefreshing;
    }

    public void onRefreshComplete() {
        m_bRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            m_fDownY = event.getY();
            m_nPull = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !m_bRefreshing) {
            float fDy = event.getY() - m_fDownY;
            if (fDy > m_nTouchSlop && m_mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                m_nPull = 1;
            } else if (fDy < -m_nTouchSlop && m_mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                m_nPull = -1;
            }
        }
        return m_nPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the wrapped view takes no touch: keep the gesture here
                m_fDownY = event.getY();
                m_nPull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                onInterceptTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (m_nPull != 0 && !m_bRefreshing && m_listener != null) {
                    m_bRefreshing = true;
                    if (m_nPull == 1) {
                        m_listener.onPullDownToRefresh(this);
                    } else {
                        m_listener.onPullUpToRefresh(this);
                    }
                }
                m_nPull = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                m_nPull = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
