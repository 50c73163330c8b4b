/*
 * Events for the Toutiao ad channel (config toutiaoStatisticsStatus, switch SdkConfig2.toutiaoStatus),
 * logged while its switch is "100" (see LoggedServiceHandler).
 */
package com.calvira.sdk;

class ChannelEventHandler extends LoggedServiceHandler {

    ChannelEventHandler() {
        super("头条");
    }

    @Override
    public boolean isEnabled() {
        return "100".equals(SdkConfig2.toutiaoStatus);
    }
}
