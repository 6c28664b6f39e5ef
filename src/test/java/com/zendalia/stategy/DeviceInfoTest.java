/*
 * Checks how DeviceInfoProvider makes and keeps the device id (cuid) and how it builds report
 * URLs. Each cuid() call resets the app and reads the id back out of a built URL, so every read
 * behaves like a fresh start of the app. The tests then remove the settings cache, the backup file
 * or both between reads to force each path: the cached value, the restore from the backup, or a
 * new id. The URL test fakes phone, cell and Wi-Fi state through Robolectric shadows and then
 * parses the query with query().
 */
package com.zendalia.stategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.zendalia.stategy.common.DeviceInfoProvider;
import com.zendalia.stategy.common.StrategyConstants;

/** The device id (cuid): made, cached in the settings, backed up encrypted on external storage; the URL building. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	/**
	 * Comes from RuntimeEnvironment after each reset, so every test starts from a fresh
	 * application.
	 */
	private Application app;
	/**
	 * The same settings file the provider caches the cuid in, so clearing it here forces the next
	 * read to use the backup or make a new id.
	 */
	private SharedPreferences settings;
	private File backup;

	@Before
	public void setUp() {
		AppTestSupport.resetApp();
		app = RuntimeEnvironment.getApplication();
		settings = app.getSharedPreferences(StrategyConstants.SETTINGS_NAME_KEY, Context.MODE_PRIVATE);
		// Where the encrypted backup of the cuid is expected on external storage; the tests delete
		// it or overwrite it to simulate a lost or broken backup.
		backup = new File(Environment.getExternalStorageDirectory(), "zendalia/.cuid");
	}

	@Test
	public void cuidMadeCachedAndReadBackFromItsEncryptedBackup() throws Exception {
		String cuid = cuid();
		assertTrue(cuid, cuid.matches("[0-9A-F]{32}"));
		assertEquals(cuid, settings.getString(StrategyConstants.CUID_CACHE_KEY, null));
		// The backup's bytes, read as UTF-8, must not contain the plain 32-digit id.
		assertFalse("encrypted", new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8).contains(cuid));

		settings.edit().clear().commit();
		// With the cache gone, the same id can only have come from the backup file.
		assertEquals("read back from the backup", cuid, cuid());
		assertEquals(cuid, settings.getString(StrategyConstants.CUID_CACHE_KEY, null));
	}

	@Test
	public void cachedCuidWinsAndALostOrBrokenBackupGivesANewOne() throws Exception {
		String first = cuid();
		// The backup is removed while the cache stays, so getting the same id proves the cache is
		// consulted before the backup.
		backup.delete();
		assertEquals("the cache is read first", first, cuid());

		settings.edit().clear().commit();
		String second = cuid();
		assertNotEquals("neither cache nor backup", first, second);
		// Overwrites the backup with text that cannot be read as one; together with the cleared
		// cache, the next read must make a new id.
		Files.write(backup.toPath(), "not a backup".getBytes(StandardCharsets.UTF_8));
		settings.edit().clear().commit();
		String third = cuid();
		assertNotEquals("broken backup", second, third);
		settings.edit().clear().commit();
		// Clearing the cache once more still returns the third id, so reading the broken backup
		// also rewrote it with the new id.
		assertEquals("the broken backup was replaced", third, cuid());
	}

	@Test
	public void buildApkUrlAppendsTheDeviceParameters() throws Exception {
		// Without this permission the shadowed phone values would not be available to the
		// provider.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// This id contains ':', which the provider turns into "0" (checked below).
		shadowOf(phone).setDeviceId("35:12");
		shadowOf(phone).setSubscriberId("460001234567890");
		// The operator code splits into mcc, its first three digits ("460"), and mnc, the rest
		// ("02").
		shadowOf(phone).setNetworkOperator("46002");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(10, 20);
		shadowOf(phone).setCellLocation(cell);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		DeviceInfoProvider provider = DeviceInfoProvider.getInstance(app);

		String url = provider.buildApkUrl("http://host/report?");
		// The base URL already ends with '?', so the first parameter follows it directly with no
		// '&'.
		assertTrue(url, url.startsWith("http://host/report?apk_id=27&channel_id=90015a&app_id="));
		Map<String, String> q = query(url);
		// query() keeps insertion order, so this compares the exact order of the parameters as
		// well as their names.
		assertEquals(Arrays.asList("apk_id", "channel_id", "app_id", "game_id", "game_name", "cuid", "vcode", "ovr",
				"device", "imei", "imsi", "mcc", "mnc", "lac", "cid", "nettype", "mac", "ip"), Arrays.asList(q.keySet().toArray()));
		assertEquals("36", q.get("game_id"));
		assertEquals("天天飞车", q.get("game_name"));
		assertEquals(settings.getString(StrategyConstants.CUID_CACHE_KEY, null), q.get("cuid"));
		assertEquals("2.0.3", q.get("vcode"));
		assertEquals(Build.VERSION.RELEASE.replace("_", "-"), q.get("ovr"));
		// Underscores inside manufacturer and model become '-', which leaves the single '_' as the
		// separator between the two.
		assertEquals(Build.MANUFACTURER.replace("_", "-") + "_" + Build.MODEL.replace("_", "-"), q.get("device"));
		assertEquals("an id with ':' is dropped", "0", q.get("imei"));
		assertEquals("460001234567890", q.get("imsi"));
		assertEquals("460", q.get("mcc"));
		assertEquals("02", q.get("mnc"));
		assertEquals("10", q.get("lac"));
		assertEquals("20", q.get("cid"));
		assertEquals("aa:bb:cc:dd:ee:ff", q.get("mac"));
		assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), q.get("ip"));

		// This base already carries a query ("page=1"), so the provider joins its parameters with
		// '&'.
		assertTrue(provider.buildApkUrl("http://host/list?page=1").startsWith("http://host/list?page=1&apk_id=27&"));
	}

	/** The cuid of a provider made anew, as a fresh start of the app makes it. */
	private String cuid() {
		// Resetting first makes the provider be created again, so the id is read from the cache,
		// then the backup, then made new, just as on an app start.
		AppTestSupport.resetApp();
		return query(DeviceInfoProvider.getInstance(app).buildApkUrl("http://host/?")).get("cuid");
	}

	/**
	 * Splits everything after the first '?' on '&' and each pair at its first '='; a pair with no
	 * '=' makes substring throw, and that becomes an AssertionError that fails the test.
	 */
	private static Map<String, String> query(String url) {
		// LinkedHashMap keeps the URL's parameter order; if a name repeats, its last value wins
		// but its first position stays.
		Map<String, String> q = new LinkedHashMap<String, String>();
		for (String p : url.substring(url.indexOf('?') + 1).split("&")) {
			int eq = p.indexOf('=');
			try {
				// Values are URL-decoded, so encoded parameters such as game_name compare as plain
				// text.
				q.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		return q;
	}
}
