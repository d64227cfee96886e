/*
 * Pager adapter that creates one DiscoverConnentFragment for each TabLayoutTypeData in its list.
 * setTabName replaces the list and bumps a version counter. getItemId puts that counter in the
 * upper 32 bits, so pages built for an earlier list get different ids. getItemPosition returns
 * POSITION_NONE, so the pager drops its existing pages whenever it checks them after a data-set
 * change.
 */
package com.pridetix.longteng.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pridetix.longteng.DataManager.TabLayoutTypeData;
import com.pridetix.longteng.fragment.DiscoverConnentFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTabAdapter extends FragmentPagerAdapter {

    List<TabLayoutTypeData> m_listTabLayoutData = new ArrayList<>();
    // Counts the tab lists set; page ids carry it, so pages built for an earlier list are not reused
    int m_nTabVersion;

    public DiscoverTabAdapter(FragmentManager fm) {
        super(fm);


    }

    @Override
    public Fragment getItem(int i) {

        Fragment fragment = null;

        // Positions past the list size yield a null fragment.
        if (i < m_listTabLayoutData.size()) {
            TabLayoutTypeData tabLayoutTypeData = m_listTabLayoutData.get(i);

            fragment = new DiscoverConnentFragment();
            ((DiscoverConnentFragment) fragment).setTabLayoutTypeData(tabLayoutTypeData);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return m_listTabLayoutData.size();
    }

    @Override
    public long getItemId(int position) {
        // For example, version 1 at position 1 gives 4294967297, while version 2 at position 1
        // gives 8589934593. The same position gets a new id after each setTabName.
        return ((long) m_nTabVersion << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so after each change the pager asks getItem for new
        // fragments.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        CharSequence strTitle = null;
        // Returns null for any position outside the list.
        if (m_listTabLayoutData != null &&
                position < m_listTabLayoutData.size() &&
                m_listTabLayoutData.size() > 0) {
            TabLayoutTypeData tabLayoutTypeData = m_listTabLayoutData.get(position);

            strTitle = tabLayoutTypeData.getTypename();
        }

        return strTitle;
    }

    public void setTabName(List<TabLayoutTypeData> listData) {
        if (m_listTabLayoutData == null) {
            m_listTabLayoutData = new ArrayList<>();
        } else if (m_listTabLayoutData.size() > 0) {
            m_listTabLayoutData.clear();
        }

        // listData is copied into this adapter's own list. It must be non-null, because addAll
        // rejects null.
        m_listTabLayoutData.addAll(listData);
        m_nTabVersion++;
    }
}
