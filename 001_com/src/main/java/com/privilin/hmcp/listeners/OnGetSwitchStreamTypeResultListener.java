/*
 * Delivers a GetSwitchStreamTypeResult to the caller that asked for it.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.GetSwitchStreamTypeResult;

public interface OnGetSwitchStreamTypeResultListener {
    void getSwitchStreamTypeResult(GetSwitchStreamTypeResult result);
}
