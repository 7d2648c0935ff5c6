/*
 * Binds the generic "service_request" list to PendingJobsData rows.
 */
package com.elviVel.provider.Models;

public class PendingJobsModel extends JobsListModel<PendingJobsData> {}
