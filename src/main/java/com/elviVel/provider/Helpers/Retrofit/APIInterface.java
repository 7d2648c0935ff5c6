/*
 * Declares the Retrofit service for the backend; each method is bound to one POST path and returns
 * an unexecuted Call whose response body is converted into the named model type. Every method but
 * the app-settings one is form-encoded: the caller's map becomes body fields, which Retrofit
 * percent-encodes itself because encoded is false. Many methods also take an Authorization header
 * and an Accept or Content-Type header supplied by the caller. Some paths are bound to more than
 * one method, and those methods differ only in headers or in the model the reply is parsed into.
 */
package com.elviVel.provider.Helpers.Retrofit;

import com.elviVel.provider.Models.AcceptRequestModel;
import com.elviVel.provider.Models.AppSettingWebModel;
import com.elviVel.provider.Models.AppSupportModel;
import com.elviVel.provider.Models.AppSupportPagesModel;
import com.elviVel.provider.Models.AvailabilityModel;
import com.elviVel.provider.Models.BankModel;
import com.elviVel.provider.Models.BankUpdateModel;
import com.elviVel.provider.Models.CancelJobModel;
import com.elviVel.provider.Models.ChangePasswordModel;
import com.elviVel.provider.Models.DeclinePendingModel;
import com.elviVel.provider.Models.DocumentViewModel_;
import com.elviVel.provider.Models.DocumentsUpload.DocumentListData;
import com.elviVel.provider.Models.DocumentsUpload.DocumentViewModel;
import com.elviVel.provider.Models.DocumentsUpload.ReUploadModel;
import com.elviVel.provider.Models.DocumentsUpload.UploadDocModel;
import com.elviVel.provider.Models.DocumentsUpload.UploadModel;
import com.elviVel.provider.Models.DriverLocationUpdateModel;
import com.elviVel.provider.Models.EmailMobileCheckingModel;
import com.elviVel.provider.Models.EmergencyAddModel;
import com.elviVel.provider.Models.EmergencyDeleteModel;
import com.elviVel.provider.Models.EmergencyViewModel;
import com.elviVel.provider.Models.EndRequestModel;
import com.elviVel.provider.Models.ForgetPassModel;
import com.elviVel.provider.Models.ForgotPasswordModel;
import com.elviVel.provider.Models.LoginModel;
import com.elviVel.provider.Models.LogoutModel;
import com.elviVel.provider.Models.PanicAddAdminModel;
import com.elviVel.provider.Models.PastJobsModel;
import com.elviVel.provider.Models.PaymentUpdateModel;
import com.elviVel.provider.Models.PendingJobsModel;
import com.elviVel.provider.Models.ProfileModel;
import com.elviVel.provider.Models.ProfilePicModel;
import com.elviVel.provider.Models.ProfileUpdateModel;
import com.elviVel.provider.Models.PushModel;
import com.elviVel.provider.Models.RatingUserModel;
import com.elviVel.provider.Models.ReUploadModel_;
import com.elviVel.provider.Models.RefreshTokenModel;
import com.elviVel.provider.Models.RegisterModel;
import com.elviVel.provider.Models.RequestStatusModel;
import com.elviVel.provider.Models.ResetPasswordModel;
import com.elviVel.provider.Models.SocialLoginModel;
import com.elviVel.provider.Models.StartUpcomingTripModel;
import com.elviVel.provider.Models.StripeEndTModel;
import com.elviVel.provider.Models.UpcomingJobsModel;
import com.elviVel.provider.Models.UploadDocModel_;
import com.elviVel.provider.Models.UserFeedbackModel;
import com.elviVel.provider.Models.VehicleCategoryModel;
import com.elviVel.provider.Models.VehicleSubCategoryModel;
import com.elviVel.provider.Models.VerifyMobileModel;
import com.elviVel.provider.Models.VerifyOtpModel;
import com.elviVel.provider.Models.WalletAddMoneyModel;
import com.elviVel.provider.Models.WalletAllModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface APIInterface {

    /**
     * Nothing is sent until execute or enqueue is called on the returned Call. A Call runs only
     * once, so a retry needs clone. Retrofit throws if the map holds a null key or value.
     */
    @FormUrlEncoded
    @POST("api/auth/logind?")
    Call<LoginModel> doGetLoginDetails(@FieldMap(encoded = false) Map<String, String> hashMap);

    /**
     * Has the same form-only shape as the login call: there is no header parameter, so everything
     * the server needs must travel in the map.
     */
    @FormUrlEncoded
    @POST("api/auth/SocialLogDriver?")
    Call<SocialLoginModel> doGetSocialLoginDetails(@FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Carries no Authorization header, unlike most job and wallet calls below, so any session
     * value must be one of the form fields.
     */
    @FormUrlEncoded
    @POST("api/auth/logoutd?")
    Call<LogoutModel> doGetLogoutDetails(@FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * A non-null Content-Type argument replaces the form body's own media type on the outgoing
     * request. A null header argument is simply left off the request.
     */
    @FormUrlEncoded
    @POST("api/auth/refreshd?")
    Call<RefreshTokenModel> doGetRefreshToken(@Header("Accept") String Accept,
                                              @Header("Content-Type") String Type,
                                              @FieldMap(encoded = false) Map<String, String> hashMap);

    /**
     * The leading slash makes this path resolve against the host root of the base URL, dropping
     * any path segments the base URL carries. The other paths here have no leading slash and
     * resolve relative to the base URL.
     */
    @FormUrlEncoded
    @POST("/api/auth/registerDriver?")
    Call<RegisterModel> doGetRegisterDetails(@FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * The trailing question mark is part of the path string only; the fields still travel in the
     * POST body, not in the query.
     */
    @FormUrlEncoded
    @POST("api/emailAvailable?")
    Call<EmailMobileCheckingModel> doGetEmailMobileChecking(@FieldMap(encoded = false) Map<String, String> hashMap);

    @FormUrlEncoded
    @POST("api/verifyMobile?")
    Call<VerifyMobileModel> doUpdateverifyMobile(@FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Unlike most neighbouring paths, api/verifyotp has no trailing question mark; the request is
     * still posted the same way.
     */
    @FormUrlEncoded
    @POST("api/verifyotp")
    Call<VerifyOtpModel> doVerifyOtp(@FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * doUpdateForgotPassword and doForgotPassword below have near-alike names but are separate
     * bindings. This one posts to api/forgot_password and parses ForgotPasswordModel, while the
     * other posts to api/forgetpass and parses ForgetPassModel, so choose by path and model.
     */
    @FormUrlEncoded
    @POST("api/forgot_password?")
    Call<ForgotPasswordModel> doUpdateForgotPassword(@FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/forgetpass")
    Call<ForgetPassModel> doForgotPassword(@FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Sent without an Authorization header, whereas the change-password call below requires one as
     * its first argument.
     */
    @FormUrlEncoded
    @POST("api/updatePassword?")
    Call<ResetPasswordModel> doUpdateResetPassword(@FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * The token string is sent as the Authorization header exactly as given, so the caller must
     * include any scheme prefix the server expects.
     */
    @FormUrlEncoded
    @POST("api/auth/passwordChangeDriver?")
    Call<ChangePasswordModel> doUpdateChangePassword(@Header("Authorization") String Token,
                                                     @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * The second argument, named Type, fills the Accept header.
     */
    @FormUrlEncoded
    @POST("api/checkin?")
    Call<DriverLocationUpdateModel> doDriverUpdateLocation(@Header("Authorization") String Token,
                                                           @Header("Accept") String Type,
                                                           @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Shares the api/ServiceSelection path and the AvailabilityModel reply with
     * doUpdateVehicleCategory below; this variant sends no Authorization header.
     */
    @FormUrlEncoded
    @POST("api/ServiceSelection?")
    Call<AvailabilityModel> doUpdateAvailable(@FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Same path and response type as doUpdateAvailable; the only difference is the Authorization
     * header passed first.
     */
    @FormUrlEncoded
    @POST("api/ServiceSelection?")
    Call<AvailabilityModel> doUpdateVehicleCategory(@Header("Authorization") String Token,
                                                    @FieldMap(encoded = false) Map<String, String> hashMap);

    @FormUrlEncoded
    @POST("api/savepanic?")
    Call<PanicAddAdminModel> doUpdateAddPanic(@FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Issued as a POST with form fields like the rest, so the map goes in the body rather than the
     * URL.
     */
    @FormUrlEncoded
    @POST("api/ServiceSelectionGet?")
    Call<AvailabilityModel> doGetAvailable(@FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/stripePayment?")
    Call<StripeEndTModel> doStripUpdateEndTrip(@Header("Authorization") String Token,
                                               @Header("Accept") String content,
                                               @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * api/requestService is bound to three methods: this one parsing RequestStatusModel, then
     * AcceptRequestModel and EndRequestModel below. Path and headers are identical, so only the
     * form fields differ between these requests.
     */
    @FormUrlEncoded
    @POST("api/requestService?")
    Call<RequestStatusModel> doGetRequestStatusDetails(@Header("Authorization") String Token,
                                                       @Header("Accept") String content,
                                                       @FieldMap(encoded = false) Map<String, String> hashMap);

    /**
     * Has the same request shape as doGetRequestStatusDetails; only the model the response body is
     * converted into differs.
     */
    @FormUrlEncoded
    @POST("api/requestService?")
    Call<AcceptRequestModel> doAcceptRequestDetails(@Header("Authorization") String Token,
                                                    @Header("Accept") String content,
                                                    @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * This is the third binding of api/requestService; the method chosen fixes how the reply is
     * parsed, so pick the one whose model matches the expected response.
     */
    @FormUrlEncoded
    @POST("api/requestService?")
    Call<EndRequestModel> doGetEndRequestStatusDetails(@Header("Authorization") String Token,
                                                       @Header("Accept") String content,
                                                       @FieldMap(encoded = false) Map<String, String> hashMap);

    /**
     * Takes Authorization, then Accept, then the fields, the argument order shared by most job
     * calls here.
     */
    @FormUrlEncoded
    @POST("api/cancelJobs?")
    Call<CancelJobModel> doCancelJobDetails(@Header("Authorization") String Token,
                                            @Header("Accept") String content,
                                            @FieldMap(encoded = false) Map<String, String> hashMap);

    @FormUrlEncoded
    @POST("api/cashPayment")
    Call<PaymentUpdateModel> doUpdatePaymentDetails(@Header("Authorization") String Token,
                                                    @Header("Accept") String content,
                                                    @FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/DriverFeedbackStore?")
    Call<RatingUserModel> doUpdateRatingUser(@Header("Authorization") String Token,
                                             @Header("Accept") String content,
                                             @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Sends no Authorization header, although other profile calls such as doGetprofilePhotoDetails
     * do.
     */
    @FormUrlEncoded
    @POST("api/profileViewDriver?")
    Call<ProfileModel> doGetprofileDetails(@FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Takes only the Authorization header, while the two calls below also take Accept and
     * Content-Type.
     */
    @FormUrlEncoded
    @POST("api/ServiceDriver?")
    Call<VehicleSubCategoryModel> doGetVehiclecategoryServicesDriver(@Header("Authorization") String Token,
                                                                     @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Argument order is Authorization, Accept (the parameter named Type), Content-Type (the
     * parameter named Content), then the fields. A non-null Content-Type overrides the form body's
     * media type.
     */
    @FormUrlEncoded
    @POST("api/AllServicesDriver?")
    Call<VehicleCategoryModel> doGetVehiclecategoryAllServicesDriver(@Header("Authorization") String Token,
                                                                     @Header("Accept") String Type,
                                                                     @Header("Content-Type") String Content,
                                                                     @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Same header set and response model as doGetVehiclecategoryAllServicesDriver, but a different
     * path.
     */
    @FormUrlEncoded
    @POST("api/CategoriesDriver?")
    Call<VehicleCategoryModel> doGetVehiclecategoryUpdateDetails(@Header("Authorization") String Token,
                                                                 @Header("Accept") String Type,
                                                                 @Header("Content-Type") String Content,
                                                                 @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * The upload is sent as ordinary form fields rather than multipart, so any image data must
     * already be a string value in the map.
     */
    @FormUrlEncoded
    @POST("api/picuploadDriver?")
    Call<ProfilePicModel> doGetprofilePhotoDetails(@Header("Authorization") String Token,
                                                   @FieldMap(encoded = false) Map<String, String> hashMap);

    /**
     * This profile update is sent without an Authorization header, while the photo upload above
     * carries one.
     */
    @FormUrlEncoded
    @POST("api/updateprofileDriver?")
    Call<ProfileUpdateModel> doGetprofileUpdateDetails(@FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * The upcoming, past and pending job lists share one shape: Authorization, Accept, then
     * fields, each posted to its own path and parsed into its own model.
     */
    @FormUrlEncoded
    @POST("api/upcomingJobs?")
    Call<UpcomingJobsModel> doCustomerUpcomingJobs(@Header("Authorization") String Token,
                                                   @Header("Accept") String content,
                                                   @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Takes only Authorization and no Accept header, unlike the transaction list below.
     */
    @FormUrlEncoded
    @POST("api/driverAddMoney?")
    Call<WalletAddMoneyModel> doUpdateWalletAmount(@Header("Authorization") String Token,
                                                   @FieldMap(encoded = false) Map<String, String> hashMap);

    @FormUrlEncoded
    @POST("api/TransactionDriver?")
    Call<WalletAllModel> doWalletTransactionAll(@Header("Authorization") String Token,
                                                @Header("Accept") String content,
                                                @FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/pastjobs?")
    Call<PastJobsModel> doCustomerPastJobs(@Header("Authorization") String Token,
                                           @Header("Accept") String content,
                                           @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Sends no headers and parses into DocumentListData from the DocumentsUpload package.
     */
    @FormUrlEncoded
    @POST("api/manage_document")
    Call<DocumentListData> doCallViewManageDocument(@FieldMap(encoded = false) Map<String, String> hashMap);


    //----------document upload--------
    @FormUrlEncoded
    @POST("api/documentUpload?")
    Call<UploadDocModel_> doUPdateDocumentDetails(@Header("Authorization") String Token,
                                                  @FieldMap(encoded = false) Map<String, String> hashMap);


    //----------document Reupload--------
    @FormUrlEncoded
    @POST("api/proofreupload?")
    Call<ReUploadModel_> doReupdateDocumentDetails(@Header("Authorization") String Token,
                                                   @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Parses into DocumentViewModel_ from the Models package. doDocumentViewDetails below instead
     * posts to api/viewdocument_e, sends no header and parses into the DocumentsUpload
     * DocumentViewModel.
     */
    @FormUrlEncoded
    @POST("api/viewdocument")
    Call<DocumentViewModel_> doGetDocumentsviewDetails(@Header("Authorization") String Token,
                                                       @FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/notifysend?")
    Call<PushModel> doNotifySend(@Header("Authorization") String Token,
                                 @FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/DriverFeedback?")
    Call<UserFeedbackModel> doGetUserFeedback(@Header("Authorization") String Token,
                                              @Header("Accept") String content,
                                              @FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/Support?")
    Call<AppSupportModel> doGetAppSupportDetails(@Header("Authorization") String Token,
                                                 @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * api/Support and api/pages share the same Authorization-plus-fields shape but return
     * different models.
     */
    @FormUrlEncoded
    @POST("api/pages?")
    Call<AppSupportPagesModel> doGetSupportDetails(@Header("Authorization") String Token,
                                                   @FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/bankDetailsUpdate?")
    Call<BankUpdateModel> doBankUpdateDetails(@Header("Authorization") String Token,
                                              @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * The bank update and fetch use separate paths and models but the same
     * Authorization-plus-fields form.
     */
    @FormUrlEncoded
    @POST("api/bankDetailsGet?")
    Call<BankModel> doGetBankDetails(@Header("Authorization") String Token,
                                     @FieldMap(encoded = false) Map<String, String> hashMap);


    @POST("api/appsetting")
    Call<AppSettingWebModel> doGetAppSettings();


    @FormUrlEncoded
    @POST("api/emergencyContactGETDriver?")
    Call<EmergencyViewModel> doGetViewEmergencyDetails(@Header("Authorization") String Token,
                                                       @Header("Accept") String content,
                                                       @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Adding takes only Authorization, while the view and delete calls around it also take Accept.
     */
    @FormUrlEncoded
    @POST("api/emergencyContactDriver?")
    Call<EmergencyAddModel> doAddemergencyContactCustomer(@Header("Authorization") String Token,
                                                          @FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/emergencyContactDeleteDriver?")
    Call<EmergencyDeleteModel> doGetDeleteEmergencyDetails(@Header("Authorization") String Token,
                                                           @Header("Accept") String content,
                                                           @FieldMap(encoded = false) Map<String, String> hashMap);

    /**
     * This and the next three _e paths send no headers and parse into the DocumentsUpload models.
     * They are distinct from the header-carrying api/documentUpload, api/proofreupload and
     * api/viewdocument calls above.
     */
    @FormUrlEncoded
    @POST("api/imageupload_e")
    Call<UploadModel> doImageUploadPathDetails(@FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/document_update_e")
    Call<UploadDocModel> doDocumentUploadDetails(@FieldMap(encoded = false) Map<String, String> hashMap);

    /**
     * Parses into DocumentsUpload.ReUploadModel, whereas doReupdateDocumentDetails above parses
     * into ReUploadModel_.
     */
    @FormUrlEncoded
    @POST("api/proofreupload_e")
    Call<ReUploadModel> doDocumentReUploadDetails(@FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/viewdocument_e")
    Call<DocumentViewModel> doDocumentViewDetails(@FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/pendingJobs?")
    Call<PendingJobsModel> doCustomerPendingJobs(@Header("Authorization") String Token,
                                                 @Header("Accept") String content,
                                                 @FieldMap(encoded = false) Map<String, String> hashMap);

    /**
     * Shares DeclinePendingModel as its response type with doAcceptPendingJobs below, though the
     * two post to different paths.
     */
    @FormUrlEncoded
    @POST("api/scheduledcancelJobs?")
    Call<DeclinePendingModel> doDeclinePendingJobs(@Header("Authorization") String Token,
                                                   @Header("Accept") String content,
                                                   @FieldMap(encoded = false) Map<String, String> hashMap);


    @FormUrlEncoded
    @POST("api/scheduleJobAccept?")
    Call<DeclinePendingModel> doAcceptPendingJobs(@Header("Authorization") String Token,
                                                  @Header("Accept") String content,
                                                  @FieldMap(encoded = false) Map<String, String> hashMap);


    /**
     * Uses the same Authorization, Accept and fields order as the other scheduled-job calls; the
     * reply is parsed into StartUpcomingTripModel.
     */
    @FormUrlEncoded
    @POST("api/scheduletripStart?")
    Call<StartUpcomingTripModel> doStartUpcomingJobs(@Header("Authorization") String Token,
                                                     @Header("Accept") String content,
                                                     @FieldMap(encoded = false) Map<String, String> hashMap);

}
