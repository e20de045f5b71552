package ext;

/**
 * Class that maps a client in client list to the client's user attributes.
 * 
 */
class Client {
    /**
     * Upper-cased client key, which may contain * wildcards that Clients matches order keys
     * against.
     */
    final String name_;
    final UserAttributes usr_;

    Client (String name, UserAttributes usr) {
        name_ = name;
        usr_ = usr;
    }
}
