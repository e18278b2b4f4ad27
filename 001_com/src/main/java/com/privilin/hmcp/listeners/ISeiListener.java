/*
 * Receives batches of RtcSeiData items, delivered together as one list.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.RtcSeiData;
import java.util.List;

public interface ISeiListener {
    void onData(List<RtcSeiData> list);
}
