/*
 * Wraps a string map in a Serializable holder; getMap returns the stored map itself, not a copy.
 */
package com.privilin.hmcp.beans;

import java.util.HashMap;
import java.util.Map;
import java.io.Serializable;

public class SerializableMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
