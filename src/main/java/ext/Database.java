/*
 * Opens and closes a JDBC connection from a driver class name, URL and credentials given at
 * construction, and runs queries on a caller's connection. Every failure is logged and turned into
 * a null result rather than thrown, so callers must check for null.
 */
package ext;

import com.indigo.utils.Log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Database {

    private String username_ = "";
    private String password_ = "";
    private String sqlDriver_ = "";
    private String dbUrl_ = "";
    /**
     * Holds the last connection returned by Connect; Disconnect closes only this one, so a second
     * Connect replaces the reference to the first.
     */
    private Connection dbConnection_ = null;
    private String name_ = "";

    public Database(String sqlDriver, String dbUrl, String username, String password, String name) {
        this.username_ = username;
        this.password_ = password;
        this.sqlDriver_ = sqlDriver;
        this.dbUrl_ = dbUrl;
        this.name_ = name;
    }

    public Connection Connect() {
        // An empty driver or URL returns null before any attempt to load the driver.
        if (this.sqlDriver_.equals("")) {
            Log.emergency(this.name_, "Database", "Unable to connect to DB: " +
                "SQL DRIVER NOT SPECIFIED!");
            return null;
        }
        if (this.dbUrl_.equals("")) {
            Log.emergency(this.name_, "Database", "Unable to connect to DB: " +
                "DB URL NOT SPECIFIED!");
            return null;
        }
        try {
            // Loading the class by name registers older JDBC drivers with DriverManager; a class
            // that cannot be loaded gives null.
            Class.forName(this.sqlDriver_);
        } catch (Exception ex) {
            Log.emergency(this.name_, "Database", "Unable to load driver");
            return null;
        }

        try {
            dbConnection_ = DriverManager.getConnection(this.dbUrl_, 
                this.username_, this.password_);
        } catch (SQLException sql) {
            Log.emergency(this.name_, "Database", "SQL Exception - " + 
                sql.getMessage());
            return null;
        }
        return dbConnection_;
    }

    /**
     * Returns true in every case, including when nothing was opened or closing failed, so the
     * result does not report success.
     */
    public boolean Disconnect() {
        if (dbConnection_ == null) {
            return true;
        }
        try {
            dbConnection_.close();
        } catch (SQLException sqlException) {
            Log.emergency(this.name_, "Database", "Exception in closing db " +
            		"connection: " + sqlException.getMessage());
        }
        return true;    
    }

    public ResultSet load(Connection connection, String query) {
        ResultSet resultSet = null;
        try {
            // The statement is created inline and not returned. On an SQL error the message is
            // logged and null is returned, so callers must test the result before iterating.
            resultSet = connection.createStatement().executeQuery(query);
        } catch (SQLException sqlException) {
            String msg = "Exception loading table: " + sqlException.getMessage(); 
            Log.emergency(this.name_, "Database", msg);
        }
        return resultSet;
    }
}
