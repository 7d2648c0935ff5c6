/*
 * Carries only the inherited "message" and adds no fields.
 */
package com.elviVel.provider.Models;

public class RatingUserModel extends MessageModel {}
