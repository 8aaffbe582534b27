/*
 * Reads the JSON asset named by CONFIG_ASSET through the shared Gson, and turns a missing or
 * unreadable asset into null plus a warning.
 */
package sdk.analytics.core.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class SdkConfigLoader {

    static final String CONFIG_ASSET = "sdk_config.json";

    /** The settings in the app's sdk_config.json asset, or null when there are none. */
    public static SdkConfig load(Context context) {
        // try-with-resources closes the reader, and with it the asset stream, on every path.
        // Malformed JSON raises Gson's JsonSyntaxException, which is not an IOException, so it is
        // not caught here.
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_ASSET), StandardCharsets.UTF_8)) {
            return JsonUtil.getGson().fromJson(reader, SdkConfig.class);
        } catch (IOException e) {
            SdkLog.warn("SdkConfigLoader", "no SDK config: " + e);
            return null;
        }
    }
}
