// Stand-in for the cloud backend SDK's checked exception.
package com.nifcloud.mbaas.core;

public class NCMBException extends Exception {
    public NCMBException(String message) {
        super(message);
    }
}
