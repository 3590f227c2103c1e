// Stand-in for the networkbench (Tingyun) performance-monitoring agent: a plain, unmonitored
// WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
