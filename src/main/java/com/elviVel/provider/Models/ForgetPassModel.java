/*
 * Carries only the inherited "message" text and declares nothing else.
 */
package com.elviVel.provider.Models;

public class ForgetPassModel extends MessageModel {}
