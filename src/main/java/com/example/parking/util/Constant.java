/*
 * Holds one shared constant: the number of entries per page, ten.
 */
package com.example.parking.util;

public class Constant {
	// 每页条数
	public static final int PAGESIZENUM = 10;
}
