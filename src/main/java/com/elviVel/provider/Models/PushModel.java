/*
 * Exposes only the inherited "message" text, declaring nothing else.
 */
package com.elviVel.provider.Models;

public class PushModel extends MessageModel {}
