/*
 * Shows the detail fields of one scenic spot. onCreateView reads the ScenicId extra from the host
 * activity's intent and looks up the matching ScenicSpotBean through SQLiteManager. When a bean is
 * found, refreshView fills in its picture, opening time, price, tips and address. When none is
 * returned, the views keep the content from the layout.
 */
package com.bl.huangjinchengbba.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.tools.SQLiteManager;
import com.pridetix.tools.XCRoundRectImageView;
import com.bumptech.glide.Glide;

public class ScenicDetailsFragment extends BaseFragment{
    View view;
    LinearLayout m_layout;
    int m_nScenicId;
    ScenicSpotBean m_scenicSpotBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scenic_details, container, false);
        bindView();
        // A missing extra yields 0, which is still passed to the lookup.
        m_nScenicId = getActivity().getIntent().getIntExtra("ScenicId", 0);
        m_scenicSpotBean = SQLiteManager.ScenicSpotBeanById(m_nScenicId);
        if (m_scenicSpotBean != null) {
            // refreshView uses m_scenicSpotBean without its own checks, so it is called only after
            // this null test.
            refreshView();
        }
        return view;
    }
    private void refreshView(){
        String url = m_scenicSpotBean.getSquarePicUrl();
        if (url != null && url.length() > 0)
        {
            XCRoundRectImageView headView = view.findViewById(R.id.scenic_details_image);
            // The appended query requests a 650 by 320 resized image; with no URL the image view
            // keeps its layout content.
            String loadUrl = url + "?x-oss-process=image/resize,w_650,h_320,m_fill/quality,q_80";
            Glide.with(getContext()).load(loadUrl).into(headView);
        }
        TextView textOpenTime = view.findViewById(R.id.scenic_details_openTime);
        textOpenTime.setText(m_scenicSpotBean.getOpenTime());
        TextView textPrice = view.findViewById(R.id.scenic_details_price);
        textPrice.setText(m_scenicSpotBean.getPriceDesc());
        TextView textTip = view.findViewById(R.id.scenic_details_tip);
        textTip.setText(m_scenicSpotBean.getTips());
        TextView textPosition = view.findViewById(R.id.scenic_details_position);
        textPosition.setText(m_scenicSpotBean.getAddress());
    }
    private void bindView(){
        m_layout = view.findViewById(R.id.scenic_details_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
