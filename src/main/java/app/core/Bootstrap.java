package app.core;

import android.content.Context;

/**
 * Start-up holder: MyApp keeps the application context and one instance here.
 */
public class Bootstrap {

    public static Context context;

    public static Bootstrap instance;

    public Bootstrap() {
    }
}
