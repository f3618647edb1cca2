// Stand-in for the publisher's data SDK's init listener (not served here).
package com.fineboost.sdk.dataacqu;

public interface InitListener {
    void ready();

    void error(String error);

    void complete(String gaid);
}
