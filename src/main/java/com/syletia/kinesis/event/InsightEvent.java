/*
 * Holds a named analytics event and its property map, and converts the properties into an Android
 * Bundle. The set overloads write into the same map passed to the constructor and return this for
 * chaining; enums are stored as their toString text. getPropertiesAsBundle walks the map and hands
 * each entry to the private toBundle, which dispatches on the runtime type and recurses through
 * the list overload for nested lists of pairs.
 */
package com.syletia.kinesis.event;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import sdk.analytics.core.util.SdkUtils;

import kotlin.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An event for tracking in Insights in a generic way
 */
public final class InsightEvent {
    private final String name;
    private final Map<String, Object> props;
    private final String LOG_TAG;
    private final int MAX_STRING_LENGTH;

    public InsightEvent(String name, Map<String, Object> props) {
        this.name = name;
        // The map is stored as given, so later set calls also change the caller's map.
        this.props = props;
        this.LOG_TAG = InsightEvent.class.getSimpleName();
        this.MAX_STRING_LENGTH = 1024;
    }

    private final void toBundle(Bundle bundle, String key, Object value, int maxStringValueLength) {
        if (value instanceof String) {
            String str = (String) value;
            // Strings longer than 1024 characters are cut to 1024; a 2000-character value keeps
            // its first 1024.
            if (str.length() > this.MAX_STRING_LENGTH) {
                str = str.substring(0, this.MAX_STRING_LENGTH);
            }

            // After the 1024 cap, a string shorter than maxStringValueLength is stored whole. One
            // of exactly that length or more is split: with a limit of 100, a 250-character value
            // is stored under key, key_1 and key_2 if splitIntoChunks yields three pieces.
            if (str.length() < maxStringValueLength) {
                bundle.putString(key, str);
            } else {
                // too long for one value: store as key, key_1, key_2, ...
                String[] chunks = SdkUtils.splitIntoChunks(str, maxStringValueLength);

                for (int index = 0; index < chunks.length; ++index) {
                    bundle.putString(index == 0 ? key : key + '_' + index, chunks[index]);
                }
            }

        } else if (value instanceof Integer) {
            // Only Integer, Long and Double numbers are kept. Other types such as Float, Short or
            // Boolean fall through to the warning and are left out of the Bundle.
            bundle.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            bundle.putLong(key, ((Number) value).longValue());
        } else if (value instanceof Double) {
            bundle.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Parcelable) {
            // Parcelable is tested before List, so a list that is also Parcelable is stored
            // directly instead of being converted.
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof List) {
            // A list becomes a nested Bundle, which is itself Parcelable. Every element must be a
            // Pair with a String key, because the cast is unchecked and any other element type
            // fails with ClassCastException during iteration.
            bundle.putParcelable(key, this.toBundle(
                    (List) value,
                    maxStringValueLength)
            );
        } else {
            Log.w(this.LOG_TAG, "Unparcelable key, value: " + key + ", " + value);
        }

    }

    public final String getLOG_TAG() {
        return this.LOG_TAG;
    }

    public final int getMAX_STRING_LENGTH() {
        return this.MAX_STRING_LENGTH;
    }

    public final String getName() {
        return this.name;
    }

    public final Bundle getPropertiesAsBundle(int maxStringValueLength) {
        Bundle bundle = new Bundle();

        for (Map.Entry<String, Object> elt : this.props.entrySet()) {
            this.toBundle(bundle, elt.getKey(), elt.getValue(), maxStringValueLength);
        }

        return bundle;
    }

    public final Map<String, Object> getProps() {
        return this.props;
    }

    public final Set<Map.Entry<String, Object>> props() {
        return this.props.entrySet();
    }

    public final InsightEvent set(String name, int value) {
        this.props.put(name, value);
        return this;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public InsightEvent(String name) {
        this(name, new HashMap<>());
    }

    public final InsightEvent set(String name, String value) {
        this.props.put(name, value);
        return this;
    }

    public InsightEvent(Enum<?> name) {
        this(name.toString(), new HashMap<>());
    }

    public InsightEvent(Enum<?> name, Map<String, Object> props) {
        this(name.toString(), props);
    }

    public final InsightEvent set(String name, long value) {
        this.props.put(name, value);
        return this;
    }

    public final InsightEvent set(String name, Enum<?> value) {
        this.props.put(name, value.toString());
        return this;
    }

    public final InsightEvent set(String name, double value) {
        this.props.put(name, value);
        return this;
    }

    /**
     * Each pair is converted with the same limits as top-level properties, so strings inside lists
     * are also capped and chunked.
     */
    private final Bundle toBundle(List<? extends Pair<String, ? extends Object>> values, int maxStringValueLength) {
        Bundle result = new Bundle();

        for (Pair<String, ? extends Object> pair : values) {
            this.toBundle(result, pair.getFirst(), pair.getSecond(), maxStringValueLength);
        }

        return result;
    }
}
