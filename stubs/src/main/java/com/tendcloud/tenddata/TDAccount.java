/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata, not served by any package
 * registry). Nothing is sent anywhere.
 */
package com.tendcloud.tenddata;

public class TDAccount {

    public enum AccountType {
        /**
         * Only REGISTERED is defined here; the SDK's enum has further account types.
         */
        REGISTERED
    }
}
