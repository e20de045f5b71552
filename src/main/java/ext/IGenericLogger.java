package ext;

/**
 * Logger that the caller of Clients.getInstance hands in.
 */
public interface IGenericLogger {
    void logInfo(String message);

    void logWarning(String message);

    void logError(String message);

    /**
     * The exception comes beside the message; ClientsExample prints only its toString.
     */
    void logException(Exception e, String message);
}
