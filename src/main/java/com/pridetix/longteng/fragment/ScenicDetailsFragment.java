/*
 * Shows one scenic spot's image, opening time, price, tips and address. onCreateView reads
 * "ScenicId" from the host activity's intent and looks the spot up through SQLiteManager. The
 * views are filled only when a bean comes back, so an unknown id leaves the layout as inflated.
 */
package com.pridetix.longteng.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.tools.SQLiteManager;
import com.pridetix.tools.XCRoundRectImageView;

public class ScenicDetailsFragment extends BaseFragment {
    ScenicSpotBean m_scenicSpotBean;
    int m_nScenicId;

    View    view;
    LinearLayout m_layout;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scenic_details,container,false);
        bindView();
        // Defaults to 0 when the extra is absent; the lookup still runs with that value.
        m_nScenicId = getActivity().getIntent().getIntExtra("ScenicId", 0);
        m_scenicSpotBean = SQLiteManager.ScenicSpotBeanById(m_nScenicId);
        if(m_scenicSpotBean != null)
            refreshView();
        return view;
    }
    private void refreshView()
    {
        // refreshView is only called with a non-null bean, so these getters always have an object
        // to read from.
        String szUrl = m_scenicSpotBean.getSquarePicUrl();
        if (szUrl != null && szUrl.length() > 0) {
            XCRoundRectImageView imageView = view.findViewById(R.id.scenic_details_image);
            // Requests a 650 by 320 fill-resized image at quality 80 for the header picture.
            szUrl += "?x-oss-process=image/resize,w_650,h_320,m_fill/quality,q_80";
            Glide.with(getContext()).load(szUrl).into(imageView);
        }

        // Each text view is filled straight from the bean, with no fallback text when a field is
        // empty.
        TextView textView = view.findViewById(R.id.scenic_details_openTime);
        textView.setText(m_scenicSpotBean.getOpenTime());

        textView = view.findViewById(R.id.scenic_details_price);
        textView.setText(m_scenicSpotBean.getPriceDesc());

        textView = view.findViewById(R.id.scenic_details_tip);
        textView.setText(m_scenicSpotBean.getTips());

        textView = view.findViewById(R.id.scenic_details_position);
        textView.setText(m_scenicSpotBean.getAddress());
    }
    private void bindView()
    {
        m_layout = view.findViewById(R.id.scenic_details_layout);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
