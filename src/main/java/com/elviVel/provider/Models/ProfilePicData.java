/*
 * Declares no members; an instance holds no parsed data.
 */
package com.elviVel.provider.Models;

public class ProfilePicData {}
