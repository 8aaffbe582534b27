/*
 * Robolectric tests for the com.core.util helpers and one library cache, each run against the test
 * application. They cover country detection from SIM and network values, the logger's silence,
 * long values in preference files, the priority thread pool's queue order, Wi-Fi details, and a
 * ten-entry least-recently-used cache.
 */
package com.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.google.android.gms.internal.base.zak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The country detected from these SIM and network values, with the cache cleared first. */
    private CountryCode detect(String sim, String network) throws Exception {
        // The detector caches its answer in the static field countryCode; clearing it by
        // reflection makes each detect call work from the shadow's values afresh.
        Field cache = CountryDetector.class.getDeclaredField("countryCode");
        cache.setAccessible(true);
        cache.set(null, null);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso(sim);
        shadowOf(telephony).setNetworkCountryIso(network);
        return CountryDetector.getCountryCode(app);
    }

    @Test
    public void countryComesFromSimThenNetworkAndUnknownIsCachedAsXX() throws Exception {
        // The SIM country wins over the network country, an empty SIM falls back to the network,
        // and the word "china" is expected to map to CN.
        assertEquals(CountryCode.DE, detect("de", "fr"));
        assertEquals(CountryCode.FR, detect("", "fr"));
        assertEquals(CountryCode.CN, detect("china", ""));
        // With the manufacturer that Util.isMiRemote matches, the network country is expected to
        // win even though the SIM says de. The manufacturer is set back afterwards so later calls
        // see the normal order.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(CountryCode.FR, detect("de", "fr"));
        ShadowBuild.setManufacturer("robolectric");

        // An unknown code gives XX. getCountryCode is then called without clearing the cache, so
        // the later "us" SIM is ignored and XX stays as the cached answer.
        assertEquals(CountryCode.XX, detect("zz", ""));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        assertEquals(CountryCode.XX, CountryDetector.getCountryCode(app));
    }

    @Test
    public void loggerIsSilentWhileTheSwitchIsOff() {
        ShadowLog.clear();
        Logger.debug("UtilityTest", "debug");
        Logger.warn("UtilityTest", "warn");
        Logger.error("UtilityTest", "error", new Exception());
        assertTrue(ShadowLog.getLogsForTag("UtilityTest").isEmpty());
    }

    @Test
    public void prefsKeepLongsInTheDefaultAndNamedFiles() {
        // The default file and the file named "stats" hold separate values under the same key. A
        // missing key reads as 0, and a null context returns the given default, -1.
        PrefUtil.putLong(app, "launches", 7);
        PrefUtil.putLong(app, "launches", 9, "stats");
        assertEquals(7, PrefUtil.getLong(app, "launches"));
        assertEquals(9, PrefUtil.getLong(app, "launches", "stats"));
        assertEquals(0, PrefUtil.getLong(app, "missing", "stats"));
        assertEquals(-1, PrefUtil.getLong(null, "launches", "stats", -1));
    }

    /**
     * Test task whose priority is fixed at construction and which records that priority in a
     * shared list when it runs.
     */
    static class Ranked extends PriorityThreadPool.PriorityRunnable {
        final int priority;
        final List<Integer> order;

        Ranked(int priority, List<Integer> order) {
            this.priority = priority;
            this.order = order;
        }

        @Override
        protected int getPriority() {
            return priority;
        }

        @Override
        public void run() {
            order.add(priority);
        }
    }

    @Test
    public void poolRunsQueuedTasksHighestPriorityFirst() throws Exception {
        // One core thread and one maximum thread, so the blocker below occupies the only worker,
        // and every later task waits in the queue, where priority decides the order.
        PriorityThreadPool pool = new PriorityThreadPool(1, 1, 1, TimeUnit.SECONDS);
        CountDownLatch busy = new CountDownLatch(1);
        pool.submit(() -> {
            // The latch holds the worker until all tasks are queued; without it, task 1 would
            // start at once and the order would follow submission.
            busy.await();
            return null;
        });
        List<Integer> order = new ArrayList<>();
        List<Future<?>> tasks = new ArrayList<>();
        for (int priority : new int[]{1, 5, 3}) {
            tasks.add(pool.submit(new Ranked(priority, order)));
        }
        // a Callable and a task given to execute are queued as they are, without newTaskFor
        tasks.add(pool.submit(() -> order.add(0)));
        pool.execute(new Ranked(4, order));
        busy.countDown();
        for (Future<?> task : tasks) {
            task.get(5, TimeUnit.SECONDS);
        }
        pool.shutdown();
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        // Expected order 5, 4, 3, 1, 0: the executed Ranked task runs at its priority 4, and the
        // plain Callable comes last. Only the pool's single thread writes the list, and
        // awaitTermination makes those writes visible here.
        assertEquals(List.of(5, 4, 3, 1, 0), order);
    }

    @Test
    public void wifiGivesTheSsidWithoutQuotesAndNoGatewayMacWhenOff() {
        AppContext.setAppContext(app);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"Home\"");
        shadowOf(wifi).setConnectionInfo(info);
        // The SSID is stored with surrounding quotes, as the platform reports it, and WifiUtil is
        // expected to strip them.
        assertEquals("Home", WifiUtil.getCurrentSsid());

        wifi.setWifiEnabled(false);
        // With Wi-Fi disabled, the SSID and the gateway MAC are both expected as empty strings,
        // not null.
        assertEquals("", WifiUtil.getCurrentSsid());
        assertEquals("", WifiUtil.getGatewayMac());
    }

    @Test
    public void drawableCacheDropsTheLeastRecentlyUsedPastTen() {
        zak cache = new zak();
        for (int i = 0; i < 10; i++) {
            cache.put(i, new ColorDrawable(i));
        }
        // Reading key 0 marks it as most recently used, so adding the eleventh entry evicts key 1,
        // the least recently used, and the size stays at ten.
        cache.get(0);
        cache.put(10, new ColorDrawable(10));
        assertNotNull(cache.get(0));
        assertNull(cache.get(1));
        assertEquals(10, cache.size());
    }
}
