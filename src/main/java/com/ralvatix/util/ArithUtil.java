/*
 * Divides decimal strings exactly with BigDecimal and returns the quotient as text.
 */
package com.ralvatix.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 十进制字符串的精确运算
 */
public class ArithUtil {

    /**
     * a / b，保留scale位小数
     *
     * @param isRound true四舍五入，false直接舍去
     */
    public static String divide(String a, String b, int scale, boolean isRound) {
        // For example, divide("2","3",2,true) gives "0.67" and with false gives "0.66". A divisor
        // of "0" throws ArithmeticException.
        return new BigDecimal(a).divide(new BigDecimal(b), scale,
                isRound ? RoundingMode.HALF_UP : RoundingMode.DOWN).toString();
    }
}
