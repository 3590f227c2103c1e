// Stand-in for the networkbench (Tingyun) performance-monitoring agent: the wrapped JSONArray call
// itself.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {
    public static String toString(JSONArray array) {
        return array.toString();
    }
}
