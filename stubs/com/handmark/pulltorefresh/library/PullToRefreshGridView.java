// Stands in for the pull-to-refresh library's com.handmark.pulltorefresh.library.PullToRefreshGridView
// (not served by any registry): PullToRefreshBase around a GridView. The GridView is built from the
// same XML attributes, so android:numColumns and the spacings go on this tag.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        // The id, padding and background stay with this wrapper
        gridView.setId(View.NO_ID);
        gridView.setPadding(0, 0, 0, 0);
        gridView.setBackground(null);
        return gridView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView gridView = getRefreshableView();
        return gridView.getChildCount() == 0
                || (gridView.getFirstVisiblePosition() == 0 && gridView.getChildAt(0).getTop() >= gridView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView gridView = getRefreshableView();
        int nCount = gridView.getChildCount();
        return nCount == 0
                || (gridView.getLastVisiblePosition() == gridView.getCount() - 1
                && gridView.getChildAt(nCount - 1).getBottom() <= gridView.getHeight() - gridView.getPaddingBottom());
    }
}
