/*
 * Tests how UserAttributes turns raw strings into limits and fields, through both its constructors
 * and its setters.
 */
package ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UserAttributesTest {

    /**
     * Fills the other arguments with fixed values. na goes to the last eight string arguments,
     * seven of which are expected to become empty when na is NA.
     */
    private static UserAttributes full(String v, String m, String anon, String clordesk,
            String na) {
        return new UserAttributes(v, m, "", anon, clordesk, "name", "", "", "", na, na, na, na,
                na, na, na, na);
    }

    @Test
    public void appliesTheLimitAndFieldRules() {
        // Here a volume of 0 stays 0 and a negative value becomes 0, t and c expand to true and
        // CLIENT, and an empty rule80A gives null.
        UserAttributes usr = full("0", "-5", "t", "c", "NA");
        assertEquals(0, usr.maxVolume);
        assertEquals(0, usr.marketVal, 0);
        assertNull(usr.rule80A);
        assertTrue(usr.anonymous);
        assertEquals("CLIENT", usr.clientOrDesk);
        assertEquals("NAME", usr.clientName);
        assertEquals("", usr.stampID + usr.dest + usr.locateBroker + usr.usDest + usr.clientEntity
                + usr.iressID + usr.itsID);
        assertEquals("NA", usr.csaTag);

        // 500 and the unparsable x are expected to give the defaults 10000 and 1000000.
        usr = full("500", "x", "F", "", "ST");
        assertEquals(10000, usr.maxVolume);
        assertEquals(1000000, usr.marketVal, 0);
        assertFalse(usr.anonymous);
        assertEquals("DESK", usr.clientOrDesk);
        assertEquals("ST ST", usr.stampID + " " + usr.dest);

        usr = new UserAttributes("7", null, "P", "T");
        assertEquals("10000 P true", usr.maxVolume + " " + usr.rule80A + " " + usr.anonymous);
    }

    @Test
    public void settersFollowTheSameRules() {
        UserAttributes usr = new UserAttributes();
        // Unlike the constructor, the setters give A for an empty rule80A and the defaults for -1
        // and 0.
        usr.setRule80A("");
        usr.setMaxVol("-1");
        usr.setDollarVal("0");
        assertEquals("A 10000 1000000.0", usr.rule80A + " " + usr.maxVolume + " " + usr.marketVal);
        usr.setRule80A("P");
        usr.setMaxVol("300");
        usr.setDollarVal("2.5");
        assertEquals("P 300 2.5", usr.rule80A + " " + usr.maxVolume + " " + usr.marketVal);
        usr.setMaxVol("x");
        usr.setDollarVal(null);
        assertEquals("10000 1000000.0", usr.maxVolume + " " + usr.marketVal);
    }
}
