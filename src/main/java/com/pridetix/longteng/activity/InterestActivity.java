/*
 * Shows a paged list of the users who liked one found item, whose id arrives as the fid extra.
 * ReqZanList fetches one page on a worker thread, appends its zanlist entries to the shared list
 * on the UI thread and advances the page number. The list view's onLoad callback asks for each
 * further page. m_loadType records whether a request is running or the end has been reached, so
 * overlapping requests are dropped and an empty page stops further loading. Tapping a row opens
 * that user's details screen.
 */
package com.pridetix.longteng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.DataManager.DiscoverDetailsData;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.LoadListView;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.manager.HttpManager;
import com.pridetix.tools.Tools;
import com.pridetix.tools.UITools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestActivity extends MBaseActivity implements LoadListView.ILoadListener2 {
    LoadListView m_listView;
    MyAdapter m_myAdapter;

    /**
     * Load states: TYPE_NULL is idle, TYPE_LOAD means a request is in flight, and TYPE_LOAD_END
     * means a page came back with no entries.
     */
    int TYPE_NULL = 0;
    int TYPE_LOAD = 1;
    int TYPE_LOAD_END = 2;
    int m_loadType = TYPE_NULL;

    /**
     * Request kinds for ReqZanList: a refresh restarts from page 1, while a load appends the next
     * page.
     */
    int REFRESH_TYPE = 0;
    int LOADING_TYPE = 1;

    /**
     * The next page to request. It starts at 1 and rises only when a page brings at least one
     * entry.
     */
    int m_nIndex = 1;


    /**
     * Backing list shared with the adapter by reference. It is only cleared or filled after
     * initData, never replaced.
     */
    List<DiscoverDetailsData.ZanlistBean> m_ZanListBean;
    String m_strFdid = "";



    protected void onCreate(Bundle savedInstanceState)
    {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        // initData must come before bindView, which hands this list to the adapter, and bindView
        // must come before firstReq, whose results notify that adapter.
        initData();
        bindView();
        firstReq();
        UITools.setTitle("感兴趣的人", InterestActivity.this, getSupportActionBar());
    }

    private void initData() {
        m_ZanListBean = new ArrayList<>();
        m_strFdid = getIntent().getStringExtra("fid");
    }

    private void firstReq() {
        ReqZanList(REFRESH_TYPE);
    }

    private void bindView() {
        m_listView = findViewById(R.id.list_view);
        m_myAdapter = new MyAdapter(InterestActivity.this,R.layout.list_item_interset,m_ZanListBean);
        m_listView.setAdapter(m_myAdapter);
        m_listView.setInterface(this);
    }

    private void ReqZanList(final int nType) {
        // A call made while a request is running is ignored outright, even a refresh.
        if (m_loadType == TYPE_LOAD) return;
        // A refresh clears the end marker, empties the list and resets the page. For example,
        // after page 3 was fetched, it asks for page 1 again.
        if (nType == REFRESH_TYPE) {
            m_loadType = TYPE_NULL;
            m_ZanListBean.clear();
            m_nIndex = 1;
        } else {
            // Asking for more after the end only repeats the toast; no request is made.
            if (m_loadType == TYPE_LOAD_END){
                showToast("已经到底了");
                return;
            }
        }

        // Set before the worker starts, so a call made meanwhile stops at the check above.
        m_loadType = TYPE_LOAD;
        new Thread(new Runnable() {
            public void run() {
                Map<String, String> paramsMap = HttpManager.getBaseParams();
                paramsMap.put("action", "user_found_zanlist");
                paramsMap.put("enctype", "get");
                paramsMap.put("fdid", m_strFdid);
                paramsMap.put("uid", BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
                paramsMap.put("page", "" + m_nIndex);

                final String strValue = HttpManager.getwebinfo(HttpManager.HTTP_HEAD, paramsMap, "GET");
                // The state returns to idle as soon as the reply arrives, before parsing. An empty
                // or unparsable reply therefore never leaves the list stuck in the loading state.
                m_loadType = TYPE_NULL;

                // Only load-more requests call loadComplete on the list view; the first request
                // from onCreate does not.
                if (nType == LOADING_TYPE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_listView.loadComplete();
                        }
                    });
                }
                // An empty reply ends here, with no message and no change to the list.
                if (TextUtils.isEmpty(strValue)) return;

                try {
                    JSONObject json = new JSONObject(strValue);
                    JSONObject jsonData = null;
                    // The page is parsed only when the reply has a datas entry; otherwise nothing
                    // changes.
                    if (null != json.opt("datas")) {
                        jsonData = json.optJSONObject("datas");
                        final DiscoverDetailsData discoverDetailsData = new Gson().fromJson(String.valueOf(jsonData), DiscoverDetailsData.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<DiscoverDetailsData.ZanlistBean> listZan = discoverDetailsData.getZanlist();
                                // A non-empty page is appended and moves the page number on, for
                                // example from 2 to 3. An empty page marks the end, so later
                                // onLoad calls only clear the list view's loading state.
                                if (listZan.size() > 0) {
                                    m_ZanListBean.addAll(listZan);
                                    ++m_nIndex;
                                    m_myAdapter.notifyDataSetChanged();
                                } else {
                                    m_loadType = TYPE_LOAD_END;
                                    showToast("已经到底了");
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Called by LoadListView when more rows are wanted. Once the end is reached, it only calls
     * loadComplete and sends no request.
     */
    public void onLoad() {
        if (m_loadType == TYPE_LOAD_END) {
            m_listView.loadComplete();
        } else {
            ReqZanList(LOADING_TYPE);
        }
    }

    /**
     * Inflates a new row for every position without reusing convertView. It binds the avatar, name
     * and click target from the ZanlistBean at that position.
     */
    public class MyAdapter extends ArrayAdapter {
        int m_resource;
        public MyAdapter(Context context,int resource,List<?> objects ) {
            super(context, resource, objects);
            m_resource = resource;
        }
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = null;
            view = LayoutInflater.from(getContext()).inflate(m_resource,parent, false);
            final DiscoverDetailsData.ZanlistBean zanlistBean = (DiscoverDetailsData.ZanlistBean) getItem(position);
            ImageView imageView = view.findViewById(R.id.list_item_interset_head);
            final String imgUrl = Tools.handleImageUrl(zanlistBean.getPhoto());
            RequestBuilder<Drawable> requestBuilder =  Glide.with(getContext()).load(imgUrl);
            RequestOptions requestOptions = new RequestOptions();
            // The avatar is cropped to a circle, and the icon_head drawable is shown if loading
            // fails.
            requestBuilder = requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.icon_head);
            requestBuilder.into(imageView);

            TextView textView = view.findViewById(R.id.list_item_interset_name);
            textView.setText(zanlistBean.getUsername());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), UserDetailsActivity.class);
                    // The liked user's id is passed under the HttpManager.USER_ID key, the same
                    // key used as the preference key for the signed-in user.
                    intent.putExtra(HttpManager.USER_ID,zanlistBean.getUid());
                    startActivity(intent);
                }
            });
            return view;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
