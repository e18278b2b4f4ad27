/*
 * Base for report payloads; every subclass inherits eventDataVer "1.0".
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

public class ReportEventDataVer implements Serializable {
    private static final long serialVersionUID = 1L;

    public String eventDataVer = "1.0";
}
