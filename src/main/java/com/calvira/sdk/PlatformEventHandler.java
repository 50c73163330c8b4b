/*
 * Events for the GISM ad platform (config gismStatisticsStatus, switch SdkConfig2.gismStatus),
 * logged while its switch is "100" (see LoggedServiceHandler).
 */
package com.calvira.sdk;

class PlatformEventHandler extends LoggedServiceHandler {

    PlatformEventHandler() {
        super("GISM");
    }

    @Override
    public boolean isEnabled() {
        return "100".equals(SdkConfig2.gismStatus);
    }
}
