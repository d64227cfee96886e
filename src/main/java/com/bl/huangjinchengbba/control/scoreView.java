/*
 * Shows a score as five icons plus a one-decimal label. Construction inflates the layout into this
 * view and collects the five icons in order; setScore then recolors them and writes the text.
 */
package com.bl.huangjinchengbba.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.huangjinchengbba.R;
import com.bl.tools.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class scoreView extends LinearLayout {
    /**
     * Holds the five icons in display order, filled by initSpeck; setScore walks them by index 0
     * to 4.
     */
    List<ImageView> m_listSpeck;
    TextView m_textScore;
    View view;
    float m_fScore = 0;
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
        // Inflated with no parent and then added, so the layout's root layout params are not
        // applied.
        view = LayoutInflater.from(m_context).inflate(R.layout.speck_port_view,null);
        addView(view);
        m_listSpeck = new ArrayList<>();
        m_textScore = view.findViewById(R.id.speck_score);
        initSpeck();
    }


    private void initSpeck()
    {
        ImageView icon_speck1 = view.findViewById(R.id.icon_speck1);
        ImageView icon_speck2 = view.findViewById(R.id.icon_speck2);
        ImageView icon_speck3 = view.findViewById(R.id.icon_speck3);
        ImageView icon_speck4 = view.findViewById(R.id.icon_speck4);
        ImageView icon_speck5 = view.findViewById(R.id.icon_speck5);

        m_listSpeck.add(icon_speck1);
        m_listSpeck.add(icon_speck2);
        m_listSpeck.add(icon_speck3);
        m_listSpeck.add(icon_speck4);
        m_listSpeck.add(icon_speck5);
    }
    public void setScore(float fScore)
    {
        m_fScore = fScore;
        // Only the first floor(score) icons are lit; 3.7 lights three, and the rest turn gray, so a
        // lower score set later clears the earlier icons. Scores of 5 or more light all five.
        for(int nIndex=0;nIndex<m_listSpeck.size();nIndex++){
            if(nIndex<Math.floor(m_fScore))
            {
                m_listSpeck.get(nIndex).setImageResource(R.drawable.icon_speck_linght);
            }
            else
            {
                m_listSpeck.get(nIndex).setImageResource(R.drawable.icon_speck_gray);
            }
        }
        // The label shows one decimal followed by 分, so 3.7 becomes "3.7分".
        m_textScore.setText(String.format("%.1f分",m_fScore));
        // The text turns gray only for other-theme 0; under other themes it keeps whatever color
        // the layout or earlier calls set.
        if(ThemeManager.getInstane().getOtherTheme()==0) {
            m_textScore.setTextColor(Color.rgb(102,102,102));
        }
    }
}
