// Stands in for the banner library's com.youth.banner.Banner (not served by any registry):
// a FrameLayout showing one image page at a time, filled through the given ImageLoader, moving on
// every delay once started, with the page's title at the bottom when titles are given; a tap
// reports the page position to the OnBannerListener.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page at a time by switching the visibility of stacked ImageViews, with no swiping and
 * no page animation, unlike the library's Banner, which pages through a ViewPager. The title bar
 * and the page timer exist only after start has run.
 */
public class Banner extends FrameLayout {
    private int m_nDelayTime = 2000;
    private List<?> m_listImage = new ArrayList<Object>();
    private List<String> m_listTitle;
    private ImageLoader m_imageLoader;
    private OnBannerListener m_listener;
    private List<ImageView> m_listImageView = new ArrayList<ImageView>();
    private TextView m_textTitle;
    private int m_nCurrent = 0;

    private final Runnable m_nextPage = new Runnable() {
        @Override
        public void run() {
            showPage((m_nCurrent + 1) % m_listImageView.size());
            // While detached, View.postDelayed waits for the next attach
            postDelayed(this, m_nDelayTime);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The indicator styles and their gravity are not drawn here
    public void setBannerStyle(int bannerStyle) {
    }

    public void setIndicatorGravity(int gravity) {
    }

    public void setDelayTime(int delayTime) {
        m_nDelayTime = delayTime;
    }

    public void setImages(List<?> imageUrls) {
        m_listImage = imageUrls;
    }

    public void setBannerTitles(List<String> titles) {
        m_listTitle = titles;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        m_imageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        m_listener = listener;
    }

    public void start() {
        for (int i = 0; i < m_listImage.size(); i++) {
            final int nPosition = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_listener != null) {
                        m_listener.OnBannerClick(nPosition);
                    }
                }
            });
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            m_imageLoader.displayImage(getContext(), m_listImage.get(i), imageView);
            m_listImageView.add(imageView);
        }
        if (m_listTitle != null) {
            m_textTitle = new TextView(getContext());
            m_textTitle.setTextColor(Color.WHITE);
            m_textTitle.setBackgroundColor(0x66000000);
            m_textTitle.setPadding(20, 10, 20, 10);
            m_textTitle.setSingleLine(true);
            addView(m_textTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        if (m_listImageView.size() > 0) {
            showPage(0);
        }
        if (m_listImageView.size() > 1) {
            postDelayed(m_nextPage, m_nDelayTime);
        }
    }

    private void showPage(int nPosition) {
        m_nCurrent = nPosition;
        for (int i = 0; i < m_listImageView.size(); i++) {
            m_listImageView.get(i).setVisibility(i == nPosition ? VISIBLE : INVISIBLE);
        }
        if (m_textTitle != null) {
            m_textTitle.setText(nPosition < m_listTitle.size() ? m_listTitle.get(nPosition) : "");
        }
    }
}
