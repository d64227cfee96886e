/*
 * Lists the scenic spots of one city by reading JSON pages through Tools.getAssetsTxt and feeding
 * them to a ScenicAdapter. onCreate takes the city name and id from the intent and binds the
 * adapter to m_recommendDataList. onResume rebuilds that list each time the screen returns, so the
 * adapter must already be bound before initScenicData runs.
 */
package com.pridetix.longteng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import com.pridetix.longteng.DataManager.RecommendData;
import com.pridetix.longteng.R;
import com.pridetix.longteng.adapter.ScenicAdapter;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.tools.Tools;
import com.pridetix.tools.UITools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenicActivity extends MBaseActivity {
    String m_strCityName;
    int m_nCityId;

    ListView m_listView;
    List<RecommendData> m_recommendDataList;
    ScenicAdapter m_scenicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic);

        Intent intent = getIntent();
        m_strCityName = intent.getStringExtra("cityName");
        // A missing cityId falls back to 0, which still builds asset names for city 0.
        m_nCityId = intent.getIntExtra("cityId",0);
        UITools.setTitle(m_strCityName,this, getSupportActionBar());

        // The same list object goes to the adapter in bindView. initScenicData later clears and
        // refills it in place rather than replacing it.
        m_recommendDataList = new ArrayList<RecommendData>();
        bindView();
    }

    private void bindView(){
        m_listView = findViewById(R.id.scenic_listView);
        m_scenicAdapter = new ScenicAdapter(this,R.layout.list_item_city_scenic,m_recommendDataList, ScenicAdapter.TYPE_CITY);
        m_listView.setAdapter(m_scenicAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initScenicData();
    }
    private void initScenicData(){
        // Clearing first stops a return to the screen from appending a second copy of the rows.
        if(m_recommendDataList.size() >0){
            m_recommendDataList.clear();
        }

        // Up to five pages are read; for cityId 12 the names run from getscbycity12_0 to
        // getscbycity12_4. The first empty page ends the loop, so a gap hides all later pages.
        for(int i=0;i<5;i++){
            String jsonStr = Tools.getAssetsTxt(this,"getscbycity" + m_nCityId+"_" + i);
            if(TextUtils.isEmpty(jsonStr)){
                break;
            }

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A page without a data array is skipped, but the loop goes on to the next page.
                if(jsonObject.opt("data") == null){
                    continue;
                }
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if(jsonArray == null){
                    continue;
                }

                for(int j=0;j<jsonArray.length();j++) {
                    JSONObject obj = (JSONObject) jsonArray.get(j);
                    if (obj == null) {
                        continue;
                    }
                    RecommendData rcData = new RecommendData(obj);
                    m_recommendDataList.add(rcData);
                }
                // The adapter is refreshed after each page, so rows appear page by page.
                m_scenicAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) button finishes the screen.
        if (item.getItemId() == android.R.id.home) {

            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
