/*
 * Same shape as ForgetPassModel: the inherited message and no further members.
 */
package com.elviVel.provider.Models;

public class ForgotPasswordModel extends MessageModel {}
