package com.qualelix;

/**
 * Used as-is on a dedicated server. ClientProxy overrides init() with the client registrations.
 */
public class CommonProxy {

    /** Called during init() on the matching side. Default: no client extras. */
    public void init() {
    }
}
