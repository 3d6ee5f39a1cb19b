/*
 * Int IDs for two array resources, list entries and their values.
 */
package com.miribex.libuiinstalens;

public final class R$array {
    public static final int entries_list_preference = 2130903041;
    public static final int entriesvalue_list_preference = 2130903042;

    private R$array() {}
}
