// Stand-in for JsBridge (not served on Maven Central): takes the calls
// no registered handler takes, and answers with an empty string so the page's callback returns.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
