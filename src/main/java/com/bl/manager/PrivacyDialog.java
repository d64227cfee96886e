/*
 * Shows a privacy consent dialog that closes only through its agree or quit button. onCreate adds
 * the dialog text with the 《隐私政策》 span made clickable to open PrivacyPolicyActivity. Agree sets
 * the finish flag, saves a "privacy" preference, dismisses, and then runs the callback if one was
 * set; quit sets the flag and ends the process. dismiss does nothing until the flag is set, so the
 * back key and taps outside the dialog cannot close it.
 */
package com.bl.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridetix.longteng.BaseApplicatiom;
import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.activity.PrivacyPolicyActivity;

public class PrivacyDialog extends Dialog
{
	private AgreeCallback callback;
	private boolean m_bFinish = false;

	public PrivacyDialog(@NonNull Context context)
	{
		super(context);

		// A transparent window background lets the layout's own background show without the
		// default dialog frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.dialog_privacy);
		TextView content = findViewById(R.id.dialog_privacy_content);
		// LinkMovementMethod is needed for the ClickableSpan to receive taps.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		String join = getContext().getResources().getString(R.string.dialog_privacy);
		// The string resource must contain 《隐私政策》: if it doesn't, indexOf returns -1 and setSpan
		// throws.
		int nStart = join.indexOf("《隐私政策》");
		SpannableString spannable = new SpannableString(join);
		spannable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getContext(), PrivacyPolicyActivity.class);
				getContext().startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				ds.setColor(Color.parseColor("#FF8C00"));       //设置文字颜色
				ds.setUnderlineText(true);      //设置下划线
			}
		}, nStart, nStart + "《隐私政策》".length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
		content.append(spannable);
		Button agree = findViewById(R.id.dialog_privacy_agree);
		agree.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The flag must be set before dismiss, or the override below would ignore the
				// call.
				m_bFinish = true;
				BaseApplicatiom.mPetsApplication.saveToSharePreference("privacy", "privacy");
				PrivacyDialog.this.dismiss();
				// The callback runs after the dialog is dismissed and is skipped if setCallBack
				// was never called.
				if(callback != null)
					callback.onClickCallBack();
			}
		});
		Button quit = findViewById(R.id.dialog_privacy_quit);
		quit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_bFinish = true;
				System.exit(0);
			}
		});
	}

	public void setCallBack(AgreeCallback call)
	{
		callback = call;
	}

	// 只有点击同意或退出后才允许关闭
	@Override
	public void dismiss()
	{
		if(m_bFinish)
			super.dismiss();
	}

	public interface AgreeCallback
	{
		void onClickCallBack();
	}
}
