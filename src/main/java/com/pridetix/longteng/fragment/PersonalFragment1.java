/*
 * Builds a personal-menu screen. onCreateView inflates the layout, then bindView attaches a click
 * handler to each row, and most handlers open another activity through jumpActivity. The discover
 * row is shown and made clickable only when the theme's discover mode equals 1. The privacy and
 * user-agreement rows both open PrivacyPolicyActivity; only the user-agreement row passes "html"
 * and "title" extras. The reset button opens LoginActivity and finishes the hosting activity.
 */
package com.pridetix.longteng.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridetix.longteng.R;
import com.pridetix.longteng.activity.AboutActivity;
import com.pridetix.longteng.activity.CommentActivity;
import com.pridetix.longteng.activity.FeedbackActivity;
import com.pridetix.longteng.activity.LoginActivity;
import com.pridetix.longteng.activity.MyDiscoverActivity;
import com.pridetix.longteng.activity.PrivacyPolicyActivity;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.tools.ThemeManager;

public class PersonalFragment1 extends BaseFragment {

    /**
     * Root view inflated in onCreateView. bindView reads every child from it, so it must be
     * assigned before bindView runs.
     */
    View    view;
    LinearLayout m_btnAbout,m_btnFeedback,m_btnComment,m_btnClear;
    TextView    m_chacheText;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personal_1,null);

        bindView();
        return view;
    }

    /**
     * Looks up each row by id and wires its listener. Every lookup goes through view, so this must
     * be called after inflation, as onCreateView does.
     */
    private void bindView()
    {
        m_chacheText = view.findViewById(R.id.fragment_personal_cache);

        m_btnAbout = view.findViewById(R.id.fragment_personal_about);
        m_btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(AboutActivity.class);
            }
        });
        m_btnFeedback = view.findViewById(R.id.fragment_personal_feedback);
        m_btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(FeedbackActivity.class);
            }
        });
        m_btnComment = view.findViewById(R.id.fragment_personal_comment);
        m_btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(CommentActivity.class);
            }
        });
        m_btnClear = view.findViewById(R.id.fragment_personal_clear);
        m_btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear row only resets the cache label to "0M" and shows a toast. Nothing
                // else is changed here.
                m_chacheText.setText("0M");
                Toast.makeText(getContext(), "清除缓存成功", Toast.LENGTH_SHORT).show();
            }
        });

        LinearLayout m_layMyDiscover = view.findViewById(R.id.fragment_personal_discover);
        // Only mode 1 makes the row visible and attaches a listener. For any other mode no
        // listener is set, so the row does nothing even if the layout shows it.
        if(ThemeManager.getInstane().getDiscoverMode() == 1) {
            m_layMyDiscover.setVisibility(View.VISIBLE);

            m_layMyDiscover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpActivity(MyDiscoverActivity.class);
                }
            });
        }

        Button btnTest = view.findViewById(R.id.personal1_reset_btn);
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(LoginActivity.class);
                // Finishing the host activity after starting login takes this screen off the back
                // stack, so Back from the login screen does not return here.
                getActivity().finish();
            }
        });

        LinearLayout btnPri = view.findViewById(R.id.fragment_personal_pri);
        btnPri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, unlike the user-agreement row below. PrivacyPolicyActivity
                // therefore receives no "html" or "title" values from this row.
                Intent intent = new Intent(getContext(), PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout btnUser = view.findViewById(R.id.fragment_personal_user);
        btnUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PrivacyPolicyActivity.class);
                intent.putExtra("html", "newagreement");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });
    }
    /**
     * Starts target with an explicit intent built from the fragment's context and carrying no
     * extras.
     */
    private void jumpActivity(Class<?> target)
    {
        startActivity(new Intent(getContext(), target));
    }

}
