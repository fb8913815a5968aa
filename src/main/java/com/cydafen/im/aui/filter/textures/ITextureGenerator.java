/*
 * Generate returns a grid indexed [y][x], and in the implementations shown Reset reseeds the next
 * pattern.
 */
package com.cydafen.im.aui.filter.textures;

public interface ITextureGenerator
{
    public float[][] Generate(int width, int height);
    public void Reset();
}
