/*
 * Lifecycle states of an instance; fromName throws IllegalArgumentException for any name that does
 * not match exactly.
 */
package com.jalretia.dungeonmmo.instance;

public enum InstanceState {

    OPEN,
    RELOADING,
    RUNNING,
    CLOSED;

    public static InstanceState[] getValues() {
        return values().clone();
    }

    public static InstanceState fromName(String name) {
        return Enum.valueOf(InstanceState.class, name);
    }
}
