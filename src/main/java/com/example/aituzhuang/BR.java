/*
 * Holds the single binding-resource identifier _all, set to zero.
 */
package com.example.aituzhuang;

public class BR {
  public static final int _all = 0;
}
