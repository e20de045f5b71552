/*
 * Checks that ClientSetupDB reads its login from user/clientSetupDB.txt under the rootDir folder,
 * and that a reload which yields no usable login leaves the previous one in place.
 */
package ext;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClientSetupDBTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Test
    public void readsTheLoginAndKeepsTheLastGoodOne() throws Exception {
        System.setProperty("rootDir", root.getRoot().getPath());
        File login = new File(root.newFolder("user"), "clientSetupDB.txt");
        // The first line starts with # and is skipped; the test expects the first two fields of
        // the next line, trimmed, with the third ignored.
        Files.write(login.toPath(), "# admin, root\nbob , pw, extra\ncarl, pw2\n"
                .getBytes(StandardCharsets.UTF_8));
        ClientSetupDB db = new ClientSetupDB();
        assertEquals("bob pw", db.getUserName() + " " + db.getPassword());

        Files.write(login.toPath(), " , pw3\n".getBytes(StandardCharsets.UTF_8));
        db.loadFromFile();
        assertEquals("bob pw", db.getUserName() + " " + db.getPassword());

        login.delete();
        db.loadFromFile();
        assertEquals("bob pw", db.getUserName() + " " + db.getPassword());
    }
}
