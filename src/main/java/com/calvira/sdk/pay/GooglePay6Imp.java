/*
 * Adds nothing to GooglePay5Imp; it inherits all purchase handling unchanged.
 */
package com.calvira.sdk.pay;

class GooglePay6Imp extends GooglePay5Imp {

    public GooglePay6Imp() {
    }

}
