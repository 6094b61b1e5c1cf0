/* Stand-in for the chelun support library (no registry serves it). */
package com.chelun.support.OooO0OO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Online key-value config: OooO0o(prefix, key) reads the value put under that prefix and key. */
public final class OooO0o_2 {
    private static final OooO0o_2 INSTANCE = new OooO0o_2();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static OooO0o_2 OooOO0() {
        return INSTANCE;
    }

    public String OooO0o(String prefix, String key) {
        return values.get(prefix + "/" + key);
    }

    public void put(String prefix, String key, String value) {
        if (value == null) {
            values.remove(prefix + "/" + key);
        } else {
            values.put(prefix + "/" + key, value);
        }
    }
}
