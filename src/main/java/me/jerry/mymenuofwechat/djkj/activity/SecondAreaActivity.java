/*
 * Shows a list of second-level areas passed in by the caller. init reads a JSON array and a parent
 * area name from the launching Intent, and parses the array with fastjson into ChildrenEntity
 * objects. showView then hands them to a SecondAreaAdapter on the pinned-header list. The title
 * shows the parent name when it is supplied, and the back button just closes the screen.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;

import java.util.ArrayList;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.adapter.SecondAreaAdapter;
import me.jerry.mymenuofwechat.djkj.model.AreaSelectorEntity;
import me.jerry.mymenuofwechat.widgets.MyApplication;
import me.jerry.mymenuofwechat.widgets.PinnedHeaderList.PinnedHeaderListView;

/**
 * @Description: 二级地区列表
 */
@InjectLayer(R.layout.activity_second_area)
public class SecondAreaActivity extends BaseActivity {
	private ArrayList<AreaSelectorEntity.ChildrenEntity> entities;//二级地区实体类
	private SecondAreaAdapter secondAreaAdapter;//二级地区列表适配器
	private TextView second_area_title; //二级地区标题
	PinnedHeaderListView second_area_list; //地区列表
	/**
	 * Raw "secondAreaEntities" extra; when the extra is absent it stays null, entities is never
	 * parsed and the list keeps no adapter.
	 */
	private String secondAreaEntities = null;//二级地区信息(Json字符串)
	private String secondAreaTitel = null; //父级地区名称

	@InjectInit
	private void init(){
		// Registers this activity with the application singleton through addToActivity before any
		// views are looked up.
		MyApplication.getInstance().addToActivity(this);
		second_area_title = (TextView) findViewById(R.id.second_area_title);
		second_area_list = (PinnedHeaderListView) findViewById(R.id.second_area_list);

		Intent intent = getIntent();
		secondAreaEntities = intent.getStringExtra("secondAreaEntities");
		secondAreaTitel = intent.getStringExtra("secondAreaTitel");

		if (secondAreaEntities != null) {
			//将Json字符串转换成实体类列表
			entities = JSON.parseObject(secondAreaEntities,
					new TypeReference<ArrayList<AreaSelectorEntity.ChildrenEntity>>(){});

			//获取列表
			showView();
		}

		// The title is only replaced when the caller sent a parent name; otherwise it keeps its
		// layout text.
		if (secondAreaTitel != null){
			second_area_title.setText(secondAreaTitel);
		}

	}

	/**
	 * 本Activity的点击监听器
	 * @param view 当前点击的view
	 */
	@InjectMethod({
			@InjectListener(ids={
					R.id.go_back},
					listeners={OnClick.class})
					})
	public void myOnClick(View view){
		switch (view.getId()) {
			case R.id.go_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取列表
	 */
	public void showView() {
		// An empty parsed array leaves the list without any adapter, so nothing is drawn.
		if (entities.size() > 0) {
			secondAreaAdapter = new SecondAreaAdapter(this, entities);
			second_area_list.setAdapter(secondAreaAdapter);
		}
	}
}
