/*
 * Scenic-spot search screen. Text in the edit box is matched against the SCENIC_SEARCH_BEAN table
 * with a LIKE pattern, and each match's id is turned into a full ScenicSpotBean, read from the
 * database or else built from an assets JSON text and saved. m_nLayoutType decides which pane
 * refreshView shows: the saved search-history rows or the result ListView, which MyAdapter fills
 * from m_listScenicSpotBean. Searches run only from the focus-loss listener, so the clearFocus
 * calls made on keyboard hide, on scrolling and on tapping the history pane are what start a
 * search. Tapping a history row reruns its text directly, and its delete button removes the row.
 */
package com.pridetix.longteng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.base.SoftKeyBoardListener;
import com.pridetix.longteng.bean.ScenicSearchBean;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.longteng.bean.SearchHistoryBean;
import com.pridetix.longteng.control.scoreView;
import com.pridetix.tools.SQLiteManager;
import com.pridetix.tools.ThemeManager;
import com.pridetix.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchScenicActivity extends MBaseActivity
{
    /**
     * Layout-type codes. INPUT_SEARCH_TYPE is also the type saved with every history row, and
     * refreshView queries for it as the string "0", so the two must stay equal.
     */
    @SuppressWarnings({"unused", "RedundantFieldInitialization"})
    final int INPUT_SEARCH_TYPE = 0;
    final int SEARCH_TYPE = 1;
    final int SEARCH_RESULT_TYPE = 2;
    /**
     * Current pane. It starts on the history pane, and refreshView has branches only for
     * INPUT_SEARCH_TYPE and SEARCH_RESULT_TYPE.
     */
    int m_nLayoutType = INPUT_SEARCH_TYPE;

    EditText m_edit;
    /**
     * Text of the last search that ran. It starts as null, so the first search always runs.
     * Setting it to "" forces a rerun of the same text.
     */
    String m_strLastSearch;

    /**
     * Parent of the whole history pane; refreshView hides or shows it as one unit.
     */
    LinearLayout m_searchHistoryParent;
    /**
     * Container that the history rows are inflated into.
     */
    LinearLayout m_searchHistory;
    ListView m_searchListView;  // 查询的结果用这个列表显示

    MyAdapter m_myAdapter;
    /**
     * Backing list shared with m_myAdapter. It is changed in place, and notifyDataSetChanged is
     * then called on the adapter.
     */
    List<ScenicSpotBean> m_listScenicSpotBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate so that it applies to the views inflated next.
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_scenic);

        bindView();
    }

    private void bindView()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        m_edit = findViewById(R.id.search_edit);
        m_edit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the search key is handled here. Returning false leaves the editor's default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // This only hides the keyboard. The search itself follows from focus loss.
                    imm.hideSoftInputFromWindow(m_edit.getWindowToken(),0);
                }
                return false;
            }
        });

        Button button = findViewById(R.id.search_clear_edit);
        // The button has two roles: with an empty box it closes the screen; otherwise it clears
        // the text and goes back to the history pane.
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 如果为空则关闭本界面
                String str = m_edit.getText().toString();
                if (TextUtils.isEmpty(str))
                {
                    finish();
                }
                else
                {
                    m_edit.setText("");
                    // Clearing the last search lets the same text be searched again after it is
                    // retyped.
                    m_strLastSearch = "";
                    // The pane is rebuilt only when it changes, so a clear on the history pane
                    // does not reinflate every row.
                    if (m_nLayoutType != INPUT_SEARCH_TYPE)
                    {
                        m_nLayoutType = INPUT_SEARCH_TYPE;
                        refreshView();
                    }
                }
            }
        });
        m_edit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // A search runs whenever the box loses focus with non-empty text; handleSearch
                // drops repeats of the previous text.
                if (!hasFocus)
                {
                    String str = m_edit.getText().toString();
                    if (!TextUtils.isEmpty(str))
                    {
                        handleSearch();
                    }
                }
            }
        });
        m_searchHistory = findViewById(R.id.search_history_layout);
        m_searchHistory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing focus here starts the search through the focus listener above.
                m_edit.clearFocus();    // 去除焦点隐藏输入法
            }
        });

        m_searchListView = findViewById(R.id.search_history_listView);
        m_searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change, such as starting a fling, clears focus and so starts a
                // search if text is present.
                m_edit.clearFocus();    // 去除焦点隐藏输入法
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        m_listScenicSpotBean = new ArrayList<>();
        // MyAdapter inflates this row layout for every item.
        m_myAdapter = new MyAdapter(SearchScenicActivity.this, R.layout.list_item_travel_collect_mode1, m_listScenicSpotBean);
        m_searchListView.setAdapter(m_myAdapter);

        m_searchHistoryParent = findViewById(R.id.search_history_layout_parent);

        // 判断软键盘的显示和隐藏
        SoftKeyBoardListener.setListener(SearchScenicActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener()
        {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // A hidden keyboard clears focus, which runs the search. This is how the
                // keyboard's search key leads to results.
                m_edit.clearFocus();    // 去除焦点隐藏输入法
            }
        });
    }

    private void handleSearch()
    {
        // 检查是不是和上次查询的相同
        String str = m_edit.getText().toString();
        // If str is "" and the last search was also "", nothing runs. A null m_strLastSearch never
        // equals str.
        if (str.equals(m_strLastSearch))
        {
            return;
        }
        m_strLastSearch = str;

        // 记录搜索的内容
        SearchHistoryBean bean = new SearchHistoryBean(str, INPUT_SEARCH_TYPE);
        // The history row is saved before the query, so searches that find nothing are still
        // recorded.
        bean.save();

        // 搜索内容
        String strSql = "SELECT * FROM SCENIC_SEARCH_BEAN WHERE S_NAME LIKE ?";
        // The term is wrapped in % on both sides and passed as a bound argument, so "lake" matches
        // any S_NAME containing "lake". Any % or _ the user types keeps its LIKE meaning.
        List<ScenicSearchBean> list = ScenicSearchBean.findWithQuery(ScenicSearchBean.class, strSql, "%" + str + "%");
        // With no match, the pane and the previous results stay as they were, and a "nothing
        // found" toast is shown.
        if (list.size() > 0)
        {
            handleHistoryData(list);
            m_nLayoutType = SEARCH_RESULT_TYPE;
            refreshView();
        }
        else
        {
            showToast("什么都没有找到");
        }
    }

    private void handleHistoryData(List<ScenicSearchBean> list)
    {
        // Old results are cleared, so each search replaces the list rather than adding to it.
        if (m_listScenicSpotBean.size() > 0)
        {
            m_listScenicSpotBean.clear();
        }
        // 更新景区数据列表
        for (int i = 0; i<list.size(); i++)
        {
            ScenicSearchBean bean = list.get(i);
            String scenicId = bean.getStrId();
            // Items are appended in query order. An id that cannot be resolved is skipped, so the
            // list can be shorter than the number of matches.
            initScenicData(scenicId);
        }

        // The adapter is notified once, after all appends are done.
        m_myAdapter.notifyDataSetChanged();
    }

    private void initScenicData(String scenicId)
    {
        // The id string must be a decimal integer; for example "12" looks up scenic spot 12.
        ScenicSpotBean scenicSpotBean = SQLiteManager.ScenicSpotBeanById(Integer.parseInt(scenicId));
        if (scenicSpotBean == null)
        {
            // 如果数据库中没有则从本地assets文件中查找
            String strData = Tools.getAssetsTxt(SearchScenicActivity.this, "getscenicV" + scenicId);
            if (TextUtils.isEmpty(strData))
            {
                return;
            }

            // 保存到列表中
            try
            {
                JSONObject obj = new JSONObject(strData);
                scenicSpotBean = new ScenicSpotBean(obj);
                // The bean built from assets is saved to the database with save() before it joins
                // the results.
                scenicSpotBean.save();  // 插入数据库
                m_listScenicSpotBean.add(scenicSpotBean);

            }
            catch (JSONException e)
            {
                // Malformed JSON only logs the error. The item is left out and the other results
                // carry on.
                e.printStackTrace();
            }
        }
        else
        {
            m_listScenicSpotBean.add(scenicSpotBean);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The screen is rebuilt on every resume, so the history pane shows rows saved or deleted
        // since it was last drawn.
        refreshView();
    }

    private void refreshView()
    {
        if (m_nLayoutType == INPUT_SEARCH_TYPE)
        {
            m_searchListView.setVisibility(View.GONE);
            m_searchHistoryParent.setVisibility(View.VISIBLE);
            // Old rows are removed first; otherwise every refresh would add a second copy of each
            // row.
            if (m_searchHistory.getChildCount() > 0)
            {
                m_searchHistory.removeAllViews();
            }
            // 从数据库中读取 查询为 INPUT_SEARCH_TYPE 的搜索历史记录
            String[] param= {"0"}; //只查询 INPUT_SEARCH_TYPE 类型的筛选条件
            List<SearchHistoryBean> list = SearchHistoryBean.find(SearchHistoryBean.class, "n_search_type=?", param);
            for (int i = 0; i<list.size(); i++)
            {
                final SearchHistoryBean searchHistoryBean = list.get(i);

                View view = View.inflate(this, R.layout.list_item_search_history, null);
                TextView textView = view.findViewById(R.id.search_history_name);
                textView.setText(searchHistoryBean.getSearchName());
                // 添加删除按钮
                ImageButton imageButton = view.findViewById(R.id.search_history_delete);
                imageButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 删除数据对象
                        searchHistoryBean.delete();
                        // 刷新界面
                        refreshView();
                    }
                });
                // 点击View则显示本的搜索结果
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 开始搜索
                        m_edit.setText(searchHistoryBean.getSearchName());
                        // The last search is reset so that handleSearch runs even when this text
                        // was the previous search. A match switches to the result pane.
                        m_strLastSearch  = "";  // 清空上次记录
                        handleSearch();
                    }
                });

                m_searchHistory.addView(view);
            }
        }
        else if (m_nLayoutType == SEARCH_RESULT_TYPE)
        {
            // The result pane replaces the history pane; the list content was already set by
            // handleHistoryData.
            m_searchListView.setVisibility(View.VISIBLE);
            m_searchHistoryParent.setVisibility(View.GONE);
        }
    }

    /**
     * Raw ArrayAdapter over ScenicSpotBean items; each row shows grade, image, name, score,
     * address and detail count.
     */
    public class MyAdapter extends ArrayAdapter
    {
        private final int m_layoutId;
        private Context m_context;
        public MyAdapter(Context context, int textViewResourceId, List<ScenicSpotBean> objects)
        {
            super(context, textViewResourceId, objects);
            m_context    =   context;
            m_layoutId        =   textViewResourceId;
        }
        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
        {
            final ScenicSpotBean recommendData = (ScenicSpotBean)getItem(position);
            //获取item布局
            View view;
            // convertView is not reused, so a new row view is inflated on every call.
            view = LayoutInflater.from(getContext()).inflate(m_layoutId, parent, false);

            TextView ScenicLevel = view.findViewById(R.id.list_item_recommend_5A);
            int nMode = ThemeManager.getInstane().getRecommendMode();
            // Every view lookup is null-checked, so a row layout may leave out any of these views.
            if (ScenicLevel != null)
            {
                String sLevel = recommendData.getGrade();

                // Grade "5" is shown as "5A". A null, empty or "0" grade hides the badge.
                if (sLevel != null  &&  sLevel.length() > 0  &&  !sLevel.equals("0"))
                {
                    ScenicLevel.setText(sLevel + "A");
                    if (nMode == 3)
                    {
                        // In recommend mode 3, the badge background is set to alpha 180 of 255.
                        ScenicLevel.getBackground().setAlpha(180);
                    }
                }
                else
                {
                    ScenicLevel.setVisibility(View.GONE);
                }
            }

            ImageView imageView = view.findViewById(R.id.list_item_recommend_image);
            if (imageView != null)
            {
                String strUrl = recommendData.getSquarePicUrl();
                if (strUrl != null  &&  strUrl.length() > 0)
                {
                    // The theme's image suffix is appended to the picture URL.
                    strUrl += ThemeManager.getInstane().getRecommendImageUrl();
                    float density = Resources.getSystem().getDisplayMetrics().density;

                    // Mode 4 crops the image to a circle. Other modes use 10 dp rounded corners,
                    // converted with the system density, so a density of 3.0 gives a 30 px radius.
                    if (nMode == 4)
                    {
                        Glide.with(getContext()).load(strUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
                    }
                    else
                    {
                        Glide.with(getContext()).load(strUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners((int)(density*10)))).into(imageView);
                    }
                }
            }

            TextView nameText = view.findViewById(R.id.list_item_recommend_name);
            if (nameText != null)
            {
                nameText.setText(recommendData.getSName());
            }

            scoreView scoreBar = view.findViewById(R.id.list_item_recommend_scoreView);
            if (scoreBar != null)
            {
                scoreBar.setScore(recommendData.getScore());
            }

            TextView postionText = view.findViewById(R.id.list_item_recommend_postion);
            if (postionText != null)
            {
                postionText.setText(recommendData.getAddress());
            }

            TextView des = view.findViewById(R.id.list_item_recommend_des);
            if (des != null)
            {
                // The text reads "共N个详情" with the detail count. In recommend mode 0 the number is
                // wrapped in a red font tag, which Html.fromHtml renders.
                String strDes = String.format("共%d个详情",recommendData.getScount());
               // 设置字体颜色
                if (ThemeManager.getInstane().getRecommendMode() == 0)
                {
                    strDes = String.format("共<font color='#FF0000'>%d</font>个详情",recommendData.getScount());
                }
                des.setText(Html.fromHtml(strDes));
            }


            // Tapping a row opens DetailsActivity and passes the spot's id as "ScenicId".
            view.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    Intent intent=new Intent(getContext(),DetailsActivity.class);
                    intent.putExtra("ScenicId", recommendData.getScenicId());
                    getContext().startActivity(intent);
                }
            });
            return view;
        }
    }

    @Override
    public void setMyTheme()
    {
        // The NoActionBar theme is used because bindView installs its own Toolbar as the action
        // bar.
        setTheme(ThemeManager.getInstane().getNoActionBarStyleTheme());
    }
}
