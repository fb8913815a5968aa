/*
 * Draws concentric wood rings around the grid centre, with each ring radius perturbed by
 * low-amplitude PerlinNoise at seed-shifted pixels. The ring count comes from the field default or
 * the constructor, and Reset reseeds the noise for the next Generate.
 */
package com.cydafen.im.aui.filter.textures;

import com.cydafen.im.aui.filter.NoiseFilter;

public class WoodTexture implements ITextureGenerator
{
    private PerlinNoise noise;
    private int seed;
    /**
     * Scales distance into sine cycles; the default is 12, and the second constructor raises any
     * value below 3 to 3.
     */
    private double rings = 12.0;

    public WoodTexture()
    {
        noise = new PerlinNoise(0.03125, 0.05, 0.5, 8);
        Reset();
    }

    public WoodTexture(double rings)
    {
        noise = new PerlinNoise(0.03125, 0.05, 0.5, 8);
        this.rings = Math.max(3.0, rings);
        Reset();
    }

    public float[][] Generate(int width, int height)
    {
        float texture[][] = new float[height][width];
        double xd, yd;
        int w2 = width / 2;
        int h2 = height / 2;
        for (int y = 0; y < height; ++y)
        {
            for (int x = 0; x < width; ++x)
            {
                // Offsets from the centre are divided by the full size, so the distance runs from
                // 0 at the centre to about 0.71 at a corner.
                xd = (double) (x - w2) / (double) (width);
                yd = (double) (y - h2) / (double) (height);
                // abs(sin(2π·rings·(dist+noise))) gives two bright bands per cycle; with 12 rings
                // and no noise, dist 0.5 gives sin(12π) = 0, which is a dark line.
                texture[y][x] = Math.min(1.0f,
                        (float) Math.abs(Math.sin((Math.sqrt(xd * xd + yd * yd) +
                        noise.Function2D(seed + x, (double) seed + y)) * Math.PI * 2.0 * rings)));
            }
        }

        return texture;
    }

    public void Reset()
    {
        seed = NoiseFilter.getRandomInt(1, 5000);
    }

}
