/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid): what the device's vendor ID service answers.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
