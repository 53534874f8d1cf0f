// Stand-in for JsBridge (not served on Maven Central): a handler the
// page calls by name with a string; it may answer through the function.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
