/*
 * Supplies one DiscoverConnentFragment page per tab entry, titled with that entry's type name. The
 * tab list is replaced as a whole through setTabName, which also bumps a version counter.
 * getItemId puts the version in the high 32 bits, and getItemPosition reports every page as gone,
 * so after a new list and notifyDataSetChanged the pager builds fresh fragments rather than
 * reusing pages for the same position.
 */
package com.bl.huangjinchengbba.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pridetix.longteng.DataManager.TabLayoutTypeData;
import com.bl.huangjinchengbba.fragment.DiscoverConnentFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTabAdapter extends FragmentPagerAdapter {

    List<TabLayoutTypeData> m_listTabLayoutData = new ArrayList<TabLayoutTypeData>();
    // Counts the tab lists set; page ids carry it, so pages built for an earlier list are not reused
    int m_nTabVersion;

    public DiscoverTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        // Positions beyond the list return null.
        if (position < m_listTabLayoutData.size()) {
            TabLayoutTypeData mItemData = m_listTabLayoutData.get(position);
            fragment = new DiscoverConnentFragment();
            ((DiscoverConnentFragment) fragment).setTabLayoutTypeData(mItemData);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (m_listTabLayoutData != null && position < m_listTabLayoutData.size() && m_listTabLayoutData.size() > 0) {
            TabLayoutTypeData layoutTypeData = m_listTabLayoutData.get(position);
            return layoutTypeData.getTypename();
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return m_listTabLayoutData.size();
    }

    @Override
    public long getItemId(int position) {
        // Example: version 2 and position 3 give (2 << 32) + 3 = 8589934595, which differs from
        // the id of position 3 under version 1.
        return ((long) m_nTabVersion << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The list is copied into the adapter's own list, not kept by reference; the pager only sees
     * it after notifyDataSetChanged, which this method does not call.
     */
    public void setTabName(List<TabLayoutTypeData> mTabName) {
        if (m_listTabLayoutData == null)
            m_listTabLayoutData = new ArrayList<>();
        else if (m_listTabLayoutData.size() > 0)
            m_listTabLayoutData.clear();
        m_listTabLayoutData.addAll(mTabName);
        m_nTabVersion++;
    }
}
