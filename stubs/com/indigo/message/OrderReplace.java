package com.indigo.message;

/**
 * Stand-in for the trading engine's message of an order replace, which cannot be had here: holds
 * the sender and on-behalf-of IDs and the client ID.
 */
public class OrderReplace {
    public String ClientID;
    private final String senderSubID_;
    private final String onBehalfOfCompID_;
    private final String onBehalfOfSubID_;

    public OrderReplace(String senderSubID, String onBehalfOfCompID, String onBehalfOfSubID,
            String clientID) {
        senderSubID_ = senderSubID;
        onBehalfOfCompID_ = onBehalfOfCompID;
        onBehalfOfSubID_ = onBehalfOfSubID;
        ClientID = clientID;
    }

    public String getSenderSubID() {
        return senderSubID_;
    }

    public String getOnBehalfOfCompID() {
        return onBehalfOfCompID_;
    }

    public String getOnBehalfOfSubID() {
        return onBehalfOfSubID_;
    }
}
