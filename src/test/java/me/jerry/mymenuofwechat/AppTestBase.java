package me.jerry.mymenuofwechat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StubServer;
import util.MyProgressDialogUtil;
import util.SPUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in the app's host (Robolectric) against a fresh server stand-in, which the JVM's
 * proxy setting points every request of the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The seeded user of the stub server; logIn stores these.
	 */
	protected static final String USER_PHONE = "13800138000";
	protected static final String USER_PASSWORD = "abc123";
	protected StubServer server;

	@Before
	public void startServer() {
		// A new server for each test, so its record of requests starts empty.
		server = new StubServer();
		server.start();
	}

	@After
	public void stopServer() {
		MyProgressDialogUtil.closeRoundProcessDialog();
		server.stop();
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper, where the stand-in's answers arrive, until the condition holds. */
	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 seconds. The looper is idled before each check because the app handles
		// answers there, and the 20 ms sleep lets the server thread work.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	/** Waits until the given path has been answered n times in all, and its answer handled. */
	protected void waitForRequests(final String path, final int n) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Counts every request to the path since the server started, so n must include
				// earlier ones.
				return requestsTo(path).size() >= n;
			}
		});
		// The server records a request when it arrives, before the app has handled the answer.
		// About 300 ms of extra idling lets that answer be handled.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(getMainLooper()).idle();
		}
	}

	/** Waits until the answer to the request just made, or its failure, has closed the loading dialog. */
	protected void waitForAnswer() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Judged by the latest dialog only. If no dialog has been shown, this returns at
				// once.
				return !dialogShowing();
			}
		});
	}

	/** What the stand-in answers on a path under /bnsc, asked directly. */
	protected String answerOf(String path) throws Exception {
		// Goes around the app. The path is given without the /bnsc prefix, and readAllBytes needs
		// Java 9 or later.
		return new String(new URL("http://127.0.0.1:" + server.getPort() + "/bnsc" + path).openStream().readAllBytes(), "UTF-8");
	}

	/** A pull-down while the stand-in is down ends all the same; the stand-in serves again after it. */
	protected void pullDownFails(PullToRefreshAdapterViewBase<ListView> list) throws Exception {
		server.stop();
		list.setRefreshing(false);
		pullDown(list);
		waitForAnswer();
		assertFalse(list.isRefreshing());
		// Restarted for the steps that follow. A failed assertion above leaves it stopped until
		// stopServer.
		server.start();
	}

	/** A pull-down the stand-in answers, as the n-th answer on that path, and that then ends. */
	protected void pullDownAnswered(PullToRefreshAdapterViewBase<ListView> list, String path, int n) throws Exception {
		list.setRefreshing(false);
		pullDown(list);
		waitForRequests(path, n);
		assertFalse(list.isRefreshing());
	}

	/**
	 * A load-more while the stand-in is down takes its footer away again, and the next load-more,
	 * the n-th answer on that path, asks for page 2 once more. With a screen given, a tap on the
	 * footer while it loads opens nothing there.
	 */
	protected void loadMoreFailsThenAsksAgain(PullToRefreshAdapterViewBase<ListView> list, Activity screen, String path, int n)
			throws Exception {
		ListView rows = list.getRefreshableView();
		// Taken before the failure, to check afterwards that the loading footer is gone again.
		int footers = rows.getFooterViewsCount();
		server.stop();
		reachEnd(list);
		if (screen != null) {
			// rowCount is the first position after the adapter's rows, so this taps the footer.
			clickRow(rows, rowCount(list)); // the loading footer
			assertNull(nextStartedClass(screen));
		}
		waitForAnswer();
		assertEquals(footers, rows.getFooterViewsCount());
		server.start();
		reachEnd(list);
		waitForRequests(path, n);
		// The failed page is not counted, so the retry asks for page 2 again.
		assertEquals("2", lastRequestTo(path).params.get("pageNumber"));
	}

	protected List<StubServer.Request> requestsTo(String path) {
		List<StubServer.Request> found = new ArrayList<StubServer.Request>();
		for (StubServer.Request request : server.requests()) {
			if (request.path.equals(path)) {
				found.add(request);
			}
		}
		return found;
	}

	protected StubServer.Request lastRequestTo(String path) {
		List<StubServer.Request> found = requestsTo(path);
		// Null when the path was never requested.
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	protected <T extends Activity> T launch(Class<T> activityClass) {
		return launch(activityClass, new Intent(context(), activityClass));
	}

	/** Starts the activity that the given one asked for, as Android would. */
	protected Activity launchNext(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// read only once, here or in nextStartedClass.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	protected String nextStartedClass(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Stores the seed's user as the login screen does. */
	protected void logIn() {
		SPUtils.put(context(), "bang_nong_user_phone", USER_PHONE);
		SPUtils.put(context(), "bang_nong_user_password", USER_PASSWORD);
		SPUtils.put(context(), "bang_nong_register_return_id", "1");
	}

	protected String cart() {
		return SPUtils.get(context(), "bangNongShangCheng_shopping", "").toString();
	}

	protected static String latestToast() {
		CharSequence text = ShadowToast.getTextOfLatestToast();
		return text == null ? null : text.toString();
	}

	protected static boolean dialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	/** The adapter a list shows, without the headers and footers a list may wrap it in. */
	protected static ListAdapter adapterOf(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	protected static int rowCount(PullToRefreshAdapterViewBase<ListView> list) {
		ListAdapter adapter = adapterOf(list.getRefreshableView());
		return adapter == null ? 0 : adapter.getCount();
	}

	protected static void clickRow(ListView list, int row) {
		// The row is offset by the list's header views. The id passed is the row, and the view is
		// null.
		list.performItemClick(null, row + list.getHeaderViewsCount(), row);
	}

	/** What releasing a pull-down does: calls the list's refresh listener. */
	@SuppressWarnings("unchecked")
	protected static void pullDown(PullToRefreshBase<ListView> list) throws Exception {
		((PullToRefreshBase.OnRefreshListener<ListView>) field(PullToRefreshBase.class, list, "mOnRefreshListener")).onRefresh(list);
	}

	/** What scrolling to the last row does: calls the list's last-item listener. */
	protected static void reachEnd(PullToRefreshAdapterViewBase<ListView> list) throws Exception {
		((PullToRefreshBase.OnLastItemVisibleListener) field(PullToRefreshAdapterViewBase.class, list,
				"mOnLastItemVisibleListener")).onLastItemVisible();
	}

	/**
	 * getDeclaredField sees only the owner class's own fields, hence the owner argument. Names
	 * must match the library's private fields.
	 */
	private static Object field(Class<?> owner, Object target, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}
}
