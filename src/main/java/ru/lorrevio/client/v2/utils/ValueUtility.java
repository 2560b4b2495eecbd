/*
 * Numeric and array helpers: a random long from a half-open range, and a check that a boolean
 * array holds no false entry.
 */
package ru.lorrevio.client.v2.utils;

import java.util.Random;

public class ValueUtility {

    public static long random(long min, long max) {
        if (min == max) {
            return min;
        }
        if (min > max) {
            throw new IllegalArgumentException("Min is greater than max!");
        }

        Random rand = new Random();
        // The result lies in [min, max): min 5 and max 10 give range 5, the remainder falls in
        // -4..4, negatives move up by 5, and adding min gives 5..9.
        long range = max - min;
        long randomNumber = rand.nextLong() % range;
        // the remainder of a negative number is negative, shift it into [0, range)
        if (randomNumber < 0) {
            randomNumber += range;
        }
        randomNumber += min;

        return randomNumber;
    }

    public static boolean isAllTrue(boolean[] array){
        for (boolean value : array) {
            if (!value) {
                return false;
            }
        }
        return true;
    }

}
