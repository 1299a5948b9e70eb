/*
 * Gson-filled latest-version payload that exposes only the version string.
 */
package com.sytator.randomtools.model;

/**
 * 服务器上的最新版本
 */
public class VersionDetails {
    private String version;

    public String getVersion() {
        return version;
    }
}
