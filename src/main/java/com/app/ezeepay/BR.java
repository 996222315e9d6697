/*
 * Declares one int constant, _all, equal to zero, and nothing else.
 */
package com.app.ezeepay;

public class BR {
  public static final int _all = 0;
}
