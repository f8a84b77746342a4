/*
 * Exercises helper classes outside a full screen: the two address adapters built on in-memory
 * lists, the stored-user lookups, object storage and the network check, and the shared loading
 * dialog. Each test builds what it needs directly, using plain Robolectric activities where a
 * helper needs one.
 */
package me.jerry.mymenuofwechat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jerry.mymenuofwechat.djkj.adapter.AddressMangeAdapter;
import me.jerry.mymenuofwechat.djkj.adapter.AddressSelectAdapter;
import me.jerry.mymenuofwechat.djkj.model.AddressEntity;
import me.jerry.mymenuofwechat.djkj.model.HomePageEntity;
import util.Action;
import util.NetUtil;
import util.UserUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTestBase {

	private static AddressEntity address(String id, String name, String phone, String where) {
		AddressEntity address = new AddressEntity();
		address.setId(id);
		address.setUserName(name);
		address.setUserPhone(phone);
		address.setAddress(where);
		return address;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void addressAdaptersShowRowsAndTheManageOneDropsADeletedRow() {
		AddressEntity first = address("1", "张三", "13800138000", "幸福村1号");
		AddressEntity second = address("2", "李四", "13900139000", "和平村2号");
		BaseAdapter select = new AddressSelectAdapter(context(), Arrays.asList(first, second));
		View row = select.getView(1, null, null);
		assertEquals("李四", text(row, R.id.address_name));
		assertEquals("13900139000", text(row, R.id.address_phone));
		assertEquals("和平村2号", text(row, R.id.address_message));

		// The manage adapter gets a resizable ArrayList because the delete click shrinks its rows;
		// a list from Arrays.asList is fixed-size and cannot remove.
		List<AddressEntity> list = new ArrayList<AddressEntity>(Arrays.asList(first, second));
		BaseAdapter manage = new AddressMangeAdapter(context(), list);
		row = manage.getView(0, null, null);
		assertEquals("张三", text(row, R.id.address_name));
		assertEquals("幸福村1号", text(row, R.id.address_message));
		row.findViewById(R.id.addr_list_item_delet).performClick();
		assertEquals(1, manage.getCount());
		// The deleted row was first, so the second address moves to position 0.
		assertSame(second, manage.getItem(0));
	}

	@Test
	public void userUtilReadsTheStoredUser() {
		assertFalse(UserUtil.isLogin(context()));
		assertEquals(0, UserUtil.getUserId(context()));
		// commit writes synchronously, so the next read already sees the stored user; the JSON's
		// id 1 is what getUserId then returns.
		context().getSharedPreferences(Action.USER_MESSAGE, Context.MODE_PRIVATE).edit()
				.putString(Action.USER_MESSAGE_KEY, "{\"id\":1,\"loginId\":\"13800138000\"}").commit();
		assertTrue(UserUtil.isLogin(context()));
		assertEquals(1, UserUtil.getUserId(context()));
	}

	@Test
	public void netUtilKeepsObjectsAndOffersNetworkSettingsWhenOffline() throws Exception {
		ArrayList<String> saved = new ArrayList<String>(Arrays.asList("a", "b"));
		assertTrue(NetUtil.saveObject(saved, "kept", context()));
		// The read-back list equals the saved one element by element, and an unknown key yields
		// null.
		assertEquals(saved, NetUtil.readObject("kept", context()));
		assertNull(NetUtil.readObject("missing", context()));
		HomePageEntity home = JSON.parseObject(answerOf("/indexMessage/index.do"), HomePageEntity.class);
		assertTrue(NetUtil.saveObject(home, "home", context())); // carousel entries included

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout layout = new RelativeLayout(activity);
		NetUtil.isConnectNet(activity, layout); // online: fades the layout in
		assertNotNull(layout.getAnimation());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A null active network makes the same call take the offline path and show the settings
		// dialog.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NetUtil.isConnectNet(activity, layout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("设置网络", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// An AlertDialog button click reaches its listener through a message on the main looper,
		// so the looper is idled before the started intent is read.
		shadowOf(getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void theLoadingDialogBelongsToTheScreenThatShowsIt() {
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		// The first screen opens and closes the dialog and then finishes, so a dialog still tied
		// to it would show up below.
		NetUtil.showRoundProcessDialog(first, R.layout.footer);
		NetUtil.closeRoundProcessDialog();
		first.finish();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		NetUtil.showRoundProcessDialog(second, R.layout.footer);
		Context owner = NetUtil.mDialog.getContext();
		// The dialog's context may wrap the activity in one or more ContextWrapper layers, so base
		// contexts are unwrapped until an Activity appears.
		while (!(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		// The shared static dialog must have been created for the second screen, not kept from the
		// finished first.
		assertSame(second, owner);
		NetUtil.closeRoundProcessDialog();
	}
}
