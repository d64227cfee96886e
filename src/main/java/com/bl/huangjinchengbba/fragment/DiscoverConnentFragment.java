/*
 * Loads a discover feed page by page from a web endpoint into a pull-to-refresh grid. It works in
 * one of three modes: a category tab, a keyword search, or the current user's own list. Callers
 * choose the mode with setTabLayoutTypeData, setType and setSearchKeyWord before the first
 * request. onCreateView then binds the grid and adapter, starts a silent first refresh and
 * installs the pull listeners. Each request runs on a new thread that reads the page counter and
 * mode fields, calls HttpManager.getwebinfo, and posts list changes back to the UI thread.
 * m_nIndex and m_bLoadEnd hold the shared paging state: a refresh resets them, each reply with a
 * result array advances the page, and an empty array marks the end.
 */
package com.bl.huangjinchengbba.fragment;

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
import com.bl.huangjinchengbba.R;
import com.bl.huangjinchengbba.adapter.DiscoverConnentAdapter;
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

public class DiscoverConnentFragment extends BaseFragment
{
    /**
     * Request kinds for getHttpDiscover: HTTP_REFRESH clears the list and restarts from page 1,
     * while HTTP_LOAD appends the next page.
     */
    public static final int  HTTP_REFRESH = 0;
    public static final int  HTTP_LOAD = 1;
    View view;
    PullToRefreshGridView m_gridView;
    DiscoverConnentAdapter m_adapter;
    List<DiscoverDesData> m_listDiscoverDesData;
    TabLayoutTypeData    m_tabLayoutTypeData;
    /**
     * Only consulted when no tab data is set: 2 selects search and any other value selects the
     * user's own list.
     */
    int  m_nType;// 0 普通tab页，2 搜索，其他为我的
    EditText m_searchEdit;
    String   m_strSearchKeyWord;
    /**
     * Next page number to request; it starts at 1 and every refresh resets it to 1.
     */
    int      m_nIndex = 1;
    /**
     * Set once a page comes back empty; after that, pull-up sends no request until the next
     * refresh clears it.
     */
    boolean  m_bLoadEnd = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    public void setTabLayoutTypeData(TabLayoutTypeData tabLayoutTypeData)
    {
        m_tabLayoutTypeData = tabLayoutTypeData;
        // A tab fragment is put in type 0; with tab data present, the request builder uses the
        // tab's type and never reads m_nType.
        setType(0);
    }

    public void setSearchEdit(EditText searchEdit)
    {
        m_searchEdit = searchEdit;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover_connent,container,false);
        m_listDiscoverDesData = new ArrayList<>();
        bindView();
        // The first load passes false, so no toast appears when the fragment opens.
        refreshView();
        listen();
        return view;
    }

    public void setType(int nType)
    {
        m_nType = nType;
    }

    public void setSearchKeyWord(String strKeyWord)
    {
        m_strSearchKeyWord = strKeyWord;
    }

    /**
     * Public so a host can reload after changing the type or keyword; it restarts from page 1
     * without toasts.
     */
    public void refreshView()
    {
        getHttpDiscover(HTTP_REFRESH,false);
    }

    private void getHttpDiscover(final int nType)
    {
        // Requests started by the pull gestures go through here and so show toasts.
        getHttpDiscover(nType,true);
    }

    private void getHttpDiscover(final int nType,final boolean bShowTaost)
    {
        if(nType==HTTP_REFRESH)
        {
            // The clear runs on the caller's thread before the request starts, so the grid empties
            // at once and the new page replaces the old items instead of following them.
            if(m_listDiscoverDesData.size()>0)
            {
                m_listDiscoverDesData.clear();
                m_adapter.notifyDataSetChanged();
            }
            m_nIndex = 1;
            m_bLoadEnd = false;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("Platformtype","Ios");
                map.put("enctype","get");
                map.put("MachineID","0");
                map.put("AuthCode","1");
                map.put("uid",BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
                // The page number is read when the thread runs: after two successful pages
                // m_nIndex is 3, so page "3" is requested.
                map.put("page",""+m_nIndex);
                map.put("stype","LABEL");
                // Tab mode takes precedence over m_nType. Without tab data, type 2 searches, and
                // any other value lists the user's own entries, with the stored user id sent as
                // tguid.
                if(m_tabLayoutTypeData!=null)
                {
                    map.put("type",m_tabLayoutTypeData.getType());
                    map.put("action","user_found_index");
                }
                else
                {
                    if(m_nType == 2) //搜索
                    {
                        // With no keyword, the thread ends before making any request or posting
                        // anything to the UI thread.
                        if(TextUtils.isEmpty(m_strSearchKeyWord))
                        {
                            return;
                        }
                        map.put("action","user_found_search");
                        map.put("keyword",m_strSearchKeyWord);
                    }
                    else                //我的
                    {
                        map.put("tguid",BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
                        map.put("action","user_found_mylist");
                    }
                }

                String strWebInfo = HttpManager.getwebinfo(HttpManager.HTTP_HEAD, map, "GET");
                // Looked up once, as the fragment may be detached while the reply is parsed
                final Activity activity = getActivity();
                if(activity==null)
                {
                    return;
                }
                // The refresh ends also when the request failed or came back empty
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(m_gridView.isRefreshing())
                        {
                            m_gridView.onRefreshComplete();
                        }
                    }
                });
                if(!TextUtils.isEmpty(strWebInfo))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(strWebInfo);
                        JSONObject datasObject = jsonObject.optJSONObject("datas");
                        if(datasObject!=null)
                        {
                            final JSONArray jsonArray = datasObject.optJSONArray("foundlist");
                            if(jsonArray!=null)
                            {
                                // The page advances whenever the array exists, even when it is
                                // empty, and the increment happens on the background thread before
                                // the UI work is posted.
                                m_nIndex++;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An empty page marks the end. For example, if pages 1 and
                                        // 2 return items and page 3 returns an empty array,
                                        // m_bLoadEnd becomes true and later pull-ups only show the
                                        // end toast.
                                        if(jsonArray.length()==0)
                                        {
                                            m_bLoadEnd = true;
                                            if(bShowTaost)
                                            {
                                                showToast("已经滑到底了");
                                            }
                                            return;
                                        }
                                        Gson gson = new Gson();
                                        for (int i=0;i<jsonArray.length();i++)
                                        {
                                            JSONObject desObject = jsonArray.optJSONObject(i);
                                            // Each array element is turned back into JSON text and
                                            // mapped by Gson onto DiscoverDesData fields.
                                            DiscoverDesData desData = gson.fromJson(String.valueOf(desObject),DiscoverDesData.class);
                                            m_listDiscoverDesData.add(desData);
                                        }
                                        m_adapter.notifyDataSetChanged();
                                        // The toast text depends on the request kind: a load shows
                                        // one message and a refresh shows another.
                                        if(bShowTaost)
                                        {
                                            if(nType == HTTP_LOAD)
                                            {
                                                showToast("加载成功");
                                            }
                                            else
                                            {
                                                showToast("刷新成功");
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    private void bindView()
    {
        m_gridView = view.findViewById(R.id.discover_connent_grid);
        m_adapter = new DiscoverConnentAdapter(getContext(),R.layout.list_item_discover,m_listDiscoverDesData);
        m_gridView.setAdapter(m_adapter);
    }

    private void listen()
    {
         // BOTH enables pull-down, which refreshes from page 1, and pull-up, which loads the next
         // page.
         m_gridView.setMode(PullToRefreshBase.Mode.BOTH);
         m_gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
             @Override
             public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
             {
                 getHttpDiscover(HTTP_REFRESH);
                 Log.v("listen","刷新");
             }

             @Override
             public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
             {
                 // Once the end is reached, no request is made, so the refresh indicator is closed
                 // here because no reply will close it.
                 if(m_bLoadEnd)
                 {
                     showToast("已经滑到底了");
                     if(m_gridView.isRefreshing())
                     {
                         m_gridView.onRefreshComplete();
                     }
                 }
                 else
                 {
                     getHttpDiscover(HTTP_LOAD);
                 }
                 Log.v("listen","加载更多");
             }
         });
    }

    private void showToast(String strMessage)
    {
        // Uses the root view's context, so this works only after onCreateView has set view.
        Toast.makeText(view.getContext(),strMessage,Toast.LENGTH_SHORT).show();
    }
}
