/*
 * Events for the attribution partner HotCloud (config hotCloudStatisticsStatus, switch
 * SdkConfig2.hotCloudStatus), logged while its switch is "100" (see LoggedServiceHandler).
 */
package com.calvira.sdk;

class PartnerEventHandler extends LoggedServiceHandler {

    PartnerEventHandler() {
        super("热云");
    }

    @Override
    public boolean isEnabled() {
        return "100".equals(SdkConfig2.hotCloudStatus);
    }
}
