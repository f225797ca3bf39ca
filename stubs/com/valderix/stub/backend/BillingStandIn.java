// Stand-in for the app's backend server (ValdeRix): the billing part of it. The real payment processor cannot be had,
// so every charge is declined unless a test's own call switches this stand-in to pay.
package com.valderix.stub.backend;

public class BillingStandIn {

    public static final String PROCESSOR_ID = "stub-billing";
    public static final String DECLINED = "Payment declined.";

    private volatile boolean paying;

    /** Only tests call this: true makes every following charge succeed, false declines them again. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public boolean isPaying() {
        return paying;
    }

    /** Charges an order; true when paid. */
    public boolean charge() {
        return paying;
    }
}
