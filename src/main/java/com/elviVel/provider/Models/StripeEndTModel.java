/*
 * Exposes only the inherited "message" text, declaring no fields.
 */
package com.elviVel.provider.Models;

public class StripeEndTModel extends MessageModel {}
