/*
 * Declares no members; an instance holds no parsed values.
 */
package com.elviVel.provider.Models;

public class PanicAddAdminDataModel {}
