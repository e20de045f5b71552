/*
 * Tests Clients against an in-memory H2 database filled once per class, with a client list file
 * under a temporary rootDir as the fallback. Each test points the test-environment database at it
 * through system properties, takes Clients with a logger that records errors, then refreshes and
 * checks which keys resolve to which client names.
 */
package ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.indigo.message.OrderReplace;
import com.indigo.message.ZOrder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClientsTest {
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive for the life of the JVM, so rows
     * inserted once serve every test, and INIT runs the clientsetup.sql script on each connection.
     */
    private static final String URL = "jdbc:h2:mem:ClientSetup;MODE=MSSQLServer;DB_CLOSE_DELAY=-1;"
            + "INIT=RUNSCRIPT FROM 'classpath:clientsetup.sql'";

    @ClassRule
    public static TemporaryFolder root = new TemporaryFolder();

    private final List<String> errors = new ArrayList<String>();
    private Clients clients;

    @BeforeClass
    public static void setUpRootAndDatabase() throws Exception {
        System.setProperty("rootDir", root.getRoot().getPath());
        File user = root.newFolder("user");
        // The # line, the SIXTEEN line with two fields fewer than the full line, and the full line
        // give the file cases that fallsBackToTheClientListFile checks.
        Files.write(new File(user, "DAAClientlist.txt").toPath(), ("#COMMENT^A^B^C\n"
                + "SIXTEEN^F,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15\n"
                + "file^a^b^c, 5000, 250000, P, T, C, Acme Fund, Ann, 555, N, ST1, TSX, LB1,"
                + " NYSE, NA, ENT1, IR1, TSX1\n").getBytes(StandardCharsets.UTF_8));
        Connection connection = DriverManager.getConnection(URL, "", "");
        // Each row gives table, key, name and CLIENT_TYPE. The tests expect DAA in any case, or
        // null, to be loaded and RETAIL to be left out, and TR3 and TR5 carry wildcards.
        String[][] rows = { { "CLIENT", "TR1^FIRM^DESK^C1", "ONE", "DAA" },
            { "CLIENT", "TR2^FIRM^DESK^C2", "NOTYPE", null },
            { "CLIENT", "TR3^*", "PATTERN", "daa" },
            { "CLIENT", "TR3^FIRM^DESK^C3", "SHADOWED", "DAA" },
            { "CLIENT", "TR4^FIRM^DESK^C4", "RETAIL", "RETAIL" },
            { "CLIENT", "TR5^*^C5", "MIDDLE", "DAA" },
            { "CLIENT_DEV", "DEV^FIRM^DESK^C1", "DEV", "DAA" } };
        for (String[] row : rows) {
            PreparedStatement insert = connection.prepareStatement("INSERT INTO dbo." + row[0]
                    + " (CLIENT_ID, VOL_LIMIT, DOLLAR_VAL_LIMIT, CLIENT_DESK, CLIENT_NAME,"
                    + " DAA_CA_DEST, LOCATE_BROKER, CLIENT_TYPE)"
                    + " VALUES (?, '2000', '100000', 'C', ?, 'TSX', 'NA', ?)");
            insert.setString(1, row[1]);
            insert.setString(2, row[2]);
            insert.setString(3, row[3]);
            insert.executeUpdate();
        }
    }

    @Before
    public void useTestDatabase() {
        // Clearing env selects the test environment, and clearing the VLangProd properties keeps
        // the production database unreachable until a test sets them.
        System.clearProperty("env");
        System.clearProperty("VLangProd.driver");
        System.clearProperty("VLangProd.url");
        System.setProperty("VLimTest.driver", "org.h2.Driver");
        System.setProperty("VLimTest.url", URL);
        clients = Clients.getInstance(new IGenericLogger() {
            public void logInfo(String message) {}
            public void logWarning(String message) {}
            public void logError(String message) {
                errors.add(message);
            }
            public void logException(Exception e, String message) {}
        });
    }

    private String name(String key) {
        UserAttributes usr = clients.getUserAttributes(key);
        return usr == null ? null : usr.clientName;
    }

    @Test
    public void loadsDaaClientsFromTheDatabase() {
        assertTrue(clients.refresh());
        assertTrue(clients.isLoaded());
        UserAttributes usr = clients.getUserAttributes("TR1^FIRM^DESK^C1");
        // VOL_LIMIT and DOLLAR_VAL_LIMIT were inserted as the strings 2000 and 100000; CLIENT_DESK
        // C is expected as CLIENT, and the value prints as a double.
        assertEquals("ONE 2000 100000.0 CLIENT TSX", usr.clientName + " " + usr.maxVolume + " "
                + usr.marketVal + " " + usr.clientOrDesk + " " + usr.dest);
        assertEquals("NOTYPE", name("TR2^FIRM^DESK^C2"));
        assertNull(name("TR4^FIRM^DESK^C4"));
        // With the database reachable, the file entry is expected to be absent, so the list comes
        // from the database alone.
        assertNull(name("FILE^A^B^C"));

        // Env Dev, matched in any case, switches the load to the CLIENT_DEV table, so only its DEV
        // row is found.
        System.setProperty("env", "Dev");
        assertTrue(clients.refresh());
        assertEquals("DEV", name("DEV^FIRM^DESK^C1"));
        assertNull(name("TR1^FIRM^DESK^C1"));

        System.setProperty("env", "prod");
        System.setProperty("VLangProd.driver", "org.h2.Driver");
        System.setProperty("VLangProd.url", URL);
        System.clearProperty("VLimTest.driver");
        assertTrue(clients.refresh());
        assertEquals("ONE", name("TR1^FIRM^DESK^C1"));
    }

    @Test
    public void fallsBackToTheClientListFile() {
        // Without a driver, refresh returns false, logs one error and takes entries from the file,
        // with keys matched in any case and the name upper-cased with its space removed.
        System.clearProperty("VLimTest.driver");
        assertFalse(clients.refresh());
        assertEquals("ClientSetup:Clients - Could not connect to DB", errors.get(0));
        assertNull(name("TR1^FIRM^DESK^C1"));
        assertNull(name("#COMMENT^A^B^C"));
        UserAttributes usr = clients.getUserAttributes("SIXTEEN^F");
        // The 1 and 2 on the SIXTEEN line are not taken; the default limits 10000 and 1000000 are
        // expected instead.
        assertEquals(10000, usr.maxVolume);
        assertEquals(1000000, usr.marketVal, 0);
        usr = clients.getUserAttributes("FILE^A^B^C");
        assertEquals("5000 250000.0 P true CLIENT ACMEFUND Ann 555 N ST1 TSX LB1 NYSE NA ENT1 IR1"
                + " TSX1", usr.maxVolume + " " + usr.marketVal + " " + usr.rule80A + " "
                + usr.anonymous + " " + usr.clientOrDesk + " " + usr.clientName + " "
                + usr.traderName + " " + usr.phoneNum + " " + usr.borderCross + " "
                + usr.stampID + " " + usr.dest + " " + usr.locateBroker + " " + usr.usDest + " "
                + usr.csaTag + " " + usr.clientEntity + " " + usr.iressID + " " + usr.itsID);

        // reached, but without the ClientSetup tables
        System.setProperty("VLimTest.driver", "org.h2.Driver");
        System.setProperty("VLimTest.url", "jdbc:h2:mem:NoTables");
        // A database with none of the tables still counts as a successful refresh, and the file
        // entries stay available beside it.
        assertTrue(clients.refresh());
        assertTrue(clients.isLoaded());
        assertNull(name("TR1^FIRM^DESK^C1"));
        assertEquals("ACMEFUND", name("FILE^A^B^C"));
    }

    @Test
    public void findsTheAttributesOfAnOrdersClient() {
        clients.refresh();
        // getClient is expected to build the same upper-cased key from a ZOrder or an
        // OrderReplace.
        assertEquals("TR1^FIRM^DESK^C1",
                clients.getClient(new ZOrder("tr1", "Firm", "desk", "c1")));
        assertEquals("TR1^FIRM^DESK^C1",
                clients.getClient(new OrderReplace("tr1", "Firm", "desk", "c1")));
        assertEquals("ONE", clients.getUserAttributes(new ZOrder("tr1", "firm", "desk", "c1"))
                .clientName);
        assertEquals("ONE", name(" tr1^firm ^desk^c1"));
        assertEquals("PATTERN", name("TR3^ANY^DESK^C9"));
        // TR3^* wins over the exact row TR3^FIRM^DESK^C3, and TR5^*^C5 matches any two middle
        // parts but only client C5.
        assertEquals("PATTERN", name("TR3^FIRM^DESK^C3"));
        assertEquals("MIDDLE", name("TR5^X^Y^C5"));
        assertNull(name("TR5^X^Y^C6"));
        assertNull(name("TR1^FIRM^DESK^C2"));
    }
}
