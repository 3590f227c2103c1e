// Stand-in for the networkbench (Tingyun) performance-monitoring agent: the wrapped Gson call
// itself.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public class NBSGsonInstrumentation {
    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
