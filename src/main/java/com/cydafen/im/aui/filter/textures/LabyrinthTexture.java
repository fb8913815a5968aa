/*
 * Builds a maze-like texture from single-octave PerlinNoise by taking the absolute noise value at
 * each seed-shifted pixel. Reset draws a new seed, so each Generate after it yields a different
 * layout.
 */
package com.cydafen.im.aui.filter.textures;

import com.cydafen.im.aui.filter.NoiseFilter;

public class LabyrinthTexture implements ITextureGenerator
{
    private PerlinNoise noise;
    private int seed;

    public LabyrinthTexture()
    {
        noise = new PerlinNoise(0.0625, 1.0, 0.65, 1);
        Reset();
    }

    public float[][] Generate(int width, int height)
    {
        float texture[][] = new float[height][width];
        for (int y = 0; y < height; ++y)
        {
            for (int x = 0; x < width; ++x)
            {
                // The absolute value folds negative noise upward, so values stay at or above 0 and
                // only the upper bound needs clamping; dark lines appear where the noise crosses
                // zero.
                texture[y][x] = Math.min(1.0f, (float) (Math.abs(noise.Function2D(seed + x, seed + y))));
            }
        }

        return texture;
    }

    public void Reset()
    {
        seed = NoiseFilter.getRandomInt(1, 5000);
    }
}
