/*
 * Shows a grid of cities read from a bundled asset file and opens the scenic-spot screen for the
 * city that is tapped. onCreateView creates an empty city list and binds it through the inner
 * CityAdapeter to a GridView. initScorllViewData then fills the list from JSON and notifies the
 * adapter once. The asset's name is built from a CITY_CODE entry in the application's manifest
 * meta-data, so which cities appear depends on that entry. Each grid cell is inflated afresh and
 * carries its own click listener, which launches ScenicActivity with the city's id and name.
 */
package com.bl.huangjinchengbba.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pridetix.longteng.DataManager.CityData;
import com.bl.huangjinchengbba.R;
import com.bl.huangjinchengbba.activity.ScenicActivity;
import com.pridetix.longteng.base.BaseFragment;
import com.bl.tools.Tools;
import com.pridetix.tools.XCRoundRectImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationFragment extends BaseFragment
{
    View view;
    GridView m_gridView;
    CityAdapeter m_cityAdapeter;
    List<CityData> m_listCityData;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_destination,container,false);
        m_listCityData = new ArrayList<>();
        bindView();
        // Must run after bindView, because it calls notifyDataSetChanged on m_cityAdapeter, which
        // bindView creates.
        initScorllViewData();
        return view;
    }

    private void bindView()
    {
        m_gridView = view.findViewById(R.id.destination_gridView);
        m_cityAdapeter = new CityAdapeter(getActivity(),R.layout.grid_item_destination,m_listCityData);
        m_gridView.setAdapter(m_cityAdapeter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void initScorllViewData()
    {
        // Skips parsing when cities are already present, so the list is not filled twice.
        if(m_listCityData.size()>0)
        {
            return;
        }
        String strCode = "";
        try {
            // getInt falls back to 330000 when the key is absent, and concatenating with the empty
            // string turns the int into text. For example, 330000 gives the asset name
            // "aresandscenics330000" below. If the package lookup throws, strCode stays empty and
            // the name is just "aresandscenics".
            strCode = strCode + getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("CITY_CODE",330000);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String strCityTxt = Tools.getAssetsTxt(getContext(),"aresandscenics"+strCode);
        // A missing or empty asset leaves the grid empty without an error.
        if(TextUtils.isEmpty(strCityTxt))
        {
           return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(strCityTxt);
            if(jsonObject.opt("data")==null)
            {
                return;
            }
            // The "data" value is read back as text and then parsed again as an array of city
            // objects.
            String strCityLisrt = jsonObject.optString("data");
            JSONArray jsonArray = new JSONArray(strCityLisrt);
            for (int i = 0;i<jsonArray.length();i++)
            {
                JSONObject jo = (JSONObject)jsonArray.get(i);
                if(jo == null)
                {
                   continue;
                }
                CityData cityData = new CityData(jo);
                m_listCityData.add(cityData);
            }
            // A single notification is sent after all parsed cities have been added.
            m_cityAdapeter.notifyDataSetChanged();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * ArrayAdapter over CityData that inflates the layout resource given to the constructor for
     * each cell; getItem returns the CityData at that position in the list passed in.
     */
    public  class CityAdapeter extends ArrayAdapter
    {
        Context m_context;
        private int m_resId;

        public CityAdapeter(Context context, int resource, List<CityData> objects)
        {
            super(context, resource, objects);
            m_context = context;
            m_resId = resource;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {   CityData cityData = (CityData) getItem(position);
            LayoutInflater inflater = LayoutInflater.from(m_context);
            // A new cell is inflated on every call instead of reusing convertView, so each cell
            // gets fresh views and a fresh click listener.
            View view = inflater.inflate(m_resId, parent,false);
            XCRoundRectImageView mImageView = view.findViewById(R.id.grid_item_destinationa_image);
            TextView    txtCityName = view.findViewById(R.id.grid_item_destinationa_name);
            txtCityName.setText(cityData.getAreaName());
            String strUrl = cityData.getSquarePicUrl();
            // Without a URL, the image view keeps whatever the layout sets.
            if((strUrl == null)||(strUrl.length()<=0))
            {
              //不做处理
            }
            else
            {
                // Appends a fixed query suffix carrying resize (110 by 110, fill) and quality (80)
                // options; thumbnail(0.2f) makes Glide show a copy at 20% of the target size while
                // the full image loads.
                strUrl+="?x-oss-process=image/resize,w_110,h_110,m_fill/quality,q_80";
                Glide.with(getContext()).load(strUrl).thumbnail(0.2f).into(mImageView);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(getContext(), ScenicActivity.class);
                    // cityData is fetched for this cell's position and captured by the listener,
                    // so each cell opens its own city.
                    intent.putExtra("cityId",cityData.getId());
                    intent.putExtra("cityName",cityData.getAreaName());
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }
}
