/*
 * Robolectric tests cover the settings screens and what they open. These are switch rows whose
 * state must survive a new screen instance, the Bluetooth row, the clear-cache dialog, offline
 * city map downloads and deletion, the two-page car search screen, the trunk pages with their web
 * views, and two title-only screens. OfflineMapManager drives the offline map downloads, and its
 * state is seen by any new manager or screen, so it is reset before each test. Timed download
 * progress is advanced with ShadowLooper.idleMainLooper, and screens are followed through the
 * intents they start.
 */
package com.example.parking;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebChromeClient;
import android.widget.*;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.example.parking.fragment.HardWareModeFragment;
import com.example.parking.fragment.SoftWareCameraModeFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		// A manager created in one place sees downloads made through another, so its state
		// outlives a single instance and must be cleared between tests.
		OfflineMapManager.reset();
	}

	/**
	 * Unlike the open helper in PayTest, this does not check the intent's target class. A null
	 * intent is passed for screens opened directly.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static boolean isOn(Activity a, int id) {
		// Reads which drawable resource the icon was created from; only img_shownum_open counts as
		// on.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.img_shownum_open;
	}

	/**
	 * Joins the names of all downloaded-map rows with commas, in list order, building each row
	 * fresh. An empty list gives an empty string.
	 */
	private static String names(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv_down_offline_map);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			sb.append(i > 0 ? "," : "").append(text(lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_offline_map_name)));
		}
		return sb.toString();
	}

	@Test
	public void settingsSurviveReopening() {
		// The three arrays line up by index: row i toggles icon i, whose initial state is
		// defaults[i].
		int[] rows = { R.id.rl_auto_search_parking, R.id.rl_only_wifi_update, R.id.rl_open_bluetooth, R.id.rl_day_notify };
		int[] icons = { R.id.iv_auto_search_parking, R.id.iv_only_wifi_update, R.id.iv_open_bluetooth, R.id.iv_day_notify };
		boolean[] defaults = { true, true, false, true };
		ActivitySetting a = open(ActivitySetting.class, null);
		for (int i = 0; i < 4; i++) {
			assertEquals(defaults[i], isOn(a, icons[i]));
			// Each click flips one setting. The third is Bluetooth, which is off by default, so
			// the adapter must be enabled afterwards.
			a.findViewById(rows[i]).performClick();
		}
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// A second instance reads the saved settings, so every icon must now show the opposite of
		// its default.
		ActivitySetting b = open(ActivitySetting.class, null);
		for (int i = 0; i < 4; i++) {
			assertEquals(!defaults[i], isOn(b, icons[i]));
		}
		// Turning the row off again must also switch the adapter off.
		b.findViewById(R.id.rl_open_bluetooth).performClick();
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());

		b.findViewById(R.id.rl_clear_buffer).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("清除缓存", text(d.findViewById(R.id.tv_custom_dialog_title)));
		assertEquals("确定清除缓存吗？", text(d.findViewById(R.id.tv_custom_dialog_context)));
		// Confirm must close the dialog.
		d.findViewById(R.id.btn_custom_dialog_confirm).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void cityMapDownloads() {
		ActivitySetting s = open(ActivitySetting.class, null);
		s.findViewById(R.id.rl_load_offinemap).performClick();
		ActivityOfflineMap a = open(ActivityOfflineMap.class, shadowOf(s).getNextStartedActivity());
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list);
		// These are flat positions. Position 3 is the fourth group row, and once it expands its
		// children follow at 4 and 5. So position 5 is child 1 of group 3, the same cell read back
		// later with getChildView(3, 1, ...).
		list.performItemClick(null, 3, 3); // 山东
		list.performItemClick(null, 5, 1); // 济南
		// Download progress is timed on the main looper. After 250 ms the cell must show 40%, and
		// after 1050 ms in total it must show the finished text in gray.
		ShadowLooper.idleMainLooper(250, MILLISECONDS);
		assertEquals("40%", text(list.getExpandableListAdapter().getChildView(3, 1, false, null, list).findViewById(R.id.city_down)));
		ShadowLooper.idleMainLooper(800, MILLISECONDS);
		TextView down = (TextView) list.getExpandableListAdapter().getChildView(3, 1, false, null, list).findViewById(R.id.city_down);
		assertEquals("已下载", text(down));
		assertEquals(a.getResources().getColor(R.color.gray), down.getCurrentTextColor());
		// A fresh screen must list the finished city as its only download.
		assertEquals("济南", names(open(ActivityOfflineMap.class, null)));
	}

	@Test
	public void deleteRemovesTickedRowsOnly() throws Exception {
		// Downloads are seeded straight through the manager, two by province and two by city, and
		// 3000 ms of looper time lets them all finish.
		OfflineMapManager m = new OfflineMapManager(RuntimeEnvironment.getApplication(), null);
		m.downloadByProvinceName("北京");
		m.downloadByProvinceName("上海");
		m.downloadByCityName("济南");
		m.downloadByCityName("泰安");
		ShadowLooper.idleMainLooper(3000, MILLISECONDS);
		ActivityOfflineMap a = open(ActivityOfflineMap.class, null);
		ListView lv = (ListView) a.findViewById(R.id.lv_down_offline_map);
		// Rows follow the order in which the downloads were started.
		assertEquals("北京,上海,济南,泰安", names(a));
		// Enters select mode. Rows 0 and 2 are then ticked, and a ticked row must show the green
		// select drawable.
		a.findViewById(R.id.rl_delete).performClick();
		lv.performItemClick(null, 0, 0);
		lv.performItemClick(null, 2, 2);
		View tick = lv.getAdapter().getView(2, null, lv).findViewById(R.id.iv_offline_map_select);
		assertEquals(R.drawable.img_more_select_green, shadowOf(tick.getBackground()).getCreatedFromResId());
		// Only the ticked rows are deleted, leaving rows 1 and 3.
		a.findViewById(R.id.tv_delete).performClick();
		assertEquals("上海,泰安", names(a));
		// no ticks left
		a.findViewById(R.id.rl_delete).performClick();
		a.findViewById(R.id.tv_delete).performClick();
		// Deleting with nothing ticked must change nothing. A fresh screen must then show the same
		// list, so the deletion is stored and not only displayed.
		assertEquals("上海,泰安", names(a));
		assertEquals("上海,泰安", names(open(ActivityOfflineMap.class, null)));
	}

	@Test
	public void searchCarPages() {
		ActivitySearchCarMap a = open(ActivitySearchCarMap.class, null);
		assertEquals("寻车", text(a.findViewById(R.id.title_text)));
		// FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
		// which is how the two pages are found by position here.
		String tag = "android:switcher:" + R.id.viewpager + ":";
		assertTrue(a.getSupportFragmentManager().findFragmentByTag(tag + 0) instanceof HardWareModeFragment);
		assertTrue(a.getSupportFragmentManager().findFragmentByTag(tag + 1) instanceof SoftWareCameraModeFragment);
		TextView t2 = (TextView) a.findViewById(R.id.text2);
		// Tapping the second tab must move the pager to page 1, colour the tab and start the
		// cursor animation.
		t2.performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(a.getResources().getColor(R.color.home_search_car), t2.getCurrentTextColor());
		assertNotNull(a.findViewById(R.id.iv_cursor).getAnimation());
	}

	@Test
	public void trunkPages() {
		ActivityTrunk t = open(ActivityTrunk.class, null);
		t.findViewById(R.id.layout_price).performClick();
		// Each tile starts the detail screen with its own title and a page to load. detail()
		// consumes the started intent.
		assertTrue(detail(t, "查询网上价格").startsWith("http://h.aidaijia.com/redirect?"));
		t.findViewById(R.id.layout_insurance).performClick();
		assertTrue(detail(t, "保险").startsWith("http://mchanxian.sinosig.com/"));
	}

	private static String detail(Activity t, String title) {
		// Opens the screen the tile started, checks its title, and returns the URL its web view
		// loaded last.
		Activity d = open(ActivityTrunkDetail.class, shadowOf(t).getNextStartedActivity());
		assertEquals(title, text(d.findViewById(R.id.tv_chang_title)));
		return shadowOf((WebView) d.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	@Test
	public void plainScreens() {
		assertEquals("我的消息", text(open(ActivityMyMessageList.class, null).findViewById(R.id.title_text)));
		assertEquals("我的关注", text(open(ActivityCollectList.class, null).findViewById(R.id.title_text)));
	}

	@Test
	public void trunkPageSharesLocationWithItsOwnSiteOnly() {
		// An empty intent is enough, since only the chrome client is checked.
		Activity d = open(ActivityTrunkDetail.class, new Intent());
		WebChromeClient c = shadowOf((WebView) d.findViewById(R.id.webView1)).getWebChromeClient();
		StringBuilder allowed = new StringBuilder();
		for (String origin : new String[] { "http://h.aidaijia.com/", "http://other.example/" }) {
			// The lambda acts as the geolocation permission callback. It records the origin only
			// when permission is granted, so an origin that is refused, or never answered, adds
			// nothing.
			c.onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> allowed.append(allow ? o : ""));
		}
		// Only the trunk page's own site may receive the location.
		assertEquals("http://h.aidaijia.com/", allowed.toString());
	}
}
