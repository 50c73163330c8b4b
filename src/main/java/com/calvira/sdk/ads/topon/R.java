package com.calvira.sdk.ads.topon;

public final class R {


    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int gg_admob_app_id = 0x7f110083;
    }
}
