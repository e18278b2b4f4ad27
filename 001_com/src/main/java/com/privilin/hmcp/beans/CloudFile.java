/*
 * Names a file by path and name; the path can change later, but the name is fixed at construction.
 */
package com.privilin.hmcp.beans;

public class CloudFile {
    private String name;
    private String path;

    public CloudFile(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
