/*
 * Declares an empty public class with no fields or methods.
 */
package com.elviVel.provider.Adapter;

public class Sample {
}
