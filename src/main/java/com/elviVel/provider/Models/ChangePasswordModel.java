/*
 * Carries only the inherited "message" text and declares nothing more.
 */
package com.elviVel.provider.Models;

public class ChangePasswordModel extends MessageModel {}
