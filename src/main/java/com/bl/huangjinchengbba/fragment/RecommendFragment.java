/*
 * Shows recommended scenic spots parsed as JSON from text read through Tools.getAssetsTxt.
 * onCreateView records the window width. bindView then picks a grid or list container from
 * ThemeManager's recommend mode and attaches a header view and the adapter. initScorllViewData
 * fills m_recommendData, the same list the adapter wraps, and notifies the adapter. MyAdapter
 * builds each cell from a RecommendData item, adjusting badge, image shape, description markup and
 * cell size by the same mode, and each cell opens DetailsActivity with the spot id as the ScenicId
 * extra.
 */
package com.bl.huangjinchengbba.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.longteng.DataManager.RecommendData;
import com.bl.huangjinchengbba.R;
import com.bl.huangjinchengbba.activity.DetailsActivity;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.longteng.base.GridViewForScrollView_NoNetActivity;
import com.bl.huangjinchengbba.control.RecommendHeadView;
import com.bl.huangjinchengbba.control.scoreView;
import com.bl.tools.ThemeManager;
import com.bl.tools.Tools;
import com.bl.tools.UITools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment {
    ListView m_listView;
    GridViewForScrollView_NoNetActivity m_gridView;
    View view;
    MyAdapter adapter;
    List<RecommendData> m_recommendData;
    /**
     * Window width in pixels, or 0 when no activity was attached; 0 disables the square cell
     * sizing for mode 2 in getView.
     */
    int m_nWindowsWidth;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Created before bindView because the adapter is built around this list object, and later
        // additions must go into the same object to be displayed.
        m_recommendData = new ArrayList<RecommendData>();
        if (ThemeManager.getInstane().isShowRecommend()) {
            view.setBackgroundColor(getResources().getColor(R.color.color_white));
        }
        Rect outRect = new Rect();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getRectSize(outRect);
        }
        // getRectSize fills a rect starting at 0,0, so its right edge is the display width; for a
        // 1080-px-wide display this stores 1080.
        m_nWindowsWidth = outRect.right;
        bindView();
        initScorllViewData();
        return view;
    }
    private void bindView(){
        m_listView = view.findViewById(R.id.recommend_listView);
        m_gridView = view.findViewById(R.id.recommend_gridView);
        adapter = new RecommendFragment.MyAdapter(getActivity(), ThemeManager.getInstane().getRecommendLayoutId(), m_recommendData);
        int recommendMode = ThemeManager.getInstane().getRecommendMode();
        RecommendHeadView headView = new RecommendHeadView(getContext(), getActivity());
        // Modes 2, 3 and 4 use the grid and place the header in a separate head layout above it;
        // every other mode hides the grid and its scroll view and uses the list, where the header
        // becomes a list header row.
        if (recommendMode == 2 || recommendMode == 3 || recommendMode == 4) {
            m_listView.setVisibility(View.GONE);
            m_gridView.setAdapter(adapter);
            if (recommendMode == 3){
                // Mode 3 lays the grid out in two centred columns; modes 2 and 4 keep the column
                // count from the layout.
                m_gridView.setNumColumns(2);
                m_gridView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            LinearLayout headLayout = view.findViewById(R.id.fragment_recommend_head);
            headLayout.addView(headView);
        } else {
            m_gridView.setVisibility(View.GONE);
            View scrollView = view.findViewById(R.id.recommend_scrollView);
            scrollView.setVisibility(View.GONE);
            m_listView.setAdapter(adapter);
            m_listView.addHeaderView(headView);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private void initScorllViewData(){
        if (m_recommendData.size() > 0){
            return;
        }
        // The text is expected to be a JSON array of objects; a null or empty result leaves the
        // list empty and nothing is notified.
        String contents = Tools.getAssetsTxt(getContext(), "recommend");
        if (TextUtils.isEmpty(contents)){
            return;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(contents);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is cast to JSONObject, so a non-object element raises
                // ClassCastException, which the JSONException catch below does not handle.
                JSONObject jo = (JSONObject)jsonArray.get(i);
                if (jo == null){
                    continue;
                }
                RecommendData recommendData = new RecommendData(jo);
                m_recommendData.add(recommendData);
            }
            // Needed because items were added to the backing list directly rather than through the
            // adapter; on a JSONException the items parsed so far stay in the list but this call
            // is skipped.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * ArrayAdapter over m_recommendData whose row layout id comes from ThemeManager; as an inner
     * class it reads the fragment's m_nWindowsWidth.
     */
    public class MyAdapter extends ArrayAdapter {
        private Context m_context;
        private final int layoutId;
        public MyAdapter(Context context, int textViewResourceId, List<RecommendData> data){
            super(context, textViewResourceId, data);
            m_context = context;
            layoutId = textViewResourceId;
        }
        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final RecommendData recommendData = (RecommendData) getItem(position);
            // A new cell is inflated on every call and convertView is not reused; inflating
            // against parent without attaching gives the view layout params, which the mode 2
            // sizing at the end relies on.
            View newView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            TextView textView = newView.findViewById(R.id.list_item_recommend_5A);
            int recommendMode = ThemeManager.getInstane().getRecommendMode();
            // Row layouts may omit any of these child views, so each lookup is null-checked and
            // that field is skipped when absent.
            if (textView != null) {
                String grade = recommendData.getGrade();
                // The badge is hidden for a null, empty or "0" grade; a grade of "5" is shown as
                // "5A".
                if (grade == null || grade.length() <= 0 || grade.equals("0")) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(grade + "A");
                    if (recommendMode == 3){
                        // Alpha 180 out of 255 leaves the badge background about 70% opaque.
                        textView.getBackground().setAlpha(180);
                    }
                }
            }
            ImageView imageView = newView.findViewById(R.id.list_item_recommend_image);
            if (imageView != null) {
                String url = recommendData.getSquarePicUrl();
                if (url != null && url.length() > 0) {
                    // ThemeManager's suffix is appended to the base picture URL before loading; a
                    // cell with no URL keeps the layout's image.
                    String loadUrl = url + ThemeManager.getInstane().getRecommendImageUrl();
                    float density = Resources.getSystem().getDisplayMetrics().density;
                    if (recommendMode == 4) {
                        Glide.with(getContext()).load(loadUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
                    } else {
                        // Corner radius is 10 dp converted with the system density, e.g. 30 px at
                        // density 3; mode 4 crops to a circle instead.
                        Glide.with(getContext()).load(loadUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners((int)(density * 10)))).into(imageView);
                    }
                }
            }
            TextView textName = newView.findViewById(R.id.list_item_recommend_name);
            if (textName != null) {
                textName.setText(recommendData.getSName());
            }
            scoreView scoreV = newView.findViewById(R.id.list_item_recommend_scoreView);
            if (scoreV != null){
                scoreV.setScore(recommendData.getScore());
            }
            TextView positionV = newView.findViewById(R.id.list_item_recommend_postion);
            if (positionV != null){
                positionV.setText(recommendData.getAddress());
            }
            TextView desV = newView.findViewById(R.id.list_item_recommend_des);
            if (desV != null){
                String content = String.format("共%d个详情",recommendData.getScount());
                // In mode 0 the count is wrapped in a red font tag, e.g. 共<font
                // color='#FF0000'>12</font>个详情, which Html.fromHtml renders in colour; other modes
                // pass the plain text through the same call.
                desV.setText(Html.fromHtml(ThemeManager.getInstane().getRecommendMode() == 0 ? String.format("共<font color='#FF0000'>%d</font>个详情", recommendData.getScount()) : content));
            }
            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyAdapter.this.getContext(), DetailsActivity.class);
                    // The key ScenicId matches the extra the scenic fragments read from their host
                    // activity's intent.
                    intent.putExtra("ScenicId", recommendData.getId());
                    MyAdapter.this.getContext().startActivity(intent);
                }
            });
            // Mode 2 makes square cells sized to fit three per row after subtracting 54 dp: for a
            // 1080-px window where dp2px(54) is 162, each side is (1080 - 162) / 3 = 306 px.
            if (m_nWindowsWidth != 0 && recommendMode == 2) {
                int nWidth = (m_nWindowsWidth - UITools.dp2px(54)) / 3;
                newView.getLayoutParams().width = nWidth;
                newView.getLayoutParams().height = nWidth;
            }
            return newView;
        }
    }
}
