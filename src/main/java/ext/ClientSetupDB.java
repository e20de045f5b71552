/*
 * Loads a database user name and password from a comma-separated text file under the configured
 * root directory, once at construction and again on each call to loadFromFile. The getters return
 * the last pair that was accepted; until a pair is accepted, both return empty strings.
 */
package ext;

import com.indigo.utils.Log;
import com.indigo.utils.properties.PropertyFile;

import java.io.BufferedReader;
import java.io.FileReader;

public class ClientSetupDB {
    private String userName_ = "";
    private String password_ = "";

    public ClientSetupDB() {
        loadFromFile();
    }

    public String getUserName() {
        return userName_;
    }

    public String getPassword() {
        return password_;
    }

    /**
     * Reads user/password login information for the db from a file line like this:
     * userName, password
     * 
     */
    public void loadFromFile() {
        String rootDir = PropertyFile.getInstance().getRootDir();
        String filename = rootDir + "/user/clientSetupDB.txt";

        String userName = "";
        String password = "";
        try {
            BufferedReader input = new BufferedReader(new FileReader(filename));
            String line;
            while ((line = input.readLine()) != null) {
                try {
                    if (line.startsWith("#")) {
                        continue;
                    }
                    // The split drops spaces around commas and any trailing empty fields, so
                    // "admin , pw" gives two fields while "admin," gives one and the line is
                    // skipped.
                    String login[] = line.split("\\s*,\\s*");
                    if (login.length >= 2) {
                        userName = login[0].trim();
                        password = login[1].trim();
                        // Only the first line with at least two fields is used; later lines are
                        // not read.
                        break;
                    }
                } catch (Exception e) {
                    Log.warning("Client Setup", "",
                            "Client list: Unable to process line - " + line, e);
                }
            }
            input.close();
        } catch (Exception e) {
            Log.warning("Client Setup", "",
                    "Unable to load DB login info from: " + filename, e);
        }
        // A blank user name or password keeps the previous pair, so a failed reload leaves the
        // earlier credentials in place.
        if (userName != null && !userName.trim().equals("") && 
            password != null && !password.trim().equals("")) {
            userName_ = userName;
            password_ = password;
        }
    }
}
