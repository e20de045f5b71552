/*
 * Holds one client's trading limits and identifying fields, built either from fixed defaults or by
 * parsing the string columns of a client record. The volume limit is parsed as a long and the
 * dollar limit as a double, and only positive values are taken. A failed parse falls back to 10000
 * and 1000000. In several text columns the value "NA" means no value and leaves the field empty.
 * The setters apply the same rules to a single field after construction.
 */
package ext;

/**
 * Class for determining the user attributes.
 *
 */
public class UserAttributes {
    /**
     * Has no initializer, so the parameterized constructors leave it at 0 when the volume parses
     * but is not positive; marketVal behaves the same way.
     */
    public long maxVolume;
    public double marketVal;
    /**
     * Defaults to "A" only in the no-argument constructor; the other constructors leave it null
     * when no rule is given.
     */
    public String rule80A;
    public boolean anonymous = false;
    public String clientOrDesk = "";
    public String clientName = "";
    public String traderName = "";
    public String phoneNum = "";
    public String borderCross = "";
    public String stampID = "";
    public String iressID = "";
    public String itsID = "";
    public String locateBroker = "";
    public String dest = "";
    public String usDest = "";
    public String csaTag = "";
    public String clientEntity = "";
    
    /**
     * Default Constructor:
     * sets the default limits and leaves the client details empty.
     */
    public UserAttributes() {
        maxVolume = 10000;
        marketVal = 1000000;
        rule80A = "A";
        anonymous = false;
        clientOrDesk = "";
        clientName = "";
        traderName = "";
        phoneNum = "";
        borderCross = "";
        stampID = "";
        iressID = "";
        itsID = "";
        locateBroker = "";
        dest = "";
        usDest = "";
        csaTag = "";
        clientEntity = "";
    }

    public UserAttributes(String vol, String val, String rule, String anon) {
        try {
            // Non-positive values leave a field unchanged. Null or unparsable input resets both
            // limits to 10000 and 1000000, even if one already parsed. For example, vol "500" with
            // val "x" gives 10000.
            long i = Long.valueOf(vol);
            if (i > 0) {
                this.maxVolume = i;
            }
            double d = Double.valueOf(val);
            if (d > 0) {
                this.marketVal = d;
            }
        } catch (Exception e) {
            maxVolume = 10000;
            marketVal = 1000000;
        }

        if (rule != null && !rule.equals("")) {
            this.rule80A = rule;
        }

        // Only "T", in any letter case, means anonymous; null or any other text gives false.
        if (anon != null && anon.equalsIgnoreCase("T")) {
            this.anonymous = true;
        } else {
            this.anonymous = false;
        }
    }

    /**
     * Constructor.
     */
    public UserAttributes(String vol, String val, String rule,
            String anon, String clordesk, String clientname, 
            String tradername, String phone, String bordercross, String stampid, 
            String destination, String locate, String usDestination, String csa, 
            String entity, String iressid, String itsid) {
        // Uses the same parsing as the four-argument constructor, including the reset of both
        // limits when either one fails.
        try {
            long i = Long.valueOf(vol);
            if (i > 0) {
                this.maxVolume = i;
            }
            double d = Double.valueOf(val);
            if (d > 0) {
                this.marketVal = d;
            }
        } catch (Exception e) {
            maxVolume = 10000;
            marketVal = 1000000;
        }

        if (rule != null && !rule.equals("")) {
            this.rule80A = rule;
        }

        if (anon != null && anon.equalsIgnoreCase("T")) {
            this.anonymous = true;
        } else {
            this.anonymous = false;
        }
        
        // A case-insensitive "C" gives CLIENT and any other text, including empty, gives DESK.
        // clordesk, clientname, locate and destination are used without a null check, so they must
        // not be null.
        if (clordesk.compareToIgnoreCase("C") == 0) {
            this.clientOrDesk = "CLIENT";
        } else {
            this.clientOrDesk = "DESK";
        }
        
        this.clientName = clientname.toUpperCase();
        this.traderName = tradername;
        this.phoneNum = phone;
        this.borderCross = bordercross;
        
        // The "NA" test is case-sensitive, so "na" is stored as given.
        if (stampid != null && !stampid.equals("NA")) {
            this.stampID = stampid;
        }
        
        if (iressid != null && !iressid.equals("NA")) {
            this.iressID = iressid;
        }
        
        if (itsid != null && !itsid.equals("NA")) {
            this.itsID = itsid;
        }
        
        if (!locate.equals("NA")) {
            this.locateBroker = locate;
        }
        
        if (!destination.equals("NA")) {
            this.dest = destination;
        }
        
        if (usDestination != null && !usDestination.equals("NA")) {
            this.usDest = usDestination;
        }
        
        // Unlike the other identifiers, the CSA tag is kept even when it is "NA".
        if(csa != null){
            this.csaTag = csa;
        }
        
        if (entity != null && !entity.equals("NA")) {
            this.clientEntity = entity;
        }
    }
    
    public void setRule80A(String rule) {
        if (rule != null && !rule.equals("")) {
            this.rule80A = rule;
        }
    }

    /**
     * Zero or a negative number keeps the current volume, while null or non-numeric text resets it
     * to 10000; for example "-5" keeps it and "abc" sets 10000.
     */
    public void setMaxVol(String vol) {
        try {
            long i = Long.valueOf(vol);
            if (i > 0) {
                this.maxVolume = i;
            }
        } catch (Exception e) {
            maxVolume = 10000;
        }
    }

    /**
     * Follows the same rule for the dollar limit, resetting it to 1000000 on null or unparsable
     * text.
     */
    public void setDollarVal(String val) {
        try {
            double d = Double.valueOf(val);
            if (d > 0) {
                this.marketVal = d;
            }
        } catch (Exception e) {
            marketVal = 1000000;
        }
    }
}
