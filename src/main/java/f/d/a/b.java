package f.d.a;

import android.content.Context;

/**
 * Keeps the context that AppContext hands it.
 */
public class b {

    private static Context context;

    public static void a(Context context) {
        b.context = context;
    }
}
