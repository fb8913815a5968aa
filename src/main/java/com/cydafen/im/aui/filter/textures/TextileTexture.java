/*
 * Produces a woven pattern by adding a sine wave along x and one along y, each phase-shifted by
 * three-octave PerlinNoise sampled at seed-shifted coordinates. Reset changes the seed and
 * therefore the next grid.
 */
package com.cydafen.im.aui.filter.textures;

import com.cydafen.im.aui.filter.NoiseFilter;

public class TextileTexture implements ITextureGenerator
{
    private PerlinNoise noise;
    private int seed;

    public TextileTexture()
    {
        noise = new PerlinNoise(0.125, 1.0, 0.65, 3);
        Reset();
    }

    public float[][] Generate(int width, int height)
    {
        float texture[][] = new float[height][width];
        for (int y = 0; y < height; ++y)
        {
            for (int x = 0; x < width; ++x)
            {
                // Each sine lies in -1..1, so their sum times 0.25 plus 0.5 stays within 0..1 and
                // the clamp only guards that range; the noise bends the x and y waves into
                // threads.
                texture[y][x] = Math.max(0.0f, Math.min(1.0f,
                        ((float) Math.sin((double) x + noise.Function2D(seed + x, seed + y)) +
                                (float) Math.sin((double) y + noise.Function2D(seed + x, seed + y))) * 0.25f + 0.5f));
            }
        }

        return texture;
    }

    public void Reset()
    {
        seed = NoiseFilter.getRandomInt(1, 5000);
    }
}
