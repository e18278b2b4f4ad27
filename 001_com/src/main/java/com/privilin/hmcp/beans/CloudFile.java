package com.privilin.hmcp.beans;

public class CloudFile {
    private String name;
    private String path;

    public CloudFile() {
    }

    public CloudFile(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "CloudFile{name='" + name + "', path='" + path + "'}";
    }
}
