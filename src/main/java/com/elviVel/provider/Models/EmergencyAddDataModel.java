/*
 * Declares no fields or methods; instances carry no data.
 */
package com.elviVel.provider.Models;

public class EmergencyAddDataModel {}
