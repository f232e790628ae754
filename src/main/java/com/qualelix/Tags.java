/*
 * Holds the mod version string as a constant; instances cannot be created.
 */
package com.qualelix;

public class Tags {

    public static final String VERSION = "1.2.0";

    private Tags() {
    }
}
