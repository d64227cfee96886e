/*
 * Loads a paged list of discover entries from a remote service into a pull-to-refresh grid. Each
 * request runs on a new thread that builds query parameters and calls HttpManager.getwebinfo. The
 * parsed rows are then posted back to the UI thread and appended to the list the adapter holds.
 * What gets requested depends on state set from outside: a tab type, a search type with a keyword,
 * or otherwise the user's own list. m_nIndex and m_bLoadEnd track the paging position: a pull-down
 * refresh resets them and pull-up loads advance them.
 */
package com.pridetix.longteng.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.DataManager.DiscoverDesData;
import com.pridetix.longteng.DataManager.TabLayoutTypeData;
import com.pridetix.longteng.R;
import com.pridetix.longteng.adapter.DiscoverConnentAdapter;
import com.pridetix.longteng.base.BaseFragment;
import com.bl.manager.HttpManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverConnentFragment extends BaseFragment {

    //列表GridView
    PullToRefreshGridView m_gridView;

    DiscoverConnentAdapter m_adapter;
    List<DiscoverDesData> m_listDiscoverDesData;
    TabLayoutTypeData m_tabLayoutTypeData;

    View view;

    /**
     * Modes passed to getHttpDiscover: HTTP_REFRESH starts again from page 1, and HTTP_LOAD asks
     * for the next page.
     */
    public static final  int HTTP_REFRESH = 0;
    public static final  int HTTP_LOAD = 1;

    /**
     * When tab data is set, it decides the request ahead of the type field. The type is also reset
     * to 0 here.
     */
    public void setTabLayoutTypeData(TabLayoutTypeData tabLayoutTypeData) {
        m_tabLayoutTypeData = tabLayoutTypeData;
        setType(0);
    }

    // 2 == 搜索
    int m_nType;
    String m_strSearchKeyWord;
    EditText m_searchEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setSearchEdit(EditText  edit) {
        m_searchEdit = edit;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // refreshView sends the first request immediately, so the tab data, type and keyword
        // should be set before the view is created.
        view = inflater.inflate(R.layout.fragment_discover_connent, container, false);
        m_listDiscoverDesData = new ArrayList<>();
        bindView();
        refreshView();
        listen();
        return view;
    }

    public void setType(int nType) {
        m_nType = nType;
    }

    public void setSearchKeyWord(String str) {
        m_strSearchKeyWord = str;
    }

    /**
     * Used for the first load and by outside callers. It shows no toasts, unlike the pull
     * gestures, which go through the overload that does show them.
     */
    public void refreshView() {
        getHttpDiscover(HTTP_REFRESH,false);
    }

    private void getHttpDiscover(int mode) {
        getHttpDiscover(mode,true);
    }

    // 当前页索引
    int m_nIndex = 1;
    // 请求是否到底了
    boolean m_bLoadEnd = false;
    // mode = 0 表示刷新 1表示加载更多
    private void getHttpDiscover(final int mode, final boolean bShowTaost) {
        // The list is cleared on the calling thread, which touches the adapter, so a refresh has
        // to start from the UI thread. Loads keep both the list and the page index.
        if (mode == HTTP_REFRESH) {
            if (m_listDiscoverDesData.size() > 0) {
                m_listDiscoverDesData.clear();
                m_adapter.notifyDataSetChanged();
            }
            m_nIndex = 1;
            m_bLoadEnd = false;
        }
        // Network I/O runs off the UI thread. The fields used inside, such as m_nIndex and the
        // mode state, are read when the thread runs, not when it is started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<String, String>();
                // Fixed parameters sent with every request, followed by the stored user id as uid.
                map.put("Platformtype","Ios");
                map.put("enctype","get");
                map.put("MachineID","0");
                map.put("AuthCode","1");

                map.put("uid",BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
                // Page number sent as text; after a refresh it is 1.
                map.put("page",""+m_nIndex);
                map.put("stype","LABEL");
                if (m_tabLayoutTypeData != null) {
                    map.put("type",m_tabLayoutTypeData.getType());
                    map.put("action","user_found_index");
                }
                else if (m_nType == 2) {
                    // 搜索
                    if (TextUtils.isEmpty(m_strSearchKeyWord)) {
                        // With no keyword, no request is sent and the thread ends here.
                        return;
                    }
                    map.put("action","user_found_search");
                    map.put("keyword",m_strSearchKeyWord);
                }
                else {
                    //我的动态
                    map.put("tguid",BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
                    map.put("action","user_found_mylist");
                }

                // The response is read as JSON text; a null or empty result adds nothing.
                String string = HttpManager.getwebinfo(HttpManager.HTTP_HEAD,map,"GET");
                // The fragment may have been detached while the request was running;
                // without an activity there is nothing to update. It is looked up once, as
                // it may be detached later on.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // 刷新已经结束, also when the request failed or came back empty
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (m_gridView.isRefreshing()) {
                            m_gridView.onRefreshComplete();
                        }
                    }
                });
                if (!TextUtils.isEmpty(string)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(string);
                        JSONObject datas = jsonObject.optJSONObject("datas");
                        if (datas != null) {
                            // Rows are expected under datas.foundlist. A response without that
                            // array leaves the list and the page index unchanged.
                            final JSONArray array = datas.optJSONArray("foundlist");
                            if (array != null) {
                                // 请求成功,索引增加
                                ++m_nIndex;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An empty page marks the end, so later pull-ups stop
                                        // sending requests.
                                        if (array.length() == 0) {
                                            m_bLoadEnd =  true;
                                            if (bShowTaost) {
                                                showToast("已经滑到底了");
                                            }
                                        }
                                        else {
                                            Gson gson  = new Gson();
                                            for (int i = 0; i < array.length(); ++i) {
                                                // Each array element is turned back into text and
                                                // mapped onto DiscoverDesData by Gson.
                                                DiscoverDesData discoverDesData = gson.fromJson(String.valueOf(array.optJSONObject(i)), DiscoverDesData.class);
                                                m_listDiscoverDesData.add(discoverDesData);
                                            }
                                            m_adapter.notifyDataSetChanged();
                                            if (bShowTaost) {
                                                if (mode == HTTP_LOAD) {
                                                    showToast("加载成功");
                                                }
                                                else {
                                                    showToast("刷新成功");
                                                }
                                            }
                                        }
                                    }
                                });


                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void bindView() {
        m_gridView = view.findViewById(R.id.discover_connent_grid);
        m_adapter = new DiscoverConnentAdapter(getContext(),R.layout.list_item_discover,m_listDiscoverDesData);
        m_gridView.setAdapter(m_adapter);
    }

    private void listen() {
        // BOTH enables pulling down to refresh and pulling up to load more.
        m_gridView.setMode(PullToRefreshBase.Mode.BOTH);

        m_gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getHttpDiscover(HTTP_REFRESH);
                Log.v("listen","刷新");
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // No request is made once the end is reached, so the refresh indicator started by
                // the gesture is closed here instead.
                if (m_bLoadEnd) {
                    showToast("已经滑到底了");
                    if (m_gridView.isRefreshing()) {
                        m_gridView.onRefreshComplete();
                    }
                }
                else {
                    getHttpDiscover(HTTP_LOAD);
                }
                Log.v("listen","加载更多");
            }
        });
    }

    private void showToast(String txt) {
        // Uses the root view's context, so it needs the view that onCreateView sets.
        Toast.makeText(view.getContext(), txt, Toast.LENGTH_SHORT).show();
    }



}
