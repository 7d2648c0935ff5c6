/*
 * Carries only the inherited "message" text, declaring no fields itself.
 */
package com.elviVel.provider.Models;

public class DriverLocationUpdateModel extends MessageModel {}
