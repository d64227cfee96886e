/*
 * Fixed three-page pager. Positions 0, 1 and 2 create ScenicAudioFragment, ScenicDetailsFragment
 * and ScenicCommentFragment, and getPageTitle gives the title for each position in the same order.
 */
package com.pridetix.longteng.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pridetix.longteng.fragment.ScenicAudioFragment;
import com.pridetix.longteng.fragment.ScenicCommentFragment;
import com.pridetix.longteng.fragment.ScenicDetailsFragment;

public class ResumeAdapter extends FragmentPagerAdapter {

    public ResumeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {

        Fragment fragment = null;
        // Any index outside 0 to 2 yields null. getCount keeps the pager within that range.
        if (i == 0) {
            fragment = new ScenicAudioFragment();
        } else if (1 == i) {
            fragment = new ScenicDetailsFragment();
        } else if (2 == i) {
            fragment = new ScenicCommentFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each title matches the fragment getItem builds at the same position.
        switch (position) {
            case 0:
                return "景点讲解";
            case 1:
                return "景区简介";
            case 2:
                return "景区评论";
            case 3:
                return "TAB 4";
        }
        return null;
    }
}
