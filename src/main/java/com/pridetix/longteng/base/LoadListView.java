/*
 * Adds paging to a ListView by listening to its own scroll events. onScroll records how far down
 * the visible rows reach, and onScrollStateChanged uses that when scrolling stops to decide
 * whether to start a load. m_bLoading keeps a second load from starting until the owner calls
 * loadComplete.
 */
package com.pridetix.longteng.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that loads the next page: when it stops scrolling with its last row shown, it shows a
 * "加载中..." footer and calls onLoad once, until loadComplete hides the footer again.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface ILoadListener2 {
        void onLoad();
    }

    ILoadListener2 m_loadListener;
    TextView m_footerText;
    /**
     * Index one past the last visible row; it equals the total count exactly when the bottom is
     * shown.
     */
    int m_nLastVisibleItem;
    int m_nTotalItemCount;
    boolean m_bLoading;

    public LoadListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // 底部布局包一层，隐藏文字时底部高度为0
        LinearLayout footer = new LinearLayout(context);
        m_footerText = new TextView(context);
        m_footerText.setText("加载中...");
        m_footerText.setGravity(Gravity.CENTER);
        int nPadding = (int) (10 * context.getResources().getDisplayMetrics().density);
        m_footerText.setPadding(nPadding, nPadding, nPadding, nPadding);
        m_footerText.setVisibility(View.GONE);
        footer.addView(m_footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The footer is not selectable but counts in totalItemCount. With 20 data rows the total
        // is 21, and a load starts when the view stops with first visible 15 and 6 rows visible,
        // since 15 + 6 = 21.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setInterface(ILoadListener2 loadListener) {
        m_loadListener = loadListener;
    }

    public void loadComplete() {
        m_bLoading = false;
        m_footerText.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // setInterface must have been called by then, since onLoad is called on m_loadListener
        // without a check.
        if (m_nLastVisibleItem == m_nTotalItemCount && scrollState == SCROLL_STATE_IDLE && !m_bLoading) {
            m_bLoading = true;
            m_footerText.setVisibility(View.VISIBLE);
            m_loadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        m_nLastVisibleItem = firstVisibleItem + visibleItemCount;
        m_nTotalItemCount = totalItemCount;
    }
}
