// Stand-in for the in-app billing helper, whose store service no machine here reaches: setup
// succeeds, and every purchase is answered unpaid.
package com.dorvavo.utils;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    /**
     * Fields given directly; the real one parses purchase JSON.
     */
    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
