/*
 * Defines three public int constants whose values equal the degree counts in their names: 90, 180
 * and 270.
 */
package com.elviVel.provider.Helpers.imagezipper;

/**
 *  Orientation constants.
 */
public class OrientationConstants {
    public static final int ORIENTATION_90 = 90;
    public static final int ORIENTATION_180 = 180;
    public static final int ORIENTATION_270 = 270;
}
