/*
 * Builds the header of a recommendation list from two bundled asset texts. One is a JSON array of
 * entries, parsed once into m_recommendData; the other is a guide JSON used by the tourist-guide
 * carousel. After inflating its layout, construction fills the sections in a fixed order: top
 * carousel, fun-travel row, guide carousel, traveler picks, hot sights grid, then the scenic
 * title. ThemeManager flags can hide or skip each section, and each section picks its entries by
 * their recommend-head number. Entry taps open DetailsActivity and guide taps open WebActivity.
 * Sizes and title dots need m_activity, which only the Activity constructor sets before building.
 */
package com.bl.huangjinchengbba.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridetix.longteng.DataManager.RecommendData;
import com.pridetix.longteng.DataManager.TouristGuideData;
import com.bl.huangjinchengbba.R;
import com.bl.huangjinchengbba.activity.DetailsActivity;
import com.bl.huangjinchengbba.activity.WebActivity;
import com.bl.tools.ThemeManager;
import com.bl.tools.Tools;
import com.bl.tools.UITools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendHeadView extends LinearLayout {
    /**
     * Host activity, used to read the screen size and to resolve the themed dot images; it is null
     * when the view is built from XML, so widths fall back to 200 px and the dots stay unset.
     */
    Activity m_activity;
    /**
     * Sets m_activity before initView so the sections built during construction can measure the
     * screen.
     */
    public RecommendHeadView(Context context,Activity activity) {
        super(context);
        m_activity = activity;
        initView(context);
    }

    public RecommendHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Holds every parsed entry from the recommendHead asset in file order; each section filters it
     * by getRecommendHead.
     */
    List<RecommendData> m_recommendData;
    private void initView(Context context)
    {
        m_recommendData = new ArrayList<>();
        String recoString = Tools.getAssetsTxt(getContext(),"recommendHead");
        // An empty or missing asset returns before the layout is inflated, leaving this view with
        // no children at all.
        if(TextUtils.isEmpty(recoString))
            return;
        // On a JSONException, the entries parsed before the bad element stay in the list and
        // construction goes on with them.
        try {
            JSONArray array = new JSONArray(recoString);
            for (int nIndex=0;nIndex<array.length();nIndex++){
                JSONObject recommendObject = (JSONObject) array.get(nIndex);
                if(recommendObject!=null){
                    RecommendData  recommendData = new RecommendData(recommendObject);
                    m_recommendData.add(recommendData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The section builders below look up child views by id, so the layout must be inflated
        // into this view first.
        LayoutInflater.from(context).inflate(R.layout.view_recommend_head, this,true);
        initBanner();
        initInterstingTravel();
        initTouristGuidel();
        initFriendRecommend();
        initHotRecommend();
        initRecommend();
    }

    private void initRecommend(){
        // Only adds the section title; no entries are placed under it here.
        if (ThemeManager.getInstane().isShowRecommend()){
            LinearLayout recommendHead = findViewById(R.id.recommend_head_recommend_name);
            recommendHead.addView(getHeadName("景区推荐"));
        }
    }

    private void initHotRecommend()
    {
        // When the theme turns this section off it is hidden; otherwise it lists the entries with
        // recommend-head 4.
        if (!ThemeManager.getInstane().isTopRecommendShow(ThemeManager.HOT)) {
            LinearLayout hotRoot = findViewById(R.id.recommend_head_hot);
            hotRoot.setVisibility(GONE);
            return;
        }
        LinearLayout hotLayout = findViewById(R.id.recommend_head_hot_head);
        hotLayout.addView(getHeadName("热门景点"));
        List<RecommendData> hotList =  getRecommendDataListByHeadMode(4);
        // Width comes from the display size minus 42 dp; without an activity rect stays empty,
        // rect.right is 0 and the fixed 200 px is used.
        Rect rect = new Rect();
        int nWidth = 200;
        if(m_activity!=null) {
            m_activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
        }
        if(rect.right==0)
        {
            nWidth = 200;
        }
        else {
            nWidth = rect.right-UITools.dp2px(42);
        }
        GridLayout hotGridLayout  = findViewById(R.id.recommend_head_hot_connent);
        for (int nIndex=0;nIndex<hotList.size();nIndex++)
        {
            final RecommendData recommendData = hotList.get(nIndex);
            View hotItem = inflate(getContext(),R.layout.list_item_recommend_mode3,null);
            ImageView imageView = hotItem.findViewById(R.id.list_item_recommend_image);
            String strSquareUrl =recommendData.getSquarePicUrl();
            // The first tile asks the image server for a wide crop and the rest for a smaller one,
            // matching the larger first cell.
            String strParam = nIndex==0?"?x-oss-process=image/resize,w_492,h_180,m_fill/quality,q_80":"?x-oss-process=image/resize,w_320,h_204,m_fill/quality,q_80";
            Glide.with(getContext()).load(strSquareUrl+strParam).apply(RequestOptions.bitmapTransform(new RoundedCorners(UITools.dp2px(10)))).into(imageView);
            TextView tvGrade = hotItem.findViewById(R.id.list_item_recommend_5A);
            String strGrade = recommendData.getGrade();
            // Null, empty or "0" hide the badge; a grade such as "5" shows "5A" over its
            // background drawn at alpha 180 of 255.
            if(strGrade==null||strGrade.length()<=0||strGrade.equals("0")) {
                tvGrade.setVisibility(GONE);
            }
            else {
                tvGrade.setText(strGrade+"A");
                tvGrade.getBackground().setAlpha(180);
            }
            TextView tvName = hotItem.findViewById(R.id.list_item_recommend_name);
            tvName.setText(recommendData.getSName());
            hotItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpActivity(recommendData);
                }
            });
            // The first item spans both columns of row 0; the rest fill two columns
            int rowSeq = (int)Math.ceil((nIndex+1)/2);
            // Integer division makes the ceil a no-op, so index 1 lands in row 1 column 0, index 2
            // in row 1 column 1, and index 3 in row 2 column 0; index 0 is then forced to row 0
            // column 0.
            int columnSeq = (nIndex+1)%2;
            if(nIndex==0)
            {
                rowSeq=0;
                columnSeq = 0;
            }
            int nColumnSize=1;
            if(nIndex==0) {
                nColumnSize = 2;
            }
            GridLayout.Spec rowSpec = GridLayout.spec(rowSeq,  1.0f);
            GridLayout.Spec columnSpec = GridLayout.spec(columnSeq, nColumnSize, 1.0f);

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec,columnSpec);
            // With rect.right 1080 and dp2px(42) returning 126, nWidth is 954. The first tile is
            // then 954 wide and 349+126 = 475 high, from 954*120/328. The others are 477 wide and
            // 304+126 = 430 high, from 477*102/160.
            if(nIndex==0)
            {
                layoutParams.width= nWidth;
                layoutParams.height=nWidth*120/328+UITools.dp2px(42);
            }
            else {
                layoutParams.width= nWidth/2;
                layoutParams.height=layoutParams.width*102/160+UITools.dp2px(42);
                // Odd indexes sit in column 0 and lean left, even ones sit in column 1 and lean
                // right, so each pair meets in the middle.
                switch (nIndex % 2) {
                    case 0:
                        layoutParams.setGravity(Gravity.RIGHT);
                        break;
                    case 1:
                        layoutParams.setGravity(Gravity.LEFT);
                        break;
                    default:
                        break;
                }
            }
            hotGridLayout.addView(hotItem,layoutParams);
        }
    }
    private void initFriendRecommend(){
        LinearLayout friendRecommendHead = findViewById(R.id.recommend_head_friend_recommend);
        // The title and the items go straight into the same head layout, stacked below it; the
        // entries come from recommend-head 3.
        if (!ThemeManager.getInstane().isTopRecommendShow("donkey_friend")) {
            friendRecommendHead.setVisibility(GONE);
            return;
        }
        friendRecommendHead.addView(getHeadName("驴友推荐"));
        List<RecommendData> friendRecommendList =  getRecommendDataListByHeadMode(3);

        for (int nIndex=0;nIndex<friendRecommendList.size();nIndex++)
        {
            final RecommendData recommendData = friendRecommendList.get(nIndex);
            View friendItem = inflate(getContext(),R.layout.recommend_head_friend_recommend,null);
            ImageView imageView = friendItem.findViewById(R.id.list_item_recommend_image);
            String strSquareUrl =recommendData.getSquarePicUrl();
            String strParam = "?x-oss-process=image/resize,w_204,h_204,m_fill/quality,q_80";
            Glide.with(getContext()).load(strSquareUrl+strParam).apply(RequestOptions.bitmapTransform(new RoundedCorners(UITools.dp2px(10)))).into(imageView);

            TextView tvName = friendItem.findViewById(R.id.list_item_recommend_name);
            tvName.setText(recommendData.getSName());

            TextView tvPostion = friendItem.findViewById(R.id.list_item_recommend_postion);
            tvPostion.setText(recommendData.getAddress());
            friendItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpActivity(recommendData);
                }
            });
            friendRecommendHead.addView(friendItem);
        }
    }
    private void initTouristGuidel(){
        // When the theme turns this section off it is hidden; otherwise its carousel is filled
        // from the touristGuide asset.
        if (!ThemeManager.getInstane().isTopRecommendShow("tourist_guidel")) {
            LinearLayout touristRoot = findViewById(R.id.recommend_head_tourist_guidel_layout);
            touristRoot.setVisibility(GONE);
            return;
        }

        LinearLayout touristGuidel = findViewById(R.id.recommend_head_tourist_guidel);
        touristGuidel.addView(getHeadName("旅游指南"));

        final List<TouristGuideData> guideList = new ArrayList<>();
        String guideString = Tools.getAssetsTxt(getContext(), "touristGuide");
        // An empty guide asset returns after the title is added, leaving the carousel
        // unconfigured.
        if(TextUtils.isEmpty(guideString))
            return;
        try {
            JSONObject jsonObject = new JSONObject(guideString);
            JSONArray imageList =  jsonObject.optJSONArray("carousels_text");
            if(imageList!=null)
            for (int nIndex=0;nIndex<imageList.length();nIndex++) {
                JSONObject guideJson = (JSONObject)imageList.get(nIndex);
                // Each carousel element is mapped to TouristGuideData by Gson through its JSON
                // text.
                TouristGuideData guideData = new Gson().fromJson(String.valueOf(guideJson), TouristGuideData.class);
                guideList.add(guideData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Banner touristBanner = findViewById(R.id.recommend_head_tourist_guidel_image);

        TouristGuideData firstGuideData = guideList.size()>0?guideList.get(0):null;
        List<String> imageUrl = new ArrayList<>();
        for (int nIndex=0;nIndex<guideList.size();nIndex++){
            // The URL list is built in the same order as guideList, so a click position indexes
            // straight back into guideList.
            imageUrl.add(guideList.get(nIndex).getImageUrl()+"?x-oss-process=image/resize,w_656,h_240,m_fill/quality,q_80");;

        }
        touristBanner.setBannerStyle(0);
        touristBanner.setIndicatorGravity(6);
        touristBanner.setDelayTime(3000);
        touristBanner.setImages(imageUrl);
        // Guide images get rounded corners of 10 dp, while the top carousel loads its images
        // without rounding.
        touristBanner.setImageLoader(new MyLoader(UITools.dp2px(10)));
        touristBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                TouristGuideData guideData = guideList.get(position);
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url",guideData.getUrl());
                getContext().startActivity(intent);
            }
        });
        touristBanner.start();

        // The height keeps a 120:328 ratio to the screen width minus 32 dp: a 1080-wide screen
        // with dp2px(32) at 96 gives 984*120/328 = 360. Without an activity the layout height is
        // left untouched.
        Rect rect = new Rect();
        int nHeight = 120/2;
        if(m_activity!=null) {
            m_activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
            nHeight = (rect.right-UITools.dp2px(32))*120/328;
            touristBanner.getLayoutParams().height=nHeight;
        }

    }
    private void initInterstingTravel(){
        // When the theme turns this section off it is hidden; otherwise it shows the first three
        // entries with recommend-head 1 under fixed labels.
        if (!ThemeManager.getInstane().isTopRecommendShow("interesting_travel")) {
            LinearLayout interestRoot = findViewById(R.id.recommend_head_interesting_travel_layou);
            interestRoot.setVisibility(GONE);
            return;
        }
        // Labels and descriptions are matched to entries by index, and there are exactly three of
        // them, so the loop stops at 3.
        String travelNames[]={"向导服务","当地体验","甄选路线",};
        String travelDes[]={"有趣有才有经验","融入当地深度游","当季热门特色游",};
        LinearLayout interestingTravel = findViewById(R.id.recommend_head_interesting_travel);
        interestingTravel.addView(getHeadName("趣旅行"));

        GridLayout gridLayout = findViewById(R.id.recommend_head_interrsting_travel_gridlayout);
        List<RecommendData> recommendDatas = getRecommendDataListByHeadMode(1);
        Rect rect = new Rect();
        int nWidth=200;
        if(m_activity!=null) {
            m_activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
        }
        if(rect.right==0)
        {
            nWidth=200;
        }
        else {
            nWidth = rect.right-UITools.dp2px(54);
        }
        // With fewer than three entries no item is added at all; with more than three, only the
        // first three are used.
        for(int nIndex=0;recommendDatas.size()>=3&&nIndex<3;nIndex++)
        {
            final RecommendData recommendData  =  recommendDatas.get(nIndex);
            View travelItem  = View.inflate(getContext(), R.layout.list_item_recommend_head_interesting_travel,null);
            TextView tvTravelName = travelItem.findViewById(R.id.recommedn_head_interesting_travel_1);
            TextView tvTravelDes = travelItem.findViewById(R.id.recommedn_head_interesting_travel_2);
            tvTravelName.setText(travelNames[nIndex]);
            tvTravelDes.setText(travelDes[nIndex]);
            ImageView imageView = travelItem.findViewById(R.id.list_item_recommend_image);

            // The corner radius of 30 dp is computed from the system display density here rather
            // than through UITools.
            float dp =  Resources.getSystem().getDisplayMetrics().density;
            String strSquareUrl =recommendData.getSquarePicUrl();
            String strParam = "?x-oss-process=image/resize,w_204,h_240,m_fill/quality,q_80";
            Glide.with(getContext()).load(strSquareUrl+strParam).apply(RequestOptions.bitmapTransform(new RoundedCorners((int)(dp*30)))).into(imageView);
            TextView tvName = travelItem.findViewById(R.id.list_item_recommend_name1);
            tvName.setText(recommendData.getSName());
            travelItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpActivity(recommendData);
                }
            });

            GridLayout.Spec rowSpec = GridLayout.spec(0, 1.0f);
            GridLayout.Spec columnSpec = GridLayout.spec(nIndex, 1.0f);

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec,columnSpec);
            // Each cell takes a third of the screen width minus 54 dp, and the left, center and
            // right gravity spreads the three cells across row 0.
            layoutParams.width= nWidth/3;
            switch (nIndex)
            {
                case 0:
                    layoutParams.setGravity(Gravity.LEFT);
                    break;
                case 1:
                    layoutParams.setGravity(Gravity.CENTER);
                    break;
                case 2:
                    layoutParams.setGravity(Gravity.RIGHT);
                    break;
            }
            gridLayout.addView(travelItem,layoutParams);
        }
    }
    /**
     * Fills the top carousel with the entries that have recommend-head 0. Images, titles and
     * entries are added together so that a click position indexes the matching entry.
     */
    void initBanner()
    {
        Banner banner = findViewById(R.id.recommend_head_banner);
        if (!ThemeManager.getInstane().isTopRecommendShow("scroll_image")) {
            banner.setVisibility(GONE);
            return;
        }
        List<String> imageUrl = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        final List<RecommendData> listBannerData =  new ArrayList<>();
        for (int nIndex=0;nIndex<m_recommendData.size();nIndex++){
            RecommendData recommendData = m_recommendData.get(nIndex);
            if(recommendData.getRecommendHead()==0) {
                imageUrl.add(recommendData.getSquarePicUrl());
                titles.add(recommendData.getSName());
                listBannerData.add(recommendData);
            }
        }
        banner.setBannerStyle(4);
        banner.setIndicatorGravity(6);
        banner.setDelayTime(3000);
        banner.setImages(imageUrl);
        banner.setBannerTitles(titles);
        banner.setImageLoader(new MyLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                RecommendData recommendData = listBannerData.get(position);
                jumpActivity(recommendData);
            }
        });
        banner.start();
    }

    /**
     * Starts DetailsActivity through the view's context with the entry id as "ScenicId"; every
     * entry tap in this header goes through here.
     */
    public void jumpActivity(RecommendData recommendData)
    {
        Intent intent = new Intent(getContext(), DetailsActivity.class);
        intent.putExtra("ScenicId",recommendData.getId());
        getContext().startActivity(intent);
    }
    /**
     * Glide loader for the Banner. The no-arg constructor leaves the radius at 0, which loads
     * images plain; any other radius rounds the corners by that many pixels.
     */
    private class MyLoader extends ImageLoader {
        int m_nRadius=0;
        public MyLoader()
        {

        }
        public MyLoader(int nRadius)
        {
            m_nRadius = nRadius;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if(m_nRadius==0)
                Glide.with(getContext()).load(path).into(imageView);
            else {
                Glide.with(getContext()).load(path).apply(RequestOptions.bitmapTransform(new RoundedCorners(m_nRadius))).into(imageView);
            }

        }
    }

    /**
     * Only stores the activity; the sections were already built in the constructor, so sizes and
     * dots set then are not recomputed.
     */
    public void setActivity(Activity activity)
    {
        m_activity=activity;
    }

    /**
     * Builds a section title row. The dots on both sides use the resource named "dot_theme" plus
     * the style mode, looked up only when m_activity is set.
     */
    private View getHeadName(String strName)
    {
        View view = View.inflate(getContext(),R.layout.list_item_recommend_head_name,null);
        ImageView imageLeft = view.findViewById(R.id.recommend_head_name_left);
        ImageView imageRight = view.findViewById(R.id.recommend_head_name_right);
        TextView textView = view.findViewById(R.id.recommend_head_name_text);
        textView.setText(strName);
        String strStype = "dot_theme"+ThemeManager.getInstane().getStyleMode();
        if(m_activity!=null) {
            int res = UITools.getRes(m_activity,strStype);
            imageLeft.setImageResource(res);
            imageRight.setImageResource(res);
        }
        return view;
    }
    /**
     * Returns a new list of the entries whose recommend-head equals mode, in asset order; it is
     * empty when none match.
     */
    private List<RecommendData> getRecommendDataListByHeadMode(int mode)
    {
        List<RecommendData> listRecommendData = new ArrayList<>();
        for (int nIndex=0;nIndex<m_recommendData.size();nIndex++){
            RecommendData recommend = m_recommendData.get(nIndex);
            if(recommend.getRecommendHead()==mode)
            {
                listRecommendData.add(recommend);
            }
        }
        return  listRecommendData;
    }
}
