/*
 * UI-side status strings and numeric cloud-service state changes reach the app here.
 */
package com.privilin.hmcp.listeners;

public interface HmcpUIListener {
    void HmcpPlayerStatus(String data);

    void CloudServiceState(int state);
}
