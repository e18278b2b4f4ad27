// Stand-in for the OTT plug-in loader (com.aliott.agileplugin): result of installing one plug-in.
package com.aliott.agileplugin;

public interface PluginInitListener {
    void onInitSuccess(String pluginName);

    void onInitFailure(String pluginName, int errorCode, String errorMsg);
}
