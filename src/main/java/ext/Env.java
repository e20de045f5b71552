package ext;

/**
 * Environment this code runs in, read from the system property env: "prod" or "dev" in any case.
 * Anything else, or no value, is the test environment.
 */
public class Env {

    /**
     * Case is ignored; with env unset, this and isDev both return false.
     */
    public static boolean isProd() {
        return "prod".equalsIgnoreCase(System.getProperty("env"));
    }

    public static boolean isDev() {
        return "dev".equalsIgnoreCase(System.getProperty("env"));
    }
}
