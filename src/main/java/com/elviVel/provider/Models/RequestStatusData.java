package com.elviVel.provider.Models;

public class RequestStatusData extends CancelJobDataModel {}
