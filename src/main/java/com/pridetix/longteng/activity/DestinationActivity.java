/*
 * Lets the user pick a service city in two steps, province then city, using this same activity
 * class launched once per level with a type extra. Each screen requests its list on a background
 * thread, parses the JSON on the UI thread and fills an ArrayAdapter over m_listDestination.
 * Tapping a province opens a city screen and registers the province screen in GlobalDataManager;
 * tapping a city stores its code and name there and closes both screens.
 */
package com.pridetix.longteng.activity;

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
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.manager.GlobalDataManager;
import com.bl.manager.HttpManager;
import com.pridetix.tools.UITools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationActivity extends MBaseActivity {

    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    /**
     * Chosen from the type extra in onCreate; it selects the request parameters, the JSON key to
     * read and what a row tap does.
     */
    int m_nType = TYPE_PROVINCE;

    String m_strProvinceCode;

    ListView m_listView;
    List<DestinationData> m_listDestination;
    MyAdaper m_myAdaper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_destination);

        m_listDestination = new ArrayList<DestinationData>();
        bindView();

        String strActionBarName = "省份";
        // Defaults to province; the province code is read only for the city level.
        m_nType = getIntent().getIntExtra("type", TYPE_PROVINCE);
        if (m_nType == TYPE_CITY) {
            strActionBarName = "选择服务地";
            m_strProvinceCode = getIntent().getStringExtra("code");
        }

        UITools.setTitle(strActionBarName, this, getSupportActionBar());

        firstReq();
    }

    private void firstReq() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data = HttpManager.getBaseParams();
                data.put("action", "index_sysdict_selectDests");
                data.put("enctype", "post");

                // The city level narrows the request to the chosen province with these extra
                // parameters.
                if (m_nType == TYPE_CITY) {
                    data.put("areacode", m_strProvinceCode);
                    data.put("areatype", "2");
                    data.put("isoverseas", "1");
                }

                final String strValue = HttpManager.getwebinfo(HttpManager.HTTP_HEAD, data);

                // Parsing and the adapter update run on the UI thread; an empty response, a
                // missing datas object or a missing array leaves the list empty, and bad JSON is
                // only logged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(strValue)) {
                            try {
                                JSONObject jsonObject = new JSONObject(strValue);
                                JSONObject datas = jsonObject.optJSONObject("datas");
                                if (datas != null) {

                                    JSONArray listDestination = null;
                                    // Provinces come from internalArea and cities from innerArea.
                                    if (m_nType == TYPE_PROVINCE){
                                        listDestination = datas.optJSONArray("internalArea");
                                    }
                                    else {
                                        listDestination = datas.optJSONArray("innerArea");
                                    }

                                    if (listDestination != null) {
                                        refreshListView(listDestination);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }
        });
        t.start();
    }

    private void refreshListView(JSONArray listDestination) {

        Gson gson = new Gson();
        for (int i = 0; i < listDestination.length(); i++) {

            // Each element is turned back into a JSON string and mapped by Gson onto
            // DestinationData.
            DestinationData bean = gson.fromJson(String.valueOf(listDestination.optJSONObject(i)), DestinationData.class);
            m_listDestination.add(bean);
        }

        // The adapter shares m_listDestination, so the new items show after this notification.
        m_myAdaper.notifyDataSetChanged();
    }

    private void bindView() {
        m_listView = findViewById(R.id.destination_list_view);
        m_myAdaper = new MyAdaper(this, R.layout.list_item_destination, m_listDestination);
        m_listView.setAdapter(m_myAdaper);
        // The adapter keeps the activity so a province tap can register it for closing later.
        m_myAdaper.setActivity(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes this level only.
        finish();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Rows are inflated fresh on every getView call and bound to a click handler that depends on
     * the level.
     */
    public class  MyAdaper extends ArrayAdapter {

        DestinationActivity m_activity;
        public void setActivity(DestinationActivity activity) {
            m_activity = activity;
        }
        int m_resource;
        public MyAdaper(@NonNull Context context, int resource, @NonNull List<?> objects) {
            super(context, resource, objects);

            m_resource = resource;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            final DestinationData dataItem = (DestinationData) getItem(position);
            View inflate = View.inflate(getContext(), m_resource, null);

            TextView textName = inflate.findViewById(R.id.list_item_destination_name);
            textName.setText(dataItem.getAreaname());

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A city tap saves the choice, closes this city screen, then closes the
                    // province screen registered when it opened this one.
                    if (TYPE_CITY == m_nType) {
                        GlobalDataManager.getInstance().setStrCityCode(dataItem.getAreacode());
                        GlobalDataManager.getInstance().setStrCityName(dataItem.getAreaname());
                        finish();
                        DestinationActivity activity = GlobalDataManager.getInstance().getDestinationActivity();
                        if (activity != null) {

                            activity.finish();
                        }
                    }
                    else
                    {
                        // A province tap opens the city level for its area code.
                        Intent intent=new Intent(getContext(), DestinationActivity.class);//先得到Intent对象,你要去哪,就new出来
                        intent.putExtra("code", dataItem.getAreacode());
                        intent.putExtra("type", TYPE_CITY);
                        startActivity(intent);//开启Activity
                        // Registered so the city screen can close this province screen once a city
                        // is picked.
                        if (m_activity != null) {
                            GlobalDataManager.getInstance().setDestinationActivity(m_activity);
                        }
                    }
                }
            });

            return inflate;
        }
    }
}
