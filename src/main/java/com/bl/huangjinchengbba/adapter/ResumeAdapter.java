/*
 * Serves a fixed set of three scenic pages: position 0 gives the audio fragment, 1 the details
 * fragment and 2 the comment fragment. getCount is fixed at 3, and getPageTitle maps each position
 * to a fixed title string in a switch.
 */
package com.bl.huangjinchengbba.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bl.huangjinchengbba.fragment.ScenicAudioFragment;
import com.bl.huangjinchengbba.fragment.ScenicCommentFragment;
import com.bl.huangjinchengbba.fragment.ScenicDetailsFragment;

public class ResumeAdapter extends FragmentPagerAdapter {
    public ResumeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position outside 0 to 2 yields null.
        if(position == 0){
            fragment = new ScenicAudioFragment();
        } else if(1 == position) {
            fragment = new ScenicDetailsFragment();
        } else if(2 == position) {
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
