// Stand-in for the networkbench (Tingyun) performance-monitoring agent: tracing is not used.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }
}
