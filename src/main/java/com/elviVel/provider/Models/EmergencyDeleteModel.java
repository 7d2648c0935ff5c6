/*
 * Exposes only the inherited "message"; it declares nothing of its own.
 */
package com.elviVel.provider.Models;

public class EmergencyDeleteModel extends MessageModel {}
