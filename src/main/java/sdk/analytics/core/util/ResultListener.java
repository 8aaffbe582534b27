/*
 * Callback that receives one result of type T; the interface does not say which thread calls it.
 */
package sdk.analytics.core.util;

public interface ResultListener<T> {

    void onResult(T result);
}
