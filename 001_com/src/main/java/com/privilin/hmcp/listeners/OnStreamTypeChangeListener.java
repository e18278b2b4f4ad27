/*
 * Notified with the switch data when the stream type changes over.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.SwitchStreamTypeData;

public interface OnStreamTypeChangeListener {
    void onChange(SwitchStreamTypeData switchStreamTypeData);
}
