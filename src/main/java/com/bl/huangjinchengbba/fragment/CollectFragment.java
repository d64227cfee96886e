/*
 * Shows the scenic spots marked as collected in the local SQLite store and reloads them every time
 * the fragment resumes. onCreateView inflates the layout and creates the backing list. bindView
 * passes that same list to a ScenicAdapter in collect mode. refreshView refills the list in place,
 * then shows either the list or a placeholder image, depending on whether any spots were found.
 */
package com.bl.huangjinchengbba.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bl.huangjinchengbba.R;
import com.bl.huangjinchengbba.adapter.ScenicAdapter;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.tools.SQLiteManager;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment
{
    View view;
    List<ScenicSpotBean> m_listScenicSpotBean;
    ListView m_listView;
    ScenicAdapter m_scenicAdapter;
    ImageView  m_imageViewe;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_collect,container,false);
        m_listScenicSpotBean = new ArrayList<>();
        bindView();
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    private void bindView()
    {
        m_listView = view.findViewById(R.id.collect_listView);
        m_imageViewe = view.findViewById(R.id.collect_image);
        // The adapter receives this fragment's list object, so refreshView must keep changing
        // m_listScenicSpotBean in place rather than assigning a new list.
        m_scenicAdapter = new ScenicAdapter(getContext(),R.layout.list_item_city_scenic,m_listScenicSpotBean,ScenicAdapter.TYPE_COLLECT);
        m_listView.setAdapter(m_scenicAdapter);
        // Gives the adapter a handle back to this fragment.
        m_scenicAdapter.setCollectFragment(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume picks up spots that were collected or removed while this
        // screen was hidden.
        refreshView();
    }

    private void refreshView()
    {
        List<ScenicSpotBean> list =  SQLiteManager.ScenicSpotBeanByCollect(true);
        // Clearing before addAll replaces the old contents entirely: with 3 old spots and 2 new
        // ones, exactly 2 remain.
        if(m_listScenicSpotBean.size()>0)
        {
            m_listScenicSpotBean.clear();
        }
        m_listScenicSpotBean.addAll(list);
        if(list.size()>0)
        {
            m_imageViewe.setVisibility(View.GONE);
            m_scenicAdapter.notifyDataSetChanged();
            m_listView.setVisibility(View.VISIBLE);
        }
        else
        {
            // With nothing collected, the placeholder image takes the list's place;
            // notifyDataSetChanged is skipped in this branch while the list view is gone.
            m_imageViewe.setVisibility(View.VISIBLE);
            m_listView.setVisibility(View.GONE);
        }
    }
}
