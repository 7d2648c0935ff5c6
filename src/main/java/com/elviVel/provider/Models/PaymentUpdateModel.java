/*
 * Carries only the inherited "message" and declares no other fields.
 */
package com.elviVel.provider.Models;

public class PaymentUpdateModel extends MessageModel {}
