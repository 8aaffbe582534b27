/*
 * Shares one default Gson instance; Gson is thread-safe, so callers on any thread may reuse it.
 */
package sdk.analytics.core.util;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
