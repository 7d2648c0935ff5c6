/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.elviVel.provider.Models;

public class AvailbleSlots_Sub {}
