package app.core.util;

/**
 * Start-up hook called once from MyApp.onCreate; the app keeps no other state here.
 */
public class CoreUtils {

    public static void init() {
    }
}
