/*
 * Shows the scenic spots saved as collected in the local SQLite database as a list, or an image in
 * place of the list when there are none. The view is built once in onCreateView. Every onResume
 * reloads the rows from the database into the list the adapter holds, so entries added or removed
 * on other screens show when the user returns.
 */
package com.pridetix.longteng.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.pridetix.longteng.R;
import com.pridetix.longteng.adapter.ScenicAdapter;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.tools.SQLiteManager;

import java.util.ArrayList;
import java.util.List;

// 收藏
public class CollectFragment extends BaseFragment {

    View view;

    /**
     * The same list instance is given to the adapter. It is refilled in place and never
     * reassigned, because the adapter keeps reading the list it was built with.
     */
    List<ScenicSpotBean>       m_listScenicSpotBean;
    ListView m_listView;
    ScenicAdapter m_scenicAdapter;
    ImageView m_imageViewe;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_collect, container, false);
        m_listScenicSpotBean = new ArrayList<>();
        bindView();
        super.onCreateView(inflater,container,savedInstanceState);
        return view;
    }

    private void bindView() {
        m_listView = view.findViewById(R.id.collect_listView);
        m_imageViewe = view.findViewById(R.id.collect_image);

        m_scenicAdapter = new ScenicAdapter(getContext(),R.layout.list_item_city_scenic,m_listScenicSpotBean,ScenicAdapter.TYPE_COLLECT);
        m_listView.setAdapter(m_scenicAdapter);
        // Gives the adapter a reference back to this fragment, alongside the collect mode chosen
        // in its constructor.
        m_scenicAdapter.setCollectFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    private void refreshView() {
        List<ScenicSpotBean> list =  SQLiteManager.ScenicSpotBeanByCollect(true);
        // Rows are replaced, not appended. With 0 results the list ends up empty and only the
        // image is visible.
        if (m_listScenicSpotBean.size() > 0) {
            m_listScenicSpotBean.clear();
        }
        m_listScenicSpotBean.addAll(list);
        if (list.size() > 0) {
            m_imageViewe.setVisibility(View.GONE);
            m_scenicAdapter.notifyDataSetChanged();
            m_listView.setVisibility(View.VISIBLE);
        }
        else {
            m_imageViewe.setVisibility(View.VISIBLE);
            m_listView.setVisibility(View.GONE);
        }
    }
}
