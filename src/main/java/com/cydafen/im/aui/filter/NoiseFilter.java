package com.cydafen.im.aui.filter;

import java.util.Random;

/**
 * Random numbers of the noise filters and textures.
 */
public class NoiseFilter {

	private static final Random RANDOM = new Random();

	/** A random whole number from min to max, both included. */
	public static int getRandomInt(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}
}
