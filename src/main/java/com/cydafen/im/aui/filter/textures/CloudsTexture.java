/*
 * Fills a height-by-width grid of floats between 0 and 1 by sampling an eight-octave PerlinNoise
 * at pixel positions shifted by a random seed. Each Reset picks a new seed, so the next Generate
 * produces a different cloud pattern.
 */
package com.cydafen.im.aui.filter.textures;

import com.cydafen.im.aui.filter.NoiseFilter;

public class CloudsTexture implements ITextureGenerator
{
    private PerlinNoise noise;
    private int seed;

    public CloudsTexture()
    {
        noise = new PerlinNoise(0.03125, 1.00, 0.50, 8);
        Reset();
    }

    public float[][] Generate(int width, int height)
    {
        float texture[][] = new float[height][width];
        for (int y = 0; y < height; ++y)
        {
            for (int x = 0; x < width; ++x)
            {
                // The noise value n becomes n*0.5+0.5 and is then clamped to 0..1; for example, n
                // = -0.4 gives 0.3 and n = 1.6 gives 1.0.
                texture[y][x] = Math.max(0.0f, Math.min(1.0f, (float) noise.Function2D(seed + x, seed + y) * 0.5f + 0.5f));
            }
        }

        return texture;
    }

    public void Reset()
    {
        seed = NoiseFilter.getRandomInt(1, 5000);
    }
}
