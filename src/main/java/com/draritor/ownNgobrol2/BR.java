/*
 * Integer ids for data-binding variables, numbered from 0 for _all up to 6 for paymentType.
 */
package com.draritor.ownNgobrol2;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int history = 2;

  public static final int vmData = 3;

  public static final int vmHistory = 4;

  public static final int vmPayment = 5;

  public static final int paymentType = 6;
}
