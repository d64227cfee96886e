/*
 * Builds the personal settings screen: onCreateView inflates the layout and bindView wires each
 * row to a click handler. Most rows open another activity through jumpActivity. The privacy and
 * user-agreement rows both open PrivacyPolicyActivity and differ only by intent extras. The reset
 * button opens LoginActivity and then closes the host activity. The cache row changes only its own
 * label, and whether the discover row is active depends on ThemeManager's discover mode.
 */
package com.bl.huangjinchengbba.fragment;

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

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.activity.AboutActivity;
import com.bl.huangjinchengbba.activity.CommentActivity;
import com.pridetix.longteng.activity.FeedbackActivity;
import com.bl.huangjinchengbba.activity.LoginActivity;
import com.bl.huangjinchengbba.activity.MyDiscoverActivity;
import com.bl.huangjinchengbba.activity.PrivacyPolicyActivity;
import com.pridetix.longteng.base.BaseFragment;
import com.bl.tools.ThemeManager;

public class PersonalFragment1 extends BaseFragment {
    View view;
    LinearLayout m_btnFeedback;
    LinearLayout m_btnAbout;
    LinearLayout m_btnComment;
    LinearLayout m_btnClear;
    /**
     * Label showing the cache size; the clear row overwrites it with "0M".
     */
    TextView m_chacheText;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view must be assigned before bindView runs, since every findViewById there goes through
        // this field.
        view = inflater.inflate(R.layout.fragment_personal_1, null);
        bindView();
        return view;
    }

    private void bindView(){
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
                // Within this handler only the label text and a confirmation toast change.
                m_chacheText.setText("0M");
                Toast toast = Toast.makeText(getContext(), "清除缓存成功", Toast.LENGTH_SHORT);
                toast.show();
            }
        });
        LinearLayout discoverLayout = view.findViewById(R.id.fragment_personal_discover);
        int discoverMode = ThemeManager.getInstane().getDiscoverMode();
        // Mode 1 shows the discover row and attaches its click handler; for any other value the
        // row keeps the visibility set in the layout and gets no listener.
        if (discoverMode == 1){
            discoverLayout.setVisibility(View.VISIBLE);
            discoverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpActivity(MyDiscoverActivity.class);
                }
            });
        }
        Button btnReset = view.findViewById(R.id.personal1_reset_btn);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(LoginActivity.class);
                // The host activity is finished after LoginActivity is started, so this screen is
                // removed from the back stack; getActivity() must be non-null when the click
                // arrives.
                PersonalFragment1.this.getActivity().finish();
            }
        });

        LinearLayout btnPri = view.findViewById(R.id.fragment_personal_pri);
        btnPri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without extras, so PrivacyPolicyActivity shows whatever it uses by
                // default; the user-agreement row below passes html and title extras to select
                // other content.
                Intent intent = new Intent(PersonalFragment1.this.getContext(), PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        LinearLayout btnUser = view.findViewById(R.id.fragment_personal_user);
        btnUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalFragment1.this.getContext(), PrivacyPolicyActivity.class);
                intent.putExtra("html", "newagreement");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });
    }
    /**
     * Shared launcher for the rows that open an activity without extras; it builds an explicit
     * intent from the fragment's context and starts it from the fragment.
     */
    private void jumpActivity(Class<?> c){
        Intent intent = new Intent(getContext(), c);
        startActivity(intent);
    }
}
