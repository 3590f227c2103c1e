// Stand-in for the networkbench (Tingyun) performance-monitoring agent: the trace field type the
// instrumented classes declare.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
