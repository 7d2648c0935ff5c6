/*
 * Declares an empty class with no fields or methods.
 */
package com.elviVel.provider.Fragments;

public class Sample {}
