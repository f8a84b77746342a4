/*
 * Shows one push message whose title, time and content arrive as Intent extras under the
 * Action.PUSH_* keys, and closes on the back button.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;

import me.jerry.mymenuofwechat.R;

import util.Action;

/**
 * @Description: 推送消息详情
 */
@InjectLayer(R.layout.activity_push_message_detail)
public class ActivityPushMessageDetailActivity extends BaseActivity {

	@InjectInit
	private void init() {
		// getStringExtra returns null for any extra that was not supplied.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.push_title)).setText(intent.getStringExtra(Action.PUSH_TITLE));
		((TextView) findViewById(R.id.push_time)).setText("推送时间：" + intent.getStringExtra(Action.PUSH_TIME));
		((TextView) findViewById(R.id.push_content)).setText(intent.getStringExtra(Action.PUSH_CONTENT));
	}

	@InjectMethod(@InjectListener(ids = {R.id.go_back}, listeners = OnClick.class))
	public void onClick(View v) {
		// Registered only for go_back, so the view id needs no check.
		finish();
	}
}
