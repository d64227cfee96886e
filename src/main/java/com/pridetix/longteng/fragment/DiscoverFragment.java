/*
 * Builds the tab bar of the discover screen from a bundled JSON asset and links it to a pager of
 * child pages. bindView reads the layoutType asset and maps each entry of datas.typelist to a
 * TabLayoutTypeData with Gson. It passes that list to DiscoverTabAdapter, attaches the adapter to
 * the ViewPager, and then ties the pager to the TabLayout.
 */
package com.pridetix.longteng.fragment;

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
import com.pridetix.longteng.R;
import com.pridetix.longteng.adapter.DiscoverTabAdapter;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.tools.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 发现
public class DiscoverFragment extends BaseFragment {
    TabLayout m_tab;
    ViewPager m_viewPager;
    DiscoverTabAdapter m_adapter;
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover, container, false);
        bindView();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private  void bindView() {
        m_tab = view.findViewById(R.id.dicover_table_layout);
        // The pages are nested inside this fragment, so they are managed by its child fragment
        // manager.
        m_adapter = new DiscoverTabAdapter(getChildFragmentManager());
        List<TabLayoutTypeData> listTabName = new ArrayList<TabLayoutTypeData>();
        String string = Tools.getAssetsTxt(getContext(),"layoutType");
        // A missing or empty asset falls through to an empty tab list, leaving the pager with no
        // tabs.
        if (TextUtils.isEmpty(string)) {
        }else {
            try {
                JSONObject jsonObject = new JSONObject(string);
                JSONObject datas = jsonObject.optJSONObject("datas");
                JSONArray array = datas.optJSONArray("typelist");
                Gson gson = new Gson();
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        // getJSONObject throws on an element that is not an object. The catch
                        // block then keeps the tabs read before that element.
                        TabLayoutTypeData typeData = gson.fromJson(String.valueOf(array.getJSONObject(i)),TabLayoutTypeData.class);
                        listTabName.add(typeData);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The tab data goes in before the adapter is attached, and setupWithViewPager runs last.
        // The TabLayout builds its tabs from the pager's adapter at that point.
        m_adapter.setTabName(listTabName);
        m_viewPager = view.findViewById(R.id.discover_main);
        m_viewPager.setAdapter(m_adapter);

        m_tab.setupWithViewPager(m_viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
