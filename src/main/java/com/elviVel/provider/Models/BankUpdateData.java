/*
 * Declares no members; an instance holds no parsed data at all.
 */
package com.elviVel.provider.Models;

public class BankUpdateData {}
