/*
 * Renders scenic-spot rows in one of two modes chosen at construction. TYPE_CITY rows expect
 * RecommendData items; every other type expects ScenicSpotBean items. Both modes fill the grade
 * badge, image, name, score, address and count line, and a tap opens DetailsActivity with a
 * "ScenicId" extra. Only the non-city mode shows the collect button. That button clears the bean's
 * collected flag, saves the bean and calls onResume on the CollectFragment, if one was set.
 */
package com.pridetix.longteng.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridetix.longteng.DataManager.RecommendData;
import com.pridetix.longteng.R;
import com.pridetix.longteng.activity.DetailsActivity;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.longteng.control.scoreView;
import com.pridetix.longteng.fragment.CollectFragment;
import com.pridetix.tools.XCRoundRectImageView;

import java.util.List;

public class ScenicAdapter extends ArrayAdapter {

    /**
     * Mode values for m_nType. Only TYPE_CITY is tested; any other value takes the collected-bean
     * branch.
     */
    public static final int TYPE_CITY    = 0;
    public static final int TYPE_COLLECT = 1;

    int             m_resource;
    /**
     * Decides which type getView casts each item to, so the list contents must match this mode.
     */
    int             m_nType;

    /**
     * Set through setCollectFragment. While it stays null, removing a collected spot saves the
     * bean but triggers no fragment refresh.
     */
    CollectFragment m_collectFragment = null;

    public ScenicAdapter(Context context, int resource, List<?> objects, int nType) {
        super(context, resource, objects);

        m_resource = resource;
        m_nType = nType;
    }

    public void setCollectFragment(CollectFragment collectFragment) {
        m_collectFragment = collectFragment;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = LayoutInflater.from(getContext()).inflate(m_resource, parent, false);

        TextView txt5A = view.findViewById(R.id.list_item_city_scenic_5A);
        XCRoundRectImageView imageView = view.findViewById(R.id.list_item_city_scenic_image);
        TextView txtName = view.findViewById(R.id.list_item_city_scenic_name);
        TextView txtPosition = view.findViewById(R.id.list_item_city_scenic_postion);
        ImageButton imgCollect = view.findViewById(R.id.list_item_city_scenic_collect_btn);
        TextView txtDES = view.findViewById(R.id.list_item_city_scenic_des);
        if (m_nType == TYPE_CITY) {
            final RecommendData recommendData = (RecommendData) getItem(position);

            String strGrade = recommendData.getGrade();
            // A grade of "5" shows "5A". A null, empty or "0" grade hides the badge.
            if (strGrade != null && strGrade.length() > 0 && !strGrade.equals("0")) {
                txt5A.setText(strGrade + "A");
            } else {
                txt5A.setVisibility(View.GONE);
            }

            String strSquare = recommendData.getSquarePicUrl();
            if (strSquare != null && strSquare.length() > 0) {
                // Appends an image-processing query that asks for a 280 by 240 fill at quality 80.
                // thumbnail(0.2f) first shows a preview at one fifth of the size.
                strSquare = strSquare + "?x-oss-process=image/resize,w_280,h_240,m_fill/quality,q_80";
                Glide.with(getContext()).load(strSquare).thumbnail(0.2f).into(imageView);
            }

            txtName.setText(recommendData.getSName());

            scoreView socre = view.findViewById(R.id.list_item_city_scenic_scoreView);
            socre.setScore(recommendData.getScore());

            txtPosition.setText(recommendData.getAddress());

            // The %d format needs an integral value from getScount. The number is shown in red
            // inside the sentence.
            txtDES.setText(Html.fromHtml(String.format("共<font color=\"#FF0000\">%d</font>个详情", recommendData.getScount())));

            // City rows never offer collecting.
            imgCollect.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getContext(), DetailsActivity.class);
                    // City items pass getId, while collected beans pass getScenicId under the same
                    // extra key.
                    intent.putExtra("ScenicId", recommendData.getId());
                    getContext().startActivity(intent);
                }
            });
        } else {

            final ScenicSpotBean scenicSpotBean = (ScenicSpotBean) getItem(position);

            String strGrade = scenicSpotBean.getGrade();
            if (strGrade != null && strGrade.length() > 0 && !strGrade.equals("0")) {
                txt5A.setText(strGrade + "A");
            } else {
                txt5A.setVisibility(View.GONE);
            }

            String strSquare = scenicSpotBean.getSquarePicUrl();
            if (strSquare != null && strSquare.length() > 0) {
                strSquare = strSquare + "?x-oss-process=image/resize,w_280,h_240,m_fill/quality,q_80";
                Glide.with(getContext()).load(strSquare).thumbnail(0.2f).into(imageView);
            }

            txtName.setText(scenicSpotBean.getSName());

            scoreView socre = view.findViewById(R.id.list_item_city_scenic_scoreView);
            socre.setScore(scenicSpotBean.getScore());

            txtPosition.setText(scenicSpotBean.getAddress());

            txtDES.setText(Html.fromHtml(String.format("共<font color=\"#FF0000\">%d</font>个详情", scenicSpotBean.getScount())));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getContext(), DetailsActivity.class);
                    intent.putExtra("ScenicId", scenicSpotBean.getScenicId());
                    getContext().startActivity(intent);
                }
            });

            // The button is set visible explicitly here, since the city branch hides it.
            imgCollect.setVisibility(View.VISIBLE);
            imgCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving with the flag false stores the removal. Calling onResume then reruns
                    // the fragment's resume logic so it can pick up the change.
                    scenicSpotBean.setbCollect(false);
                    scenicSpotBean.save();

                    if (m_collectFragment != null) {
                        m_collectFragment.onResume();
                    }
                }
            });

        }
        return view;
    }
}
