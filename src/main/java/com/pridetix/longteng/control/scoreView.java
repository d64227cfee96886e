/*
 * Displays a rating as five icons plus a one-decimal text such as "3.7分". Each constructor
 * inflates the same layout and collects the five icons in order, so setScore can light them by
 * index and update the text. When the other-theme mode is 0, the text is also turned gray.
 */
package com.pridetix.longteng.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridetix.longteng.R;
import com.pridetix.tools.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class scoreView extends LinearLayout {

    /**
     * Holds the five icons in the order speck1 to speck5; setScore relies on this order.
     */
    List<ImageView> m_listSpeck;
    TextView m_textScore;
    float m_fScore = (float)0.0;

    View view;

    Context m_context;
    public scoreView(Context context) {
        super(context);
        m_context = context;
        init(null, 0);
    }

    public scoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;
        init(attrs, 0);
    }

    public scoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        m_context = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The layout is inflated without a parent and then added, so this view always has exactly
        // one child.
        view = LayoutInflater.from(m_context).inflate(R.layout.speck_port_view,null);
        addView(view);
        m_listSpeck = new ArrayList<ImageView>();
        m_textScore = view.findViewById(R.id.speck_score);
        initSpeck();

    }

    private void initSpeck(){
        ImageView image1 = view.findViewById(R.id.icon_speck1);
        ImageView image2 = view.findViewById(R.id.icon_speck2);
        ImageView image3 = view.findViewById(R.id.icon_speck3);
        ImageView image4 = view.findViewById(R.id.icon_speck4);
        ImageView image5 = view.findViewById(R.id.icon_speck5);
        m_listSpeck.add(image1);
        m_listSpeck.add(image2);
        m_listSpeck.add(image3);
        m_listSpeck.add(image4);
        m_listSpeck.add(image5);
    }

    public void setScore(float fScore){
        m_fScore=  fScore;

        // Only whole points light icons: 3.7 lights 3 of them, and anything 5 or above lights all
        // five. The others turn gray, so a lower score set later clears the earlier icons.
        for(int i = 0; i < m_listSpeck.size(); i++){
            m_listSpeck.get(i).setImageResource(i < Math.floor(m_fScore) ? R.drawable.icon_speck_linght : R.drawable.icon_speck_gray);
        }

        // Formats in the default locale with one decimal place; for example, 4.25 is shown rounded
        // to one digit, followed by "分".
        m_textScore.setText(String.format("%.1f分", m_fScore));
        int nOtherMode = ThemeManager.getInstane().getOtherTheme();

        // Other theme modes keep the text color from the layout, or the color left by an earlier
        // call.
        if(nOtherMode == 0){
            m_textScore.setTextColor(Color.rgb(102,102,102));
        }
    }
}
