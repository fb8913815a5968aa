/*
 * Deterministic 2D noise: Function2D sums octaves of SmoothedNoise, which cosine-blends
 * pseudo-random Noise values at the four lattice corners around a point. Only the constructor's
 * settings are stored, so equal inputs give equal outputs.
 */
package com.cydafen.im.aui.filter.textures;

/**
 * Perlin noise: octaves of smoothed value noise, each twice the frequency of the last and its
 * amplitude times the persistence.
 */
public class PerlinNoise
{
    private final double initFrequency;
    private final double initAmplitude;
    private final double persistence;
    private final int octaves;

    public PerlinNoise(double initFrequency, double initAmplitude, double persistence, int octaves)
    {
        this.initFrequency = initFrequency;
        this.initAmplitude = initAmplitude;
        this.persistence = persistence;
        this.octaves = octaves;
    }

    public double Function2D(double x, double y)
    {
        double frequency = initFrequency;
        double amplitude = initAmplitude;
        double sum = 0;
        // With amplitude 1 and persistence 0.5, the octaves weigh 1, 0.5 and 0.25 at f, 2f and 4f.
        for (int i = 0; i < octaves; i++)
        {
            sum += SmoothedNoise(x * frequency, y * frequency) * amplitude;
            frequency *= 2;
            amplitude *= persistence;
        }
        return sum;
    }

    /** Pseudo-random value in -1..1 for a lattice point. */
    private static double Noise(int x, int y)
    {
        int n = x + y * 57;
        n = (n << 13) ^ n;
        // The mask leaves 0..2^31-1, so dividing by 2^30 and subtracting from 1 gives a value in
        // (-1, 1].
        return 1.0 - ((n * (n * n * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0;
    }

    private static double SmoothedNoise(double x, double y)
    {
        // floor rather than a cast, so negative coordinates pick the lower cell: -0.5 maps to -1,
        // not 0.
        int xInt = (int) Math.floor(x);
        int yInt = (int) Math.floor(y);
        double xFrac = x - xInt;
        double yFrac = y - yInt;
        double top = CosineInterpolate(Noise(xInt, yInt), Noise(xInt + 1, yInt), xFrac);
        double bottom = CosineInterpolate(Noise(xInt, yInt + 1), Noise(xInt + 1, yInt + 1), xFrac);
        return CosineInterpolate(top, bottom, yFrac);
    }

    private static double CosineInterpolate(double a, double b, double t)
    {
        // f eases from 0 at t=0 to 1 at t=1, passing 0.5 at t=0.5.
        double f = (1 - Math.cos(t * Math.PI)) * 0.5;
        return a * (1 - f) + b * f;
    }
}
