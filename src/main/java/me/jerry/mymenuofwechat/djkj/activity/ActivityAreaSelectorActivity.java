/*
 * Asks the server for the region tree, with no parameters, as soon as the screen opens, then shows
 * the top level of the answer in a pinned-header list. The response body is parsed as a JSON array
 * of AreaSelectorEntity and handed to TestAdapter. Status 1 shows a failure toast instead.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.util.ArrayList;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.adapter.TestAdapter;
import me.jerry.mymenuofwechat.djkj.model.AreaSelectorEntity;
import me.jerry.mymenuofwechat.widgets.MyApplication;
import me.jerry.mymenuofwechat.widgets.PinnedHeaderList.PinnedHeaderListView;

import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.NetURL;
import util.T;

/**
 * @Description: 一级地区列表
 */
@InjectLayer(R.layout.activity_area_selector)
public class ActivityAreaSelectorActivity extends BaseActivity {
	PinnedHeaderListView area_list; //地区列表

	@InjectInit
	private void init(){
		MyApplication.getInstance().addToActivity(this);
		area_list = (PinnedHeaderListView) findViewById(R.id.area_list);
		// Uses request code 0 and the callback field back, which is already set here because field
		// initialisers run when the object is built.
		MyNetUtils.noParamToNet(0, NetURL.USERAPP_REGION_RGIONTREE, back, this, true);
	}

	@InjectMethod(@InjectListener(ids = {R.id.go_back}, listeners = OnClick.class))
	public void myOnClick(View view){
		switch (view.getId()) {
			case R.id.go_back:
				finish();
				break;
			default:
				break;
		}
	}

	AjaxCallBack back = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity re) {
			switch (re.getStatus()) {
				case 0:
					String s = re.getContentAsString().trim();
					// An empty body or the literal text null leaves the list with no adapter.
					if (!"".equals(s) && !"null".equals(s)) {
						ArrayList<AreaSelectorEntity> entities = JSON.parseObject(s,
								new TypeReference<ArrayList<AreaSelectorEntity>>(){});
						area_list.setAdapter(new TestAdapter(ActivityAreaSelectorActivity.this, entities));
					}
					break;
				case 1:
					T.show(ActivityAreaSelectorActivity.this, "获取信息失败！", 1000);
					break;
				default:
					break;
			}
			// Closes the round progress dialog after every status, including ones that reach the
			// default branch.
			MyProgressDialogUtil.closeRoundProcessDialog();
		}
	};
}
