/*
 * Holds a version string. It has no setter, so it is filled only from outside its methods.
 */
package com.pridavo.hfd.model;

public class AppVersion {
    private String version;

    public String getVersion() {
        return version;
    }
}
