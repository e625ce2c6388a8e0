/*
 * Does double arithmetic through BigDecimal built from each value's decimal string, so 0.1 + 0.2
 * comes back as 0.3 rather than a binary rounding artifact. Inputs must be non-null.
 */
package com.alnotec.util;

import java.math.BigDecimal;

public class DecimalMath {
	
	public static Double addDecimal(Double v1,Double v2)
	{
	BigDecimal b1 = new BigDecimal(v1.toString());
	BigDecimal b2 = new BigDecimal(v2.toString());
	return b1.add(b2).doubleValue();
	}
	   
	public static Double multiplyDecimal(Double v1,Double v2)
	{
	BigDecimal b1 = new BigDecimal(v1.toString());
	BigDecimal b2 = new BigDecimal(v2.toString());
	return b1.multiply(b2).doubleValue();
	}
	   
	public static Double multiplyScaled(Double v1,Double v2,int scale)
	{
	BigDecimal b1 = new BigDecimal(v1.toString());
	BigDecimal b2 = new BigDecimal(v2.toString());
	Double ret = b1.multiply(b2).doubleValue();
	BigDecimal b = new BigDecimal(ret.toString());
	// Rounds the product half-up to scale places; for example, 1.005 times 1 with scale 2 gives
	// 1.01.
	return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	public static Double subtractDecimal(Double v1,Double v2)
	{
	BigDecimal b1 = new BigDecimal(v1.toString());
	BigDecimal b2 = new BigDecimal(v2.toString());
	return b1.subtract(b2).doubleValue();
	}
	
	public static int compareDecimal(Double v1, Double v2)
	{
	// Uses each double's exact binary value rather than its string, and returns -1, 0 or 1.
	BigDecimal b1= new BigDecimal(v1);
	BigDecimal b2= new BigDecimal(v2);
	return b1.compareTo(b2);
	}
}
