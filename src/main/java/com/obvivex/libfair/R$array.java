/*
 * Two array resource IDs under the 0x7f03 prefix, read by static name.
 */
package com.obvivex.libfair;

public final class R$array {
	public static final int entries_list_preference = 0x7f030001;
	public static final int entriesvalue_list_preference = 0x7f030002;

	private R$array() {
	}
}
