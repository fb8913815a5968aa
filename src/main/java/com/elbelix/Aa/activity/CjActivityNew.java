package com.elbelix.Aa.activity;

/**
 * 擦肩（附近擦肩而过的人），同CjActivity
 */
public class CjActivityNew extends CjActivity {
}
