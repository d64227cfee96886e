/*
 * Binds each discover-feed item to a freshly inflated row: a cover picture, a title, the author's
 * name and avatar, and a zan count with a toggle icon. The current user id is read once in the
 * constructor and compared with each item's uid, so the user's own posts show a local name string
 * and head icon instead of server data. Tapping the icon calls handleZan, which sends the change
 * to the server on a new thread and updates the item and row at once. Tapping the row stores the
 * item in GlobalDataManager and then opens DiscoverDetailsActivity.
 */
package com.bl.huangjinchengbba.adapter;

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

import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.DataManager.DiscoverDesData;
import com.bl.huangjinchengbba.R;
import com.bl.huangjinchengbba.activity.DiscoverDetailsActivity;
import com.bl.manager.GlobalDataManager;
import com.bl.manager.HttpManager;
import com.bl.tools.Tools;
import com.bl.tools.UITools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Map;

public class DiscoverConnentAdapter extends ArrayAdapter {
    /**
     * Layout resource id, inflated once per getView call.
     */
    int m_resource;
    /**
     * User id read from shared preferences when the adapter is built; it is not re-read if the
     * stored id changes later.
     */
    String m_strUserId;

    public DiscoverConnentAdapter(Context context, int resource, List<?> objects) {
        super(context, resource, objects);
        m_resource = resource;
        m_strUserId = BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each row's views,
        // listeners and image loads belong only to that call.
        View view = LayoutInflater.from(getContext()).inflate(m_resource, parent, false);
        final DiscoverDesData discoverDesData = (DiscoverDesData) getItem(position);

        // Picture Url
        ImageView imageView = view.findViewById(R.id.list_item_discover_image);
        // The cover picture is the fstphoto URL; when that is empty the code falls back to the URL
        // inside the item's photo object.
        String strUrl = discoverDesData.getFstphoto();
        if (TextUtils.isEmpty(strUrl)) {
            strUrl = discoverDesData.getPhoto().getPhoto();
        }
        strUrl = Tools.handleImageUrl(strUrl);
        // If the processed URL is empty, no load is started and the image view keeps whatever the
        // layout gives it.
        if(!TextUtils.isEmpty(strUrl)) {
            Glide.with(getContext()).load(strUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(UITools.dp2px(4)))).into(imageView);
        }

        // Des
        TextView textView = view.findViewById(R.id.list_item_discover_des);
        textView.setText(discoverDesData.getTitle());

        // Name
        textView = view.findViewById(R.id.list_item_discover_name);
        // bIsMine drives both the name and the avatar below.
        boolean bIsMine = m_strUserId.equals(discoverDesData.getUid());
        String strName = bIsMine ? getContext().getResources().getString(R.string.user_name) : discoverDesData.getUsername();
        textView.setText(strName);

        // Head Url
        strUrl = discoverDesData.getHeadphoto();
        // Typed as Object because the Glide call below receives either this string or a drawable
        // id (boxed to Integer), depending on bIsMine.
        final Object headUrl = Tools.handleImageUrl(strUrl);
        imageView = view.findViewById(R.id.list_item_discover_head);
        Glide.with(getContext()).load(bIsMine ? R.drawable.icon_head : headUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);

        // Zan count
        final String cur_user_zan = discoverDesData.getCur_user_zan();
        final TextView textZan = view.findViewById(R.id.list_item_discover_collect_count);
        final ImageView zanImage = view.findViewById(R.id.list_item_discover_collect);
        // An empty cur_user_zan hides both the count and the icon, and no click listener is
        // attached.
        if (TextUtils.isEmpty(cur_user_zan)){
            textZan.setVisibility(View.GONE);
            zanImage.setVisibility(View.GONE);
        } else {
            textZan.setText(discoverDesData.getZannum());
            // zan state
            boolean bZan = !discoverDesData.getCur_user_zan().equals("0");
            setZan(zanImage, bZan);
            zanImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleZan(discoverDesData, zanImage, textZan);
                }
            });
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras; the selected item is handed over by storing it in
                // GlobalDataManager before the activity starts.
                GlobalDataManager.getInstance().setCurDiscoverDesData(discoverDesData);
                Intent intent = new Intent(getContext(), DiscoverDetailsActivity.class);
                getContext().startActivity(intent);
            }
        });
        return view;
    }

    private void handleZan(final DiscoverDesData discoverDesData, ImageView zanImage, TextView zanText){
        // isZan is true when the current state is "0", meaning this tap adds a zan; otherwise it
        // removes one.
        final boolean isZan = discoverDesData.getCur_user_zan().equals("0");
        // 服务器
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on its own thread and its result is not read, so the local
                // state below changes without waiting for the server.
                Map<String, String> mapParams = HttpManager.getBaseParams();
                mapParams.put("enctype", "get");
                if (isZan) {
                    mapParams.put("action", "user_found_zan");
                } else {
                    mapParams.put("action", "user_found_unzan");
                }
                mapParams.put("uid", BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
                mapParams.put("tguid", discoverDesData.getUid());
                mapParams.put("fdid", discoverDesData.getFid());
                HttpManager.getwebinfo(HttpManager.HTTP_HEAD, mapParams, "GET");
            }
        });
        thread.start();
        // 改变本地
        discoverDesData.setCur_user_zan(isZan ? "1" : "0");
        // 界面变化
        setZan(zanImage, isZan);
        String strZan = discoverDesData.getZannum();
        if (!TextUtils.isEmpty(strZan)) {
            // Example: zannum "5" with isZan true becomes 6, which is written both to the text
            // view and back into the item; an empty zannum leaves the count untouched.
            int nZaNum = Integer.parseInt(strZan);
            if (isZan) {
                nZaNum++;
            } else {
                nZaNum--;
            }
            strZan = "" + nZaNum;
            zanText.setText(strZan);
            discoverDesData.setZannum(strZan);
        }
    }

    /**
     * Chooses the selected or unselected zan drawable.
     */
    private void setZan(ImageView zanImge, boolean bZan){
        zanImge.setImageResource(bZan ? R.drawable.icon_sel_zan:R.drawable.icon_un_zan);
    }
}
