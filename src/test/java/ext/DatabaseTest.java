/*
 * Tests the Database wrapper over JDBC. Connect is expected to return null for an empty driver or
 * URL, an unknown driver class or a URL that no driver accepts, and a query, a failing query and
 * Disconnect are run on a live H2 connection.
 */
package ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class DatabaseTest {

    @Test
    public void givesNullWhenItCannotConnect() {
        assertNull(new Database("", "jdbc:h2:mem:db", "", "", "T").Connect());
        assertNull(new Database("org.h2.Driver", "", "", "", "T").Connect());
        assertNull(new Database("no.such.Driver", "jdbc:h2:mem:db", "", "", "T").Connect());
        assertNull(new Database("org.h2.Driver", "jdbc:nosuch:db", "", "", "T").Connect());
    }

    @Test
    public void loadsRowsAndDisconnects() throws Exception {
        Database db = new Database("org.h2.Driver", "jdbc:h2:mem:db", "", "", "T");
        Connection connection = db.Connect();
        ResultSet rows = db.load(connection, "SELECT 42");
        assertTrue(rows.next());
        assertEquals(42, rows.getInt(1));
        // A query that fails gives null instead of throwing, and Disconnect is expected to close
        // the connection that Connect returned.
        assertNull(db.load(connection, "SELECT * FROM NO_SUCH_TABLE"));
        assertTrue(db.Disconnect());
        assertTrue(connection.isClosed());
    }
}
