package eesUtilityLibrary;

import ext.ClientSetupDB;

import java.sql.Connection;

/**
 * Stand-in for the shared utility library's database access, which cannot be had here. Connects
 * to a named database with the login read by ClientSetupDB, the driver class and URL taken from
 * the system properties NAME.driver and NAME.url (for example VLimTest.url). Returns null when the
 * connection cannot be made.
 */
public class Database {

    public enum DB { VLangProd, VLimTest }

    public static Connection connect(DB db) {
        String name = db.name();
        ClientSetupDB login = new ClientSetupDB();
        return new ext.Database(System.getProperty(name + ".driver", ""),
                System.getProperty(name + ".url", ""), login.getUserName(), login.getPassword(),
                name).Connect();
    }
}
