/*
 * Public subclass that exposes the inherited purchase handling unchanged.
 */
package com.calvira.sdk.pay;

public class GooglePay7Imp extends GooglePay6Imp {

}
