/*
 * Reuses every CancelJobDataModel field under its own type name, adding none.
 */
package com.elviVel.provider.Models;

public class StartUpcomingTripData extends CancelJobDataModel {}
