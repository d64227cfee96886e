/*
 * Builds the discover screen's category tabs from a bundled "layoutType" asset and shows one page
 * per category in a ViewPager linked to a TabLayout. bindView parses the asset's datas.typelist
 * array with Gson into TabLayoutTypeData items. It hands them to a DiscoverTabAdapter built on the
 * child fragment manager, then attaches the adapter to the pager and the pager to the tabs.
 */
package com.bl.huangjinchengbba.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridetix.longteng.DataManager.TabLayoutTypeData;
import com.bl.huangjinchengbba.R;
import com.bl.huangjinchengbba.adapter.DiscoverTabAdapter;
import com.pridetix.longteng.base.BaseFragment;
import com.bl.tools.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends BaseFragment
{
    View         view;
    TabLayout    m_tab;
    DiscoverTabAdapter m_adapter;
    ViewPager           m_viewPager;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_discover,container,false);
        bindView();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    private void bindView()
    {
        m_tab = view.findViewById(R.id.dicover_table_layout);
        // The child fragment manager ties the pages' fragments to this fragment rather than to the
        // activity.
        m_adapter = new DiscoverTabAdapter(getChildFragmentManager());
        List<TabLayoutTypeData> listTabLayoutTypeData = new ArrayList<>();
        String strLayoutTypeTxt = Tools.getAssetsTxt(getContext(),"layoutType");
        // A missing or empty asset leaves the tab list empty, and the adapter still receives that
        // empty list.
        if(!TextUtils.isEmpty(strLayoutTypeTxt))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(strLayoutTypeTxt);
                JSONObject datasObject = jsonObject.optJSONObject("datas");
                JSONArray  jsonArray = datasObject.optJSONArray("typelist");
                Gson gson = new Gson();
                if(jsonArray!=null)
                {
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        // Each element is turned back into JSON text and mapped by Gson; if an
                        // element throws, the items parsed before it stay in the list.
                        TabLayoutTypeData  tabLayoutTypeData =  gson.fromJson(String.valueOf(jsonArray.getJSONObject(i)),TabLayoutTypeData.class);
                        listTabLayoutTypeData.add(tabLayoutTypeData);
                    }
                }
            }
            catch (JSONException e)
            {
              e.printStackTrace();
            }
        }
        // The tab data is given to the adapter before the adapter is attached to the pager.
        m_adapter.setTabName(listTabLayoutTypeData);
        m_viewPager = view.findViewById(R.id.discover_main);
        m_viewPager.setAdapter(m_adapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so it has to come after
        // setAdapter.
        m_tab.setupWithViewPager(m_viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
