/*
 * Carries only the inherited "message" text and declares no other fields.
 */
package com.elviVel.provider.Models;

public class ResetPasswordModel extends MessageModel {}
