/*
 * Binds the generic "service_request" list to PastJobsData rows.
 */
package com.elviVel.provider.Models;

public class PastJobsModel extends JobsListModel<PastJobsData> {}
