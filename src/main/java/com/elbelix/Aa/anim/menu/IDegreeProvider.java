/*
 * Declares one method that turns num and fromDegree into a float array.
 */
package com.elbelix.Aa.anim.menu;

public interface IDegreeProvider {
    float[] getDegrees(int num, float fromDegree);
}
