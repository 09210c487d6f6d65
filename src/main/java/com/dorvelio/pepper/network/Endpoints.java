/*
 * One lookup point for configurable addresses. Callers pass a key and their built-in value.
 */
package com.dorvelio.pepper.network;

/**
 * The fixed endpoints that the code names (API base URL, storage connection string, storage and
 * video hosts) are read through here: the system property "pepper." + key points one elsewhere, such
 * as at the stand-in server on this machine; without it the value the code gives stays.
 */
public final class Endpoints {
    private Endpoints() {
    }

    public static String of(String key, String given) {
        // Example: the key "storage.host" reads the system property "pepper.storage.host".
        return System.getProperty("pepper." + key, given);
    }
}
