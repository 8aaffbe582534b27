/*
 * Queues tasks on one shared background thread, so they run in submission order and never at the
 * same time.
 */
package sdk.analytics.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background thread.
 */
public class AsyncRunner {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(final String tag, final String name, final Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                // An Exception from one task is logged with its tag and name and does not stop the
                // tasks after it; Errors are not caught.
                SdkLog.error(tag, name, e);
            }
        });
    }
}
