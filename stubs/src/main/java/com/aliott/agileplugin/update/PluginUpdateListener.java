// Stand-in for the OTT plug-in loader (com.aliott.agileplugin): plug-in update listener (plug-ins are not updated here).
package com.aliott.agileplugin.update;

public interface PluginUpdateListener {
}
