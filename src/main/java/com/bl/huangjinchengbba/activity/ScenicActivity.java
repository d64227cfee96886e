/*
 * Loads the scenic spots of one city from bundled asset files and lists them. The city id and name
 * come from the launching intent. The list contents are rebuilt on every onResume. ScenicAdapter
 * keeps a reference to m_recommendDataList, so the activity fills that list in place and then
 * notifies the adapter.
 */
package com.bl.huangjinchengbba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import com.pridetix.longteng.DataManager.RecommendData;
import com.bl.huangjinchengbba.R;
import com.bl.huangjinchengbba.adapter.ScenicAdapter;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.tools.Tools;
import com.bl.tools.UITools;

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
        // A missing "cityId" extra defaults to 0, which then selects the asset files of city 0.
        m_nCityId = intent.getIntExtra("cityId", 0);
        UITools.setTitle(m_strCityName, this,getSupportActionBar());

        // The list must exist before bindView, because the adapter is built around this same list
        // object and later clears and adds through it show up in the ListView.
        m_recommendDataList = new ArrayList<>();
        bindView();
    }
    private void bindView(){
        m_listView = findViewById(R.id.scenic_listView);
        m_scenicAdapter = new ScenicAdapter(this,R.layout.list_item_city_scenic,m_recommendDataList,ScenicAdapter.TYPE_CITY);
        m_listView.setAdapter(m_scenicAdapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded on every resume; initScenicData clears the list first, so coming back
        // to the screen does not duplicate rows.
        initScenicData();
    }
    private void initScenicData() {
        if(m_recommendDataList.size() >0){
            m_recommendDataList.clear();
        }
        // Up to five asset pages are read, named from the city id and page index, e.g. city 12
        // reads "getscbycity12_0" through "getscbycity12_4".
        for(int i = 0;i < 5;i++){
            String json = Tools.getAssetsTxt(this,"getscbycity"+m_nCityId+"_"+i);
            if(TextUtils.isEmpty(json)){
                // The first empty or missing page ends the loop, so pages must be numbered
                // consecutively from 0 and later pages are ignored after a gap.
                break;
            }else{
                try {
                    JSONObject jsonParse = new JSONObject(json);
                    Object dataObject = jsonParse.opt("data");
                    if(dataObject != null){
                        JSONArray array_data = jsonParse.optJSONArray("data");
                        if (array_data != null) {
                            for (int m = 0; m < array_data.length(); m++) {
                                JSONObject obj = (JSONObject) array_data.get(m);
                                if (obj != null) {
                                    RecommendData data = new RecommendData(obj);
                                    m_recommendDataList.add(data);
                                }
                            }
                            // The adapter is notified after each page, so rows appear page by
                            // page.
                            m_scenicAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; other items fall through to the base class.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
