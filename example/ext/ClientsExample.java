/*
 * Runs Clients from the command line. main takes the shared instance with this class as its
 * logger, which prints each message with its level, then handles each argument in order.
 */
package ext;

import com.indigo.message.ZOrder;

/**
 * Example that does the engine's part: hands Clients a logger, then looks up the attributes of
 * each order key given as an argument, SENDERSUB^ONBEHALFCOMP^ONBEHALFSUB^CLIENTID. The argument
 * refresh reloads the list instead.
 */
public class ClientsExample implements IGenericLogger {

    public void logInfo(String message) {
        System.out.println("INFO " + message);
    }

    public void logWarning(String message) {
        System.out.println("WARNING " + message);
    }

    public void logError(String message) {
        System.out.println("ERROR " + message);
    }

    public void logException(Exception e, String message) {
        System.out.println("EXCEPTION " + message + " - " + e);
    }

    public static void main(String[] args) {
        Clients clients = Clients.getInstance(new ClientsExample());
        System.out.println("Loaded: " + clients.isLoaded());
        for (String arg : args) {
            // refresh is matched before any split, so it is never read as a key, and keys after it
            // use the reloaded list.
            if (arg.equals("refresh")) {
                System.out.println("Refreshed from DB: " + clients.refresh());
                continue;
            }
            // Limit -1 keeps trailing empty fields, so A^B^C^ gives four IDs with the last one
            // empty; fewer than three carets makes ids[3] throw ArrayIndexOutOfBoundsException.
            String[] ids = arg.split("\\^", -1);
            ZOrder order = new ZOrder(ids[0], ids[1], ids[2], ids[3]);
            UserAttributes usr = clients.getUserAttributes(order);
            if (usr == null) {
                System.out.println(arg + ": no client matched");
            } else {
                System.out.println(arg + ": " + usr.clientName + ", volume " + usr.maxVolume
                        + ", value " + usr.marketVal + ", " + usr.clientOrDesk
                        + ", CA dest " + usr.dest + ", US dest " + usr.usDest);
            }
        }
    }
}
