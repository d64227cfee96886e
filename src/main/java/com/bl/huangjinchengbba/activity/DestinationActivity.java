/*
 * Lets the user pick a service city in two steps, a province list and then a city list for the
 * chosen province. Each list is a separate instance of the same activity, told apart by the "type"
 * extra. firstReq fetches the list on a worker thread and hands the JSON back to the UI thread,
 * where refreshListView turns each entry into DestinationData and appends it to the adapter's
 * backing list. A province tap starts the city instance and parks the province instance in
 * GlobalDataManager; a city tap stores the city code and name there and finishes both instances.
 */
package com.bl.huangjinchengbba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.longteng.DataManager.DestinationData;
import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.manager.GlobalDataManager;
import com.bl.manager.HttpManager;
import com.bl.tools.UITools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationActivity extends MBaseActivity {

    /**
     * Values of the "type" extra; a missing extra means the province list.
     */
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;

    ListView                m_listView;
    List<DestinationData>   m_listDestination;
    MyAdaper                m_myAdaper;

    int                     m_nType = TYPE_PROVINCE;
    /**
     * Code of the chosen province, read only in city mode and sent as "areacode".
     */
    String                  m_strProvinceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination);
        m_listDestination = new ArrayList<>();
        bindView();
        String strTitle = "省份";
        // Read before firstReq so the worker thread sees the mode; the title, the request
        // parameters and the JSON key all follow from it.
        m_nType = getIntent().getIntExtra("type", TYPE_PROVINCE);
        if (m_nType == TYPE_CITY)
        {
            strTitle = "选择服务地";
            m_strProvinceCode = getIntent().getStringExtra("code");
        }
        UITools.setTitle(strTitle,this,getSupportActionBar());
        firstReq();
    }

    private void firstReq()
    {
        // The HTTP call runs off the main thread, and only the parsing and list update run inside
        // runOnUiThread, because the adapter may only be changed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = HttpManager.getBaseParams();
                params.put("action", "index_sysdict_selectDests");
                params.put("enctype", "post");
                // City requests add the province code and two fixed area flags; province requests
                // send only the base parameters and the action.
                if (m_nType == TYPE_CITY)
                {
                    params.put("areacode", m_strProvinceCode);
                    params.put("areatype", "2");
                    params.put("isoverseas", "1");
                }
                final String strValue = HttpManager.getwebinfo(HttpManager.HTTP_HEAD,params);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty response, a missing "datas" object or a missing array
                        // leaves the list empty without an error.
                        if (!TextUtils.isEmpty(strValue)) {
                            try {
                                JSONObject jsonObject = new JSONObject(strValue);
                                jsonObject = jsonObject.optJSONObject("datas");
                                if (jsonObject != null)
                                {
                                    JSONArray jsonArray;
                                    // Provinces come from "internalArea" and cities from
                                    // "innerArea", both inside "datas".
                                    if (m_nType == TYPE_PROVINCE)
                                    {
                                        jsonArray = jsonObject.optJSONArray("internalArea");
                                    } else
                                        jsonArray = jsonObject.optJSONArray("innerArea");
                                    if (jsonArray != null)
                                        refreshListView(jsonArray);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }});
            }
        }).start();
    }

    /**
     * Entries are appended to the existing list, which firstReq fills once per instance; each JSON
     * object is turned back into text so Gson can map it onto DestinationData.
     */
    private void refreshListView(JSONArray jsonArray)
    {
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            DestinationData dd = gson.fromJson(String.valueOf(jsonArray.optJSONObject(i)), DestinationData.class);
            m_listDestination.add(dd);
        }
        // The adapter wraps m_listDestination itself, so notifying it is enough to show the new
        // rows.
        m_myAdaper.notifyDataSetChanged();
    }

    private void bindView()
    {
        m_listView = findViewById(R.id.destination_list_view);
        // The adapter is given the same list object that refreshListView fills later.
        m_myAdaper = new MyAdaper(this,R.layout.list_item_destination,m_listDestination);
        m_listView.setAdapter(m_myAdaper);
        // The adapter keeps its own activity so that a province tap can register it for closing
        // later.
        m_myAdaper.setActivity(this);
    }

    public class MyAdaper extends ArrayAdapter
    {
        int             m_resource;
        DestinationActivity m_activity;

        public MyAdaper(@NonNull Context context, int resource, @NonNull List<?> objects) {
            super(context, resource, objects);
            m_resource = resource;
        }

        public void setActivity(DestinationActivity activity)
        {
            m_activity = activity;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final DestinationData dd = (DestinationData)getItem(position);
            // A new row view is inflated on each call, and the row's click handler captures the
            // entry at that position.
            View inflate = View.inflate(getContext(), m_resource, null);
            TextView textView = inflate.findViewById(R.id.list_item_destination_name);
            textView.setText(dd.getAreaname());
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_nType == TYPE_CITY)
                    {
                        // The chosen city is kept in GlobalDataManager for other screens to read
                        // after this picker closes.
                        GlobalDataManager.getInstance().setStrCityCode(dd.getAreacode());
                        GlobalDataManager.getInstance().setStrCityName(dd.getAreaname());
                        DestinationActivity.this.finish();

                        // Closes the province list registered when the province was tapped; if
                        // none was registered, only this city list closes.
                        DestinationActivity activity = GlobalDataManager.getInstance().getDestinationActivity();
                        if (activity != null)
                            activity.finish();
                    } else {
                        // Opens a second instance of this activity in city mode for the tapped
                        // province's code.
                        Intent intent = new Intent(getContext(), DestinationActivity.class);
                        intent.putExtra("code", dd.getAreacode());
                        intent.putExtra("type", DestinationActivity.TYPE_CITY);
                        DestinationActivity.this.startActivity(intent);
                        // The province instance is stored after starting the city list so that the
                        // city tap can finish it.
                        if (m_activity != null)
                            GlobalDataManager.getInstance().setDestinationActivity(m_activity);
                    }
                }
            });
            return inflate;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes this list.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
