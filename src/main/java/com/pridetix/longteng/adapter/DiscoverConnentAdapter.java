/*
 * Builds one list row per DiscoverDesData item, showing its cover image, title, author name, head
 * image and zan state. Tapping the row stores the item in GlobalDataManager and then opens
 * DiscoverDetailsActivity. Tapping the zan button runs handleZan. handleZan sends the toggle
 * request on a background thread and updates the item and the row at once, without waiting for a
 * reply. The current user id is read once, when the adapter is built. Each row compares it with
 * the item's uid to pick the own-name string and a fixed head icon.
 */
package com.pridetix.longteng.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.DataManager.DiscoverDesData;
import com.pridetix.longteng.R;
import com.pridetix.longteng.activity.DiscoverDetailsActivity;
import com.bl.manager.GlobalDataManager;
import com.bl.manager.HttpManager;
import com.pridetix.tools.Tools;
import com.pridetix.tools.UITools;

import java.util.List;
import java.util.Map;

public class DiscoverConnentAdapter extends ArrayAdapter {

    int             m_resource;
    /**
     * Read once in the constructor and compared with each item's uid in getView. It must be
     * non-null, because getView calls equals on it.
     */
    String          m_strUserId;

    public DiscoverConnentAdapter(Context context, int resource, List<?> objects) {
        super(context, resource, objects);

        m_resource = resource;

        m_strUserId = BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Each call inflates a fresh row, so the listeners and images set below belong to a view
        // that no other position shares.
        View view = LayoutInflater.from(getContext()).inflate(m_resource, parent, false);

        final DiscoverDesData desData = (DiscoverDesData) getItem(position);

        ImageView imageView = view.findViewById(R.id.list_item_discover_image);
        String strFstPhot = desData.getFstphoto();
        // The first photo wins. The nested photo object is used only when fstphoto is null or
        // empty.
        String strUrl = TextUtils.isEmpty(strFstPhot) ? desData.getPhoto().getPhoto() : strFstPhot;
        strUrl = Tools.handleImageUrl(strUrl);
        // Glide runs only for a non-empty URL; otherwise the image view keeps whatever its layout
        // sets.
        if (!TextUtils.isEmpty(strUrl)) {
            Glide.with(getContext()).load(strUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(UITools.dp2px(4.0f)))).into(imageView);
        }

        TextView textView =  view.findViewById(R.id.list_item_discover_des);
        textView.setText(desData.getTitle());

        // True when the item was posted by the current user.
        boolean bUser = m_strUserId.equals(desData.getUid());

        textView =  view.findViewById(R.id.list_item_discover_name);
        textView.setText(bUser ? getContext().getResources().getString(R.string.user_name) : desData.getUsername());

        String strHeadPhoto = desData.getHeadphoto();
        strHeadPhoto = Tools.handleImageUrl(strHeadPhoto);
        ImageView headView =  view.findViewById(R.id.list_item_discover_head);
        // The user's own posts load the local icon_head drawable instead of the remote head photo.
        // Both are cropped to a circle.
        Glide.with(getContext()).load(bUser ? R.drawable.icon_head : strHeadPhoto).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headView);

        final String strCurUserZan = desData.getCur_user_zan();
        final TextView zanTextView = view.findViewById(R.id.list_item_discover_collect_count);

        final ImageView zanImageView = view.findViewById(R.id.list_item_discover_collect);
        // An empty cur_user_zan hides both the count and the button, so that item cannot be
        // toggled.
        if (TextUtils.isEmpty(strCurUserZan)) {
            zanTextView.setVisibility(View.GONE);
            zanImageView.setVisibility(View.GONE);
        } else {
            zanTextView.setText(desData.getZannum());
            // Any value other than "0" shows the selected icon.
            setZan(zanImageView, !desData.getCur_user_zan().equals("0"));

            zanImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    handleZan(desData, zanImageView, zanTextView);
                }
            });
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The intent carries no extras, so the item must be stored here before the
                // activity starts.
                GlobalDataManager.getInstance().setCurDiscoverDesData(desData);
                Intent intent = new Intent(getContext(), DiscoverDetailsActivity.class);
                getContext().startActivity(intent);

            }
        });


        return view;
    }

    private void handleZan(final DiscoverDesData desData, ImageView zanImageView, TextView zanNumView) {
        // True when the current state is "0", meaning this tap sends user_found_zan and raises the
        // count.
        final boolean isZan = desData.getCur_user_zan().equals("0");

        // The return value of getwebinfo is discarded. The state and count below change locally
        // whether or not the request succeeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取公共的参数
                Map<String, String> params = HttpManager.getBaseParams();
                params.put("enctype", "get");
                if (isZan) {
                    params.put("action", "user_found_zan");
                } else {
                    params.put("action", "user_found_unzan");
                }
                params.put("uid", BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
                params.put("tguid", desData.getUid());
                params.put("fdid", desData.getFid());


                HttpManager.getwebinfo(HttpManager.HTTP_HEAD, params, "GET");
            }
        }).start();

        // Writing the flipped state back to the item makes the next tap send the opposite action.
        desData.setCur_user_zan(isZan ? "1" : "0");
        setZan(zanImageView, isZan);

        // The shown count already holds earlier toggles, so it is the base for the next one
        String strNum = zanNumView.getText().toString();
        if (!TextUtils.isEmpty(strNum)) {
            // The count text must be a plain integer. For example, "12" becomes "13" on a zan and
            // "11" on an unzan. The new value is also stored in the item, so a rebuilt row shows
            // it.
            int nZanNum = Integer.parseInt(strNum);
            if (isZan) {
                nZanNum++;
            } else {
                nZanNum--;
            }
            zanNumView.setText("" + nZanNum);
            desData.setZannum("" + nZanNum);
        }
    }



    /**
     * Maps the selected flag to one of two drawables. The flip logic above depends on this for the
     * visible state.
     */
    private void setZan(ImageView imageView, boolean isSelect) {
        imageView.setImageResource(isSelect ? R.drawable.icon_sel_zan : R.drawable.icon_un_zan);
    }

}
