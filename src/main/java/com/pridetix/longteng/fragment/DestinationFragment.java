/*
 * Fills a grid of cities from a JSON asset bundled with the app and opens the scenic-spot screen
 * for a city when the user taps it. onCreateView binds the grid to an adapter over an empty list
 * and then parses the asset into that list. The adapter's getView builds each cell, loads its
 * picture with Glide and sets the tap action. The asset to read is chosen by a city code taken
 * from the application's manifest meta-data.
 */
package com.pridetix.longteng.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridetix.longteng.DataManager.CityData;
import com.pridetix.longteng.R;
import com.pridetix.longteng.activity.ScenicActivity;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.tools.Tools;
import com.pridetix.tools.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 目的地
public class DestinationFragment extends BaseFragment {

    View view;

    /**
     * This list is shared with the adapter and is filled in place only once.
     */
    List<CityData> m_listCityData;
    GridView m_gridView;
    CityAdapeter m_cityAdapeter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        view = inflater.inflate(R.layout.fragment_destination, container, false);
        m_listCityData = new ArrayList<>();
        bindView();
        initScorllViewData();
        return view;
    }

    private void bindView() {
        m_gridView = view.findViewById(R.id.destination_gridView);
        m_cityAdapeter = new CityAdapeter(getActivity(),R.layout.grid_item_destination,m_listCityData);
        m_gridView.setAdapter(m_cityAdapeter);
    }

    @Override
    public void onResume() {
        super.onResume();



    }

    // 从assets中读取城市及景点数据
    private void initScorllViewData() {
        // Prevents a second load: a list that already holds cities is left as it is.
        if (m_listCityData.size() > 0) {
            return;
        }

        String cityCode = "";
        try {
            Context context = getActivity();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The manifest's CITY_CODE integer becomes the file name suffix. Without the key it
            // defaults to 330000, giving the asset aresandscenics330000. If the package lookup
            // fails, the code stays empty and the name is aresandscenics alone.
            cityCode = "" + appInfo.metaData.getInt("CITY_CODE", 330000);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String string = Tools.getAssetsTxt(getContext(),"aresandscenics"+cityCode);
        // A missing or empty asset leaves the grid empty.
        if (TextUtils.isEmpty(string)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(string);
            // The data member is read back as a string and parsed a second time as an array. Each
            // element is cast to an object and wrapped in a CityData.
            if (jsonObject.opt("data") != null) {
                String data = jsonObject.optString("data");
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject object = (JSONObject)jsonArray.get(i);
                    if (object != null) {
                        CityData cityData = new CityData(object);
                        m_listCityData.add(cityData);
                    }
                }

                // There is a single notify after the whole array has been added. A JSON error
                // partway through jumps to the catch block, so the cities added so far stay in the
                // list but this notify is skipped.
                m_cityAdapeter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Array adapter over the city list. Each cell shows the area name and square picture and
     * starts ScenicActivity when tapped.
     */
    public class CityAdapeter extends ArrayAdapter {
        Context m_context;
        private int m_resId;

        public CityAdapeter(Context context, int resource, List<CityData> objects) {
            super(context, resource, objects);
            m_context = context;
            m_resId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CityData cityData = (CityData)getItem(position);
            // A new cell is inflated on every call, so convertView is never reused.
            convertView = LayoutInflater.from(m_context).inflate(m_resId,parent,false);
            XCRoundRectImageView imageView = convertView.findViewById(R.id.grid_item_destinationa_image);
            TextView nameTxtView = convertView.findViewById(R.id.grid_item_destinationa_name);
            nameTxtView.setText(cityData.getAreaName());

            String  strUrl = cityData.getSquarePicUrl();
            if ( strUrl != null && strUrl.length() > 0) {
                // Appends image-processing query parameters asking for a 110 by 110 filled crop at
                // quality 80. The 0.2 thumbnail is shown first while the full image loads.
                strUrl += "?x-oss-process=image/resize,w_110,h_110,m_fill/quality,q_80";
                Glide.with(getContext()).load(strUrl).thumbnail(0.2f).into(imageView);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ScenicActivity.class);
                    // ScenicActivity receives the city's id and area name in the extras cityId and
                    // cityName.
                    intent.putExtra("cityId",cityData.getId());
                    intent.putExtra("cityName",cityData.getAreaName());
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

}
