/*
 * Returns a random int from MIN_RANDOM to MAX_RANDOM inclusive: with 1 and 5, nextInt(5) plus 1
 * yields 1 to 5.
 */
package jp.co.telberex.fivedifferences06.utils;

import java.util.Random;

import jp.co.telberex.fivedifferences06.config.Define;

public class RandomUtils {
	
	public static int getRadom() {
		int min = Define.MIN_RANDOM;
		int max = Define.MAX_RANDOM;
		Random r = new Random();
		int random = r.nextInt((max - min) + 1) + min;
		return random;
	}
}
