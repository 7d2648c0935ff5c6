/*
 * Binds the generic "service_request" list to UpcomingJobsData rows.
 */
package com.elviVel.provider.Models;

public class UpcomingJobsModel extends JobsListModel<UpcomingJobsData> {}
