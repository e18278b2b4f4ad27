/*
 * Control-session settings with landscape and SDK defaults: cloud ID, PIN code, access key, IPv6
 * flag and client network location.
 */
package com.privilin.hmcp.beans;

import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.Source;

public class Control {
    public ScreenOrientation orientation = ScreenOrientation.LANDSCAPE;
    public Source source = Source.SDK;
    public String cid;
    public String pinCode;
    public String accessKeyID;
    public boolean isIPV6;
    public String clientISP;
    public String clientProvince;
    public String clientCity;
}
