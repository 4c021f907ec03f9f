package o4;

/** Keeps the resolve server's answer as the known data domain. */
public class DomainListener {
    public static volatile String domain;

    public static void handleResponse(String response) {
        domain = response;
    }
}
