package ext;

import com.indigo.main.AlgorithmManager;
import com.indigo.message.OrderReplace;
import com.indigo.message.ZOrder;
import com.indigo.utils.Log;
import com.indigo.utils.properties.PropertyFile;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Singleton holding the client list. The list is loaded from the database, or from the DAA client
 * list file when the database cannot be used.
 */
public class Clients {

    private final String rootDir = PropertyFile.getInstance().getRootDir();
    private static Clients instance_ = null;
    private List<Client> clientList_ = new LinkedList<Client>();

    private static IGenericLogger logger_ = null;

    /**
     * Every call replaces the shared logger, even when the instance already exists. The first call
     * builds the list, and loading logs through this logger, so it must not be null then.
     */
    public static Clients getInstance(IGenericLogger logger) {
        logger_ = logger;
        if (instance_ == null) {
            instance_ = new Clients();
        }
        return instance_;
    }

    private Clients() {
        createClientList();
    }

    /**
     * Loads the client list from the database, falling back to the file.
     * 
     * @return true if the list was loaded from the database, otherwise false.
     */
    private boolean createClientList() {
        Connection connection = null;
        try {
            if (Env.isProd()) {
                connection = eesUtilityLibrary.Database.connect(eesUtilityLibrary.Database.DB.VLangProd);
            } else { // test database outside production
                connection = eesUtilityLibrary.Database.connect(eesUtilityLibrary.Database.DB.VLimTest);
            }

        } catch (Exception e) {
            logger_.logException(e, "ClientSetup:Clients - Connecting to DB failed");
        }
        // A null connection covers both a thrown connect and a null return. Either way an alert
        // sounds and the list is loaded from the file.
        if (connection != null) {
            loadFromDatabase(connection);
            try {
                connection.close();
            } catch (SQLException e) {
                logger_.logError("ClientSetup:Clients - "
                        + "Could not close connection to DB");
            }
            // True only means the database was reached. loadFromDatabase may still have fallen
            // back to the file.
            return true;
        } else {
            AlgorithmManager.fireCustomEvent("SOUND", new Object[] { "BUZZ", 0 });
            logger_.logError("ClientSetup:Clients - Could not connect to DB");
            loadFromFile();
            return false;
        }
    }

    /**
     * Checks if client list has been successfully loaded.
     * 
     * @return true if the client list has been loaded, otherwise false.
     */
    public synchronized boolean isLoaded() {
        // An empty list counts as not loaded, whichever source was tried.
        if (clientList_.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tries to refresh the client list from the DB.
     * 
     * @return true if the client list was successfully refreshed, otherwise
     *         return false.
     */
    public boolean refresh() {
        logger_.logInfo("Client Setup - Refreshing client list.");
        return createClientList();
    }
  
    /**
     * Attempts to load the client list from the database.
     * 
     * @param connection is the database connection
     */
    private synchronized void loadFromDatabase(Connection connection) {
        // Clearing first means the list is empty or partial until either the rows or the file
        // fallback refill it.
        clientList_.clear();
        String query;
        // Development reads a separate table from the one used elsewhere.
        if (Env.isDev()) {
            query = "SELECT * FROM ClientSetup.dbo.CLIENT_DEV";
        } else {
            query = "SELECT * FROM ClientSetup.dbo.CLIENT";
        }
        Statement stmt = null;
        ResultSet records = null;
        try {
            stmt = connection.createStatement();
            records = stmt.executeQuery(query);
        } catch (SQLException e) {
            Log.emergency("ClientSetup", "Database", "Exception loading table: " + 
                e.getMessage());
        }
        StringBuilder message = new StringBuilder();
        try {
            // Records are null only when the query failed, so the file is used instead.
            if (records == null) {
                logger_.logInfo("Client Setup - No clients in database");
                loadFromFile();
                return;
            }

            while (records.next()) {
                String clientID        = trim(records.getString("CLIENT_ID"));
                String volLimit        = trim(records.getString("VOL_LIMIT"));
                String dollarValLimit  = trim(records.getString("DOLLAR_VAL_LIMIT"));
                String agencyPrincipal = trim(records.getString("AGENCY_PRINCIPAL"));
                String anonymous       = trim(records.getString("ANONYMOUS"));
                String clientDesk      = trim(records.getString("CLIENT_DESK"));
                String clientName      = trim(records.getString("CLIENT_NAME"));
                String traderName      = trim(records.getString("TRADER_NAME"));
                String phone           = trim(records.getString("PHONE"));
                String crossBorder     = trim(records.getString("CROSS_BORDER"));
                String csStampID       = trim(records.getString("CS_STAMP_ID"));
                String daaCADest       = trim(records.getString("DAA_CA_DEST"));
                String locateBroker    = trim(records.getString("LOCATE_BROKER"));
                String daaUSDest       = trim(records.getString("DAA_US_DEST"));
                String csaTag          = trim(records.getString("CSA_TAG"));
                String cliEntity       = trim(records.getString("CLI_ENTITY"));
                String iressID         = trim(records.getString("IRESS_ID"));
                String tsxUserID       = trim(records.getString("TSXUserID"));
                String clientType      = trim(records.getString("CLIENT_TYPE"));

                // Only rows whose type is DAA in any case, or null, are kept. All other types are
                // skipped.
                if (clientType != null && !clientType.equalsIgnoreCase("DAA")) {
                    continue;
                }
                addToList(message, clientID, volLimit, dollarValLimit, agencyPrincipal,
                    anonymous, clientDesk, clientName, traderName, phone, 
                    crossBorder, csStampID, daaCADest, locateBroker, daaUSDest, 
                    csaTag, cliEntity, iressID, tsxUserID);
            }
        } catch (SQLException sql) {
            logger_.logException(sql, "ClientSetup SQL Exception - " + 
                sql.getMessage());
            // loadFromFile clears any rows added before the exception, so the list never mixes
            // database and file entries.
            loadFromFile();
        }

        try {
            stmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        logClients(message);
    }

    /**
     * Attempts to load the client list from the file.
     */
    public synchronized void loadFromFile() {
        // Each load replaces the whole list rather than merging into it.
        clientList_.clear();
        StringBuilder message = new StringBuilder();
        String filename = rootDir + "/user/DAAClientlist.txt";
        logger_.logInfo("Client Setup - Loading client list from file " + filename);
        try {
            BufferedReader input = new BufferedReader(new FileReader(filename));
            String line;
            while ((line = input.readLine()) != null) {
                try {
                    if (line.startsWith("#")) {
                        continue;
                    }
                    String fields[] = line.split("\\s*,\\s*");
                    // Lines with fewer than 18 fields add just the upper-cased name with default
                    // attributes. Longer lines map fields 0 to 17 in the same order as the
                    // database columns.
                    if (fields.length < 18) {
                        clientList_.add(new Client(fields[0].trim().toUpperCase(),
                            new UserAttributes()));
                        logger_.logWarning("Added: " + fields[0] + 
                            " with DEFAULT User Attributes");
                    } else {
                        addToList(message, trim(fields[0]), trim(fields[1]),
                            trim(fields[2]), trim(fields[3]), trim(fields[4]), trim(fields[5]), 
                            trim(fields[6]), trim(fields[7]), trim(fields[8]), trim(fields[9]),
                            trim(fields[10]), trim(fields[11]), trim(fields[12]), trim(fields[13]), 
                            trim(fields[14]), trim(fields[15]), trim(fields[16]), trim(fields[17]));
                    }
                } catch (Exception e) {
                    logger_.logException(e, "Client list: Unable to process line - " + line);
                }
            }
            input.close();

        } catch (Exception e) {
            logger_.logException(e, "Unable to load client list from file: " + filename);
        }
        logClients(message);
    }
    
    private synchronized void addToList(StringBuilder message, String clientId, String volLimit,
            String dollarValLimit, String agencyOrPrincipal, String anonymous, 
            String clientOrDesk, String clientName, String traderName, 
            String phone, String crossBorder, String stampId, String destination,
            String locateBroker, String usDest, String csaTag, String clientEntity,
            String iressID, String itsID) {
        // The key is upper-cased so it compares with order keys, which are upper-cased as well.
        clientList_.add(new Client(clientId.toUpperCase(),
            new UserAttributes(volLimit, dollarValLimit, agencyOrPrincipal, anonymous,
                clientOrDesk, clientName, traderName, phone, crossBorder, stampId,
                destination, locateBroker, usDest, csaTag, clientEntity,
                iressID, itsID)));
        // Builds one log line per client: the id, then its attributes, separated by commas.
        message.append(clientId)
            .append(" | " + volLimit)
            .append(", " + dollarValLimit)
            .append(", " + agencyOrPrincipal)
            .append(", " + anonymous)
            .append(", " + clientOrDesk)
            .append(", " + clientName)
            .append(", " + traderName)
            .append(", " + phone)
            .append(", " + crossBorder)
            .append(", " + stampId)
            .append(", " + destination)
            .append(", " + locateBroker)
            .append(", " + usDest)
            .append(", " + csaTag)
            .append(", " + clientEntity)
            .append(", " + iressID)
            .append(", " + itsID)
            .append(", " + "\n");
    }

    private void logClients(StringBuilder message) {
        logger_.logInfo("Client Setup - Loading clients\n" + message.toString());
    }

    public synchronized UserAttributes getUserAttributes(ZOrder order) {
        String clientName = getClient(order);
        return getUserAttributes(clientName);
    }

    public synchronized UserAttributes getUserAttributes(String client) {
        // The key is upper-cased and stripped of all whitespace before matching. Returns null when
        // no entry matches.
        return findMatch(trim(client.toUpperCase()));
    }

    /**
     * Builds the client key of an order from its sender and on-behalf-of IDs.
     */
    public String getClient(ZOrder order) {
        String sndrSubID = order.getSenderSubID().toUpperCase();
        String onBhComp = order.getOnBehalfOfCompID().toUpperCase();
        String onBhSub = order.getOnBehalfOfSubID().toUpperCase();
        String clntID = order.ClientID.toUpperCase();
        // Key format is sender sub ID, on-behalf-of company, on-behalf-of sub ID and client ID
        // joined by ^. For example: "TR1^FIRM^DESK^C9".
        return sndrSubID + "^" + onBhComp + "^" + onBhSub + "^" + clntID;
    }

    /**
     * Builds the client key of a replace from its sender and on-behalf-of IDs.
     */
    public String getClient(OrderReplace rpl) {
        String sndrSubID = rpl.getSenderSubID().toUpperCase();
        String onBhComp = rpl.getOnBehalfOfCompID().toUpperCase();
        String onBhSub = rpl.getOnBehalfOfSubID().toUpperCase();
        String clntID = rpl.ClientID.toUpperCase();
        return sndrSubID + "^" + onBhComp + "^" + onBhSub + "^" + clntID;
    }

    /**
     * Removes whitespace from string
     * 
     * @param str is the string
     * @return string without whitespace
     */
    private String trim(String str) {
        return StringUtils.deleteWhitespace(str);
    }

    /**
     * Finds the client matching the client name from the order.
     * 
     * @param clientNameOnOrder is the client name from the order
     * @return user attributes of the matched client name.
     */
    private UserAttributes findMatch(String clientNameOnOrder) {
        // The first match in list order wins, so row or line order decides between overlapping
        // patterns.
        for (Client client: clientList_) {
            String clientNameInDatabase = trim(client.name_);
            // The name in the order matches the name in the 
            // database when * is not considered.
            if (wildCardMatch(clientNameOnOrder, clientNameInDatabase)) {
                return client.usr_;
            }
        }
        return null;
    }

    /**
     * Determines if two strings are equivalent or matches the pattern.
     * 
     * @param text is the first string.
     * @param pattern is the second string.
     * @return true if either they are equivalent or the pattern matches the 
     *         string, otherwise false.
     */
    private static boolean wildCardMatch(String text, String pattern) {
        // keep trailing empty cards so a trailing * still counts as a wildcard
        String[] cards = pattern.split("\\*", -1);
        // A pattern without * must equal the text exactly, ignoring case.
        if (cards.length == 1) {
            return text.equalsIgnoreCase(pattern);
        }
        // Each piece between stars must appear in order after the previous one, case-sensitively,
        // and pieces are not anchored to the start. For example, pattern "AB*^X" splits into "AB"
        // and "^X". It matches "ABC^X": "AB" is found at 0, leaving "C^X", which contains "^X".
        for (String card : cards) {
            int idx = text.indexOf(card);
            if (idx == -1) {
                return false;
            }
            text = text.substring(idx + card.length());
        }
        return true;
    }
}
