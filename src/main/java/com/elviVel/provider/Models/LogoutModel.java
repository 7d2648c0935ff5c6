/*
 * Exposes only the inherited "message" text, adding no fields.
 */
package com.elviVel.provider.Models;

public class LogoutModel extends MessageModel {}
