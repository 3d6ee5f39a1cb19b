/*
 * Holds identifiers for two array resources under type byte 0x03.
 */
package com.sg.bribevo;

public final class R$array {
	private R$array() {
	}

	public static final int entries_list_preference = 0x7f030001;
	public static final int entriesvalue_list_preference = 0x7f030002;
}
