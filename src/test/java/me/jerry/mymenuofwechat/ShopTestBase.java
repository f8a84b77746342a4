package me.jerry.mymenuofwechat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jerry.mymenuofwechat.djkj.activity.GoodsDetailsActivity;
import me.jerry.mymenuofwechat.djkj.activity.PayMethodActivity;
import me.jerry.mymenuofwechat.djkj.model.FragmentEntity;
import me.jerry.mymenuofwechat.djkj.model.Goods;
import me.jerry.mymenuofwechat.djkj.model.ShoppingEntity;
import util.SPUtils;

/** Helpers for the tests of the details, cart and pay screens. */
public abstract class ShopTestBase extends AppTestBase {

	/** A product of the stand-in's seed, as the goods lists hand it to the details screen. */
	static Goods goods(int id) throws Exception {
		// This is the seed the server answers from, so the products here match what the screens
		// receive.
		JSONArray all = JSON.parseObject(new String(ShopTestBase.class.getResourceAsStream("/stub/server/seed.json")
				.readAllBytes(), "UTF-8")).getJSONArray("goods");
		for (int i = 0; i < all.size(); i++) {
			if (all.getJSONObject(i).getIntValue("id") == id) {
				return all.getJSONObject(i).toJavaObject(Goods.class);
			}
		}
		// An unknown id fails the test at once rather than yielding null.
		throw new AssertionError("no product " + id);
	}

	GoodsDetailsActivity details(int id) throws Exception {
		return launch(GoodsDetailsActivity.class, new Intent(context(), GoodsDetailsActivity.class).putExtra("goods", goods(id)));
	}

	/** A cart line as the details screen writes it; the cart screen marks lines checked. */
	static ShoppingEntity line(int id, int num, boolean checked) throws Exception {
		Goods g = goods(id);
		// money is price x num as a float string, e.g. "12.50" x 2 gives "25.0". Float rounding
		// can appear for other prices.
		ShoppingEntity line = new ShoppingEntity("" + id, g.getName(), g.getImageURL(), g.getPresentPrice(),
				String.valueOf(Float.parseFloat(g.getPresentPrice()) * num), "" + num);
		line.setChecked(checked);
		return line;
	}

	void storeCart(String type, ShoppingEntity... lines) {
		SPUtils.put(context(), "bangNongShangCheng_shopping", new Gson().toJson(Arrays.asList(lines)));
		// The type picks the pay route: "g" orders go to Alipay, "n_g" orders are cash.
		SPUtils.put(context(), "bang_nong_productionType", type);
	}

	List<ShoppingEntity> cartLines() {
		return JSON.parseArray(cart(), ShoppingEntity.class);
	}

	String cartType() {
		return SPUtils.get(context(), "bang_nong_productionType", "").toString();
	}

	/** The pay screen as the cart opens it: a user logged in, the cart stored. */
	PayMethodActivity payScreen(String type, ShoppingEntity... lines) {
		logIn();
		storeCart(type, lines);
		return launch(PayMethodActivity.class);
	}

	/** The seed user's newest unpaid order, as the stand-in's order list gives it. */
	JSONObject newestUnpaidOrder() throws Exception {
		// The first entry is taken as newest, so this relies on the server listing newest first.
		return JSON.parseArray(answerOf("/salesOrderPhone/index.do?userId=1")).getJSONObject(0);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The "1" / "2" events the screens post while the view is clicked. */
	static List<String> postedBy(View view) {
		Events events = new Events();
		// The listener is registered only around the click and removed in finally, so a throwing
		// click leaves no subscriber for later tests.
		EventBus.getDefault().register(events);
		try {
			view.performClick();
		} finally {
			EventBus.getDefault().unregister(events);
		}
		return events.got;
	}

	public static class Events {
		final List<String> got = new ArrayList<String>();

		/**
		 * The bus finds this method by its name and delivers FragmentEntity events on the main
		 * thread.
		 */
		public void onEventMainThread(FragmentEntity event) {
			got.add(event.getAnyString());
		}
	}
}
