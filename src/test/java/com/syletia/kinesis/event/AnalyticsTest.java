/*
 * Checks the analytics layer under Robolectric, with the sign-in and Kinesis clients replaced by
 * local stubs. InsightEvent properties become Bundles, Insights passes each event to every
 * InsightPlugin, and KinesisLogger writes events to a stream file in the app's private KINESIS_DIR
 * folder. SdkContext and the required-fields setter are static, so each test first sets the
 * context it needs and clears any setter it installs.
 */
package com.syletia.kinesis.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import sdk.analytics.core.InsightsSdk;
import sdk.analytics.core.SdkContext;
import sdk.analytics.core.config.SdkRegion;
import sdk.analytics.core.util.AsyncRunner;
import sdk.analytics.core.util.JsonUtil;
import sdk.analytics.core.util.SdkConfig;
import sdk.analytics.core.util.SdkConfigLoader;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String repeat(char c, int times) {
        return String.valueOf(c).repeat(times);
    }

    @Test
    public void eventPropertiesBecomeABundle() {
        InsightEvent event = new InsightEvent("workout")
                .set("long", repeat('a', 1025))
                .set("exact", repeat('b', 1024))
                .set("chunked", repeat('c', 250))
                .set("level", 3)
                .set("calories", 12.5);
        event.getProps().put("steps", List.of(new Pair<>("name", "squat"), new Pair<>("count", 12)));
        event.getProps().put("done", true);

        // With a limit of 2000, the 1025-character value is cut to 1024 while one of exactly 1024
        // stays whole. Numbers keep their types, the list of pairs becomes a nested Bundle, and
        // the boolean is left out.
        Bundle bundle = event.getPropertiesAsBundle(2000);
        assertEquals(repeat('a', 1024), bundle.getString("long"));
        assertEquals(repeat('b', 1024), bundle.getString("exact"));
        assertEquals(3, bundle.getInt("level"));
        assertEquals(12.5, bundle.getDouble("calories"), 0);
        Bundle steps = bundle.getParcelable("steps");
        assertEquals("squat", steps.getString("name"));
        assertEquals(12, steps.getInt("count"));
        assertFalse(bundle.containsKey("done"));

        // With a limit of 100, the 250 characters split into 100, 100 and 50 under chunked,
        // chunked_1 and chunked_2.
        Bundle chunks = event.getPropertiesAsBundle(100);
        assertEquals(repeat('c', 100), chunks.getString("chunked"));
        assertEquals(repeat('c', 100), chunks.getString("chunked_1"));
        assertEquals(repeat('c', 50), chunks.getString("chunked_2"));
        assertFalse(chunks.containsKey("chunked_3"));
    }

    /**
     * Keeps every plugin call in order, so two recorders can be compared.
     */
    static class Recorder implements InsightPlugin {
        final List<InsightEvent> events = new ArrayList<>();
        final List<String> properties = new ArrayList<>();

        @Override
        public void send(InsightEvent event) {
            events.add(event);
        }

        @Override
        public void setUserProperty(String key, String value) {
            properties.add(key + "=" + value);
        }
    }

    @Test
    public void sendAddsCommonPropertiesAndRequiredFieldsForEveryPlugin() {
        SdkContext.setContext(app);
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        Insights.init(first, second);
        InsightsSdk.setRequiredFieldsSetter(event -> event.set("appversion", "required"));

        Insights.send(new InsightEvent("opened"));
        Insights.setUserProperty("plan", "free");
        // Cleared before the assertions, so the static setter cannot reach other tests even if an
        // assertion fails.
        InsightsSdk.setRequiredFieldsSetter(null);

        InsightEvent event = second.events.get(0);
        // Both plugins received equal event lists, so each saw the same added fields.
        assertEquals(first.events, second.events);
        assertEquals("com.norsavel.fitness", event.getProps().get("packagename"));
        assertEquals("required", event.getProps().get("appversion"));
        assertTrue(event.getProps().containsKey("utctime"));
        assertTrue(event.getProps().containsKey("deviceid"));
        assertTrue(event.getProps().containsKey("network"));
        assertEquals(List.of("plan=free"), first.properties);
    }

    @Test
    public void kinesisLoggerWritesEventsToTheStream() throws Exception {
        // Without a context the logger constructor throws IllegalStateException. The context is
        // static, so it is set again right after.
        SdkContext.setContext(null);
        assertThrows(IllegalStateException.class, KinesisLogger::new);

        SdkContext.setContext(app);
        KinesisLogger logger = new KinesisLogger();
        logger.setUserProperty("plan", "pro");
        logger.send(new InsightEvent("finished").set("level", 3));
        CountDownLatch sent = new CountDownLatch(1);
        // This marker task is queued after the send, and the file is read only once it has run,
        // within five seconds. The test therefore expects the logger's write to be finished by
        // then.
        AsyncRunner.execute("test", "wait", sent::countDown);
        assertTrue(sent.await(5, TimeUnit.SECONDS));

        File directory = app.getDir("KINESIS_DIR", Context.MODE_PRIVATE);
        String stream = new String(Files.readAllBytes(new File(directory, "kinesis_sdk").toPath()), StandardCharsets.UTF_8);
        // The user property is merged into the event's fields, and the event name is not written.
        assertEquals("{\"level\":3,\"plan\":\"pro\"}\n", stream);
        // Only the stream file is left, so the kept records were submitted and deleted.
        assertEquals(1, directory.list().length);

        assertNotNull(SdkConfigLoader.load(app));
        // The loaded config gives USCA, a config naming EU gives EU, and a null config falls back
        // to USCA.
        assertEquals(SdkRegion.USCA, KinesisSender.readRegion(SdkConfigLoader.load(app)));
        assertEquals(SdkRegion.EU, KinesisSender.readRegion(JsonUtil.getGson().fromJson("{\"region\":\"EU\"}", SdkConfig.class)));
        assertEquals(SdkRegion.USCA, KinesisSender.readRegion(null));
    }

    @Test
    public void awsInitializerReportsTheGuestStateAndNullWithoutContext() {
        SdkContext.setContext(app);
        List<String> states = new ArrayList<>();
        // With a context, the stub client reports GUEST. With a null context it reports an error,
        // which the initializer passes on as null.
        AwsMobileInitializer.initializeAwsMobileClient(app, states::add);
        AwsMobileInitializer.initializeAwsMobileClient(null, states::add);
        assertEquals("GUEST", states.get(0));
        assertNull(states.get(1));
    }
}
