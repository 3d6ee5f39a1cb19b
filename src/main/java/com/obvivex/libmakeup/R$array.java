/*
 * Integer IDs for two array resources, with type byte 0x03 under package 0x7f.
 */
package com.obvivex.libmakeup;

public final class R$array {
  public static final int entries_list_preference = 0x7f030001;
  public static final int entriesvalue_list_preference = 0x7f030002;
  private R$array() {}
}
