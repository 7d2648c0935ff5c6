/*
 * Shows a list of driver documents in a RecyclerView in one of two modes, chosen by the type
 * string: "viewdocument" shows documents already on the server with their approval status, and any
 * other value shows rows for a first upload. Each row shows a name, an image, an expiry-date
 * field, an OK button and a tappable layout. Image paths and picked dates are kept in the shared
 * preferences file under keys built from the driver id plus the document id or number. The OK
 * button reads those keys and posts them with Retrofit to an upload or re-upload endpoint. Row
 * taps and successful re-uploads write into the same preferences and report through the static
 * successResponse listener.
 */
package com.elviVel.provider.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elviVel.provider.Activities.BaseActivity;
import com.elviVel.provider.Activities.DocumentActivity;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomEditText;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Models.DocumentsUpload.DocumentList;
import com.elviVel.provider.Models.DocumentsUpload.ReUploadModel;
import com.elviVel.provider.Models.DocumentsUpload.UploadDocModel;
import com.elviVel.provider.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds each DocumentList entry to one inflated row. onCreateViewHolder loads the API client and
 * preference values that binding and the click handlers read later, so it must have run at least
 * once before any row is bound.
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Read by position in onBindViewHolder and sized by getItemCount; the adapter keeps the
     * caller's list rather than a copy of its own.
     */
    private List<DocumentList> documentList;
    private BaseActivity baseActivity;

    private APIInterface apiInterface;
    /**
     * Written to preferences as "bDoc" when a row is tapped; nothing else in the adapter reads it.
     */
    private Boolean bDocument = true;
    String strViewImage;
    /**
     * Compared with "viewdocument" in binding, on OK taps and in date storage; any other value,
     * including an empty one, selects upload mode. A null value throws on the first equals call.
     */
    private String type;
    /**
     * One picker shared by all rows, so at most one dialog from this adapter is meant to be
     * showing; an older picker is dismissed before a new one is built.
     */
    DatePickerDialog datePicker;
    /**
     * Editor on the same preferences file that prefs reads, so values applied here show up on the
     * next bind or OK tap.
     */
    private SharedPreferences.Editor editor;
    private String strLanguageShortName, strLanguage, driverId;
    /**
     * Cached image path for upload mode, read from the key driverId + id; it is overwritten on
     * every bind and every OK tap.
     */
    String strImage;
    private String strCurrencySymbol;
    private SharedPreferences getspCommonCurrency;
    private SharedPreferences prefs;

    /**
     * Caches the row's child views, looked up once when the holder is created.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtProofName,txtStatus,txtReason;
        RelativeLayout rlParentLyt;
        SimpleDraweeView ivIdProof;
        CustomEditText edtExpDate;
        CustomButton imgOk;

        MyViewHolder(View view) {
            super(view);
            txtProofName = view.findViewById(R.id.txt_idproof);
            txtStatus = view.findViewById(R.id.txt_status);
            txtReason = view.findViewById(R.id.txt_reason);
            rlParentLyt = view.findViewById(R.id.rl_id_proof_lyt);
            ivIdProof = view.findViewById(R.id.img_idproof_signup);
            edtExpDate = view.findViewById(R.id.edt_date);
            imgOk = view.findViewById(R.id.img_ok);
        }
    }


    /**
     * type picks the mode, and bDocument is only passed on to preferences; the preference-backed
     * fields stay null until onCreateViewHolder runs.
     */
    public DocumentAdapter(Context mContext, BaseActivity baseActivity, List<DocumentList> documentList, String type, Boolean bDocument) {
        this.mContext = mContext;
        this.documentList = documentList;
        this.type = type;
        this.bDocument = bDocument;
        this.baseActivity = baseActivity;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_document_upload_view, parent, false);
        // Rebuilt on every holder creation, so the latest client is used for the upload calls made
        // from any row.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        editor = mContext.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

        prefs = mContext.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Null when no driver id is stored; it is then concatenated as the text "null" into every
        // preference key and sent as driver_id.
        driverId = prefs.getString(Utils.SP_DRIVERID, null);

        getspCommonCurrency = mContext.getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
        strCurrencySymbol = getspCommonCurrency.getString(Utils.SP_CURRENCY_SYMBOL, null);
        strLanguage = getspCommonCurrency.getString(Utils.SP_LANGUAGE, null);
        strLanguageShortName = getspCommonCurrency.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        // A missing language defaults to English, so the equals check in binding never runs on
        // null.
        if (strLanguageShortName == null)
            strLanguageShortName = "en";
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The row and its model are captured as final and used later by the click listeners, so
        // each listener acts on the entry that was bound at that moment.
        final DocumentList listModel = documentList.get(position);

            // English shows getDocumentName; any other language uses getDocumentNameAr only when
            // it is non-null and not "null", a single space or empty, and otherwise falls back to
            // the English name.
            if (strLanguageShortName.equals("en")) {
                callSetText(holder.txtProofName, listModel.getDocumentName());
            } else {
                if (listModel.getDocumentNameAr() != null) {
                    if (!listModel.getDocumentNameAr().equals("null")) {
                        if (!listModel.getDocumentNameAr().equals(" ")) {
                            if (!listModel.getDocumentNameAr().equals("")) {
                                callSetText(holder.txtProofName, listModel.getDocumentNameAr());

                            } else {
                                callSetText(holder.txtProofName, listModel.getDocumentName());
                            }

                        } else {
                            callSetText(holder.txtProofName, listModel.getDocumentName());
                        }
                    } else {
                        callSetText(holder.txtProofName, listModel.getDocumentName());
                    }

                } else {
                    callSetText(holder.txtProofName, listModel.getDocumentName());
                }

            }


        // View mode: the image, expiry date and status colours come from the server record, with
        // local overrides taken from preferences.
        if (type.equals("viewdocument")) {
            // String.valueOf lets the flag match whether the model returns a number or text; only
            // the value "1" marks a document that has an expiry date.
            if (String.valueOf(listModel.getExpiryStatus()).equals("1")) {
                holder.edtExpDate.setVisibility(View.VISIBLE);
                holder.imgOk.setVisibility(View.VISIBLE);

                // A re-picked image is stored under driverId + id + document; with driver "7", id
                // 3 and document 12 the key is "7312". callReUploadDetails removes this same key
                // after a successful re-upload.
                strViewImage = prefs.getString(driverId + listModel.getId()+listModel.getDocument(), null);
                System.out.println("viewimage-->" + strViewImage);
                if (strViewImage != null) {
                    // Paths are stored relative, so the base URL is put in front of both the local
                    // path and the server path.
                    holder.ivIdProof.setImageURI(Utils.BASE_URL + strViewImage);
                } else {
                    holder.ivIdProof.setImageURI(Utils.BASE_URL + listModel.getDocumentProof());

                }
                // A date picked in view mode is keyed by "date" + driverId + document, which is
                // "date712" for the values above; otherwise the server expiry date is shown, and
                // that can be the text "null" when it is missing.
                String doc_date = prefs.getString("date" + driverId + listModel.getDocument(), null);
                String expiry_date = String.valueOf(listModel.getExpiryDate());
                if (doc_date != null) {
                    holder.edtExpDate.setText(doc_date);

                } else {
                    holder.edtExpDate.setText(expiry_date);

                }
                // An approved document hides the OK button even though it was made visible just
                // above, so only pending or rejected documents can be re-submitted.
                if (listModel.getApprovedStatus() == 1)
                    holder.imgOk.setVisibility(View.GONE);
                else
                    holder.imgOk.setVisibility(View.VISIBLE);

            } else {
                holder.edtExpDate.setVisibility(View.GONE);
                holder.imgOk.setVisibility(View.GONE);
                holder.ivIdProof.setImageURI(Utils.BASE_URL + listModel.getDocumentProof());
            }

            // Status 2 shows the reject text and the reason in red, 1 shows accepted in green, and
            // any other value shows pending in the dark text colour. Visibility is set in every
            // branch because holders are recycled.
            if (listModel.getApprovedStatus() == 2) {
                holder.txtStatus.setVisibility(View.VISIBLE);
                holder.txtReason.setVisibility(View.VISIBLE);
                callSetText(holder.txtStatus, mContext.getResources().getString(R.string.manage_doc_reject_reupload));
                callSetText(holder.txtReason, listModel.getReason());
                holder.txtStatus.setBackgroundColor(mContext.getResources().getColor(R.color.holo_red_dark));
                holder.txtReason.setBackgroundColor(mContext.getResources().getColor(R.color.holo_red_dark));
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.txtReason.setTextColor(mContext.getResources().getColor(R.color.white));


            } else if (listModel.getApprovedStatus() == 1) {
                holder.txtStatus.setVisibility(View.VISIBLE);
                holder.txtReason.setVisibility(View.GONE);
                callSetText(holder.txtStatus, mContext.getResources().getString(R.string.manage_doc_accept));
                holder.txtStatus.setBackgroundColor(mContext.getResources().getColor(R.color.holo_green_dark));
                holder.txtReason.setBackgroundColor(mContext.getResources().getColor(R.color.holo_green_dark));
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.txtReason.setTextColor(mContext.getResources().getColor(R.color.white));

            } else {
                holder.txtStatus.setVisibility(View.VISIBLE);
                holder.txtReason.setVisibility(View.GONE);
                callSetText(holder.txtStatus, mContext.getResources().getString(R.string.manage_doc_pending));
                holder.txtStatus.setBackgroundColor(mContext.getResources().getColor(R.color.text_color_dark));
                holder.txtReason.setBackgroundColor(mContext.getResources().getColor(R.color.text_color_dark));
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.txtReason.setTextColor(mContext.getResources().getColor(R.color.white));

            }
        } else {

            // Upload mode has no server status, so both status views are hidden.
            holder.txtStatus.setVisibility(View.GONE);
            holder.txtReason.setVisibility(View.GONE);
            // The image picked for upload is keyed by driverId + id alone; with no stored path,
            // setImageURI is not called and the image view is left as it is.
            strImage = prefs.getString(driverId + listModel.getId(), null);

            if (strImage != null) {
                holder.ivIdProof.setImageURI(Utils.BASE_URL + strImage);
            }

            // Rows without an expiry date hide the date field and the OK button, so only rows with
            // an expiry date can be submitted from this adapter.
            if (String.valueOf(listModel.getExpiryStatus()).equals("1")) {
                holder.edtExpDate.setVisibility(View.VISIBLE);
                holder.imgOk.setVisibility(View.VISIBLE);
                String doc_date = prefs.getString("date" + driverId + listModel.getId(), null);
                // With no stored date (or "null" or "") the field is emptied, since a recycled
                // holder may still show another row's date.
                if (doc_date != null && !doc_date.equals("null") && !doc_date.equals("")) {
                    holder.edtExpDate.setText(doc_date);
                } else {
                    holder.edtExpDate.setText("");
                }

            } else {
                holder.edtExpDate.setVisibility(View.GONE);
                holder.imgOk.setVisibility(View.GONE);

            }

        }

        // OK submits the row only when an image path exists and the date field holds something
        // other than the "Expiry Date" text, "null" or empty; otherwise a toast asks for the
        // missing piece.
        holder.imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String documentname = String.valueOf(listModel.getDocumentName());
                String docid = String.valueOf(listModel.getId());
                // View mode falls back to the server proof path when no new image was picked, so a
                // document can be re-submitted with only a new date.
                if (type.equals("viewdocument")) {
                    String document = String.valueOf(listModel.getDocument());
                    strViewImage = prefs.getString(driverId + listModel.getId()+listModel.getDocument(), null);
                    String path = null;
                    if (strViewImage != null) {
                        path = strViewImage;
                    } else {
                        path = listModel.getDocumentProof();
                    }
                    if (path == null) {
                        Toast.makeText(mContext, "Select " + documentname + " image", Toast.LENGTH_SHORT).show();

                    } else if (!holder.edtExpDate.getText().toString().equals(("Expiry Date") )&& !holder.edtExpDate.getText().toString().equals(("null")) && !holder.edtExpDate.getText().toString().equals(""))  {
                        // Arguments are passed as (path, date, document, id), so in
                        // callReUploadDetails strDocId holds the document value and strId holds
                        // the row id.
                        callReUploadDetails(path, holder.edtExpDate.getText().toString(), document, docid);
                    } else {
                        Toast.makeText(mContext,"Select expiry date" , Toast.LENGTH_SHORT).show();

                    }

                } else {
                    System.out.println("date--" + holder.edtExpDate.getText().toString());
                    // Upload mode requires a locally picked image; the server record is not used
                    // as a fallback here.
                    strImage = prefs.getString(driverId + docid, null);
                    if (strImage == null) {
                        Toast.makeText(mContext, "Select " + documentname + " image", Toast.LENGTH_SHORT).show();

                    } else if (!holder.edtExpDate.getText().toString().equals(("Expiry Date")) && !holder.edtExpDate.getText().toString().equals("null") && !holder.edtExpDate.getText().toString().equals("")) {
                        // The document name goes in as the last argument and is sent as
                        // document_type, while the row id is sent as document_id.
                        callImageUploadPathDetails(strImage, holder.edtExpDate.getText().toString(), docid, documentname);
                    } else {
                        Toast.makeText(mContext, "Select expiry date", Toast.LENGTH_SHORT).show();

                    }
                }


            }
        });


        // A row tap writes the row's details to preferences and also passes them as a map to
        // successResponse, so the listener can use either source.
        holder.rlParentLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are stored as String.valueOf text, so a missing field arrives as "null"
                // rather than as a Java null.
                HashMap<String, Object> rowDetails = new HashMap<>();
                rowDetails.put("status", String.valueOf(listModel.getStatus()));
                rowDetails.put("approvedstatus", String.valueOf(listModel.getApprovedStatus()));
                rowDetails.put("id", String.valueOf(listModel.getId()));
                rowDetails.put("documentname", String.valueOf(listModel.getDocumentName()));
                rowDetails.put("documentname_ar", String.valueOf(listModel.getDocumentNameAr()));
                rowDetails.put("document", String.valueOf(listModel.getDocument()));
                rowDetails.put("date", holder.edtExpDate.getText().toString());
                rowDetails.put("date_status", String.valueOf(listModel.getExpiryStatus()));
                rowDetails.put("name", "normal");

                // The "id" key holds the document value in view mode and the row id in upload
                // mode, the same split used by the image and date keys.
                if (type.equals("viewdocument")) {

                    editor.putString("id", String.valueOf(listModel.getDocument()));
                    System.out.println("id-view->" + listModel.getDocument());
                } else {
                    editor.putString("id", String.valueOf(listModel.getId()));
                    System.out.println("id-->" + listModel.getId());
                }
                editor.putString("name", "normal");
                // Stored here so that whoever reads these preferences later can tell which adapter
                // setting the tap came from.
                editor.putBoolean("bDoc", bDocument);
                editor.putString("date_status", String.valueOf(listModel.getExpiryStatus()));
                editor.putString("date", holder.edtExpDate.getText().toString());
                editor.putString("documentname", String.valueOf(listModel.getDocumentName()));
                // The Arabic name falls back to the English name when it is null, empty or "null",
                // so "documentname_ar" always receives a name string.
                if (listModel.getDocumentNameAr() != null) {
                    if (!String.valueOf(listModel.getDocumentNameAr()).isEmpty()) {
                        if (!String.valueOf(listModel.getDocumentNameAr()).equals("null")) {
                            editor.putString("documentname_ar", String.valueOf(listModel.getDocumentNameAr()));
                        } else {
                            editor.putString("documentname_ar", String.valueOf(listModel.getDocumentName()));
                        }
                    } else {
                        editor.putString("documentname_ar", String.valueOf(listModel.getDocumentName()));
                    }
                } else {
                    editor.putString("documentname_ar", String.valueOf(listModel.getDocumentName()));
                }
                String viewimage = String.valueOf(listModel.getDocument());
                System.out.println("viewimage-->" + viewimage);
                if (viewimage.equals("null")) {
                    editor.putString("document", viewimage);
                } else {
                    editor.putString("document", String.valueOf(listModel.getDocument()));
                }
                // apply() writes asynchronously, but the in-memory preferences are updated at
                // once, so a listener reading them right after sees the new values.
                editor.apply();
                // successResponse is a static field set from outside; with no listener registered,
                // the tap only updates preferences.
                if (successResponse != null)
                    successResponse.onSuccess(rowDetails);

            }
        });
        // The adapter position is kept as a tag on the date field.
        holder.edtExpDate.setTag(position);
        holder.edtExpDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                // The two branches differ only in whether an earlier picker is dismissed first;
                // both build the same dialog, starting on today and barring earlier days.
                if (datePicker != null) {
                    datePicker.dismiss();

                    final Calendar calendar = Calendar.getInstance();
                    // The callback writes to the holder and model captured at bind time, so the
                    // date lands in the row that was tapped as long as the holder has not been
                    // rebound in the meantime.
                    datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                            // monthOfYear is zero-based like Calendar.MONTH, so 0 is January and
                            // is formatted as "01".
                            Calendar myCalendar = Calendar.getInstance();
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, monthOfYear);
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            long timestamp = myCalendar.getTimeInMillis();
                            Date date = new Date(timestamp);
                            // Locale.US keeps the stored digits and separators in the ASCII
                            // yyyy-MM-dd form that the OK handler sends as expiry_date.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            String dateFormat = df.format(date);
                            holder.edtExpDate.setText(dateFormat);

                            // Saved under the same key the bind step reads, so the chosen date
                            // survives scrolling and notifyDataSetChanged.
                            if (type.equals("viewdocument")) {
                                editor.putString("date" + driverId + listModel.getDocument(), dateFormat);
                                editor.apply();
                            } else {
                                editor.putString("date" + driverId + listModel.getId(), dateFormat);
                                editor.apply();
                            }
                            System.out.println("date-->" + dateFormat);

                            // The date is parsed back only to log its weekday name; nothing else
                            // uses mDay.
                            String mDate = dateFormat;
                            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date mDate1 = null;
                            try {
                                mDate1 = mSimpleDateFormat.parse(mDate);
                                SimpleDateFormat simpldateformat = new SimpleDateFormat("EEEE", Locale.US);
                                String mDay = simpldateformat.format(mDate1);
                                Log.i("day text-->", "onDateSet: " + mDay);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePicker.setThemeDark(false);
                    datePicker.setVersion(DatePickerDialog.Version.VERSION_1);
                    datePicker.setLocale(Locale.US);
                    datePicker.setAccentColor(mContext.getResources().getColor(R.color.colorPrimary));

                    // The minimum date is now, so past days cannot be picked as an expiry date.
                    Calendar minimumCalendar = Calendar.getInstance();
                    datePicker.setMinDate(minimumCalendar);

                    // Shown through the static fragment manager on DocumentActivity, which must be
                    // set before any date field is tapped.
                    datePicker.show(DocumentActivity.manager, "Datepickerdialog");


                } else {
                    /**
                     * Current Date
                     * */
                    final Calendar calendar = Calendar.getInstance();
                    datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                            Calendar myCalendar = Calendar.getInstance();
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, monthOfYear);
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            long timestamp = myCalendar.getTimeInMillis();
                            Date date = new Date(timestamp);
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            String dateFormat = df.format(date);
                            holder.edtExpDate.setText(dateFormat);

                            if (type.equals("viewdocument")) {
                                editor.putString("date" + driverId + listModel.getDocument(), dateFormat);
                                editor.apply();
                            } else {
                                editor.putString("date" + driverId + listModel.getId(), dateFormat);
                                editor.apply();
                            }
                            String mDate = dateFormat;
                            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date mDate1 = null;
                            try {
                                mDate1 = mSimpleDateFormat.parse(mDate);
                                SimpleDateFormat simpldateformat = new SimpleDateFormat("EEEE", Locale.US);
                                String mDay = simpldateformat.format(mDate1);
                                Log.i("day text-->", "onDateSet: " + mDay);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePicker.setThemeDark(false);
                    datePicker.setVersion(DatePickerDialog.Version.VERSION_1);
                    datePicker.setLocale(Locale.US);
                    datePicker.setAccentColor(mContext.getResources().getColor(R.color.colorPrimary));

                    Calendar minimumCalendar = Calendar.getInstance();
                    datePicker.setMinDate(minimumCalendar);

                    datePicker.show(DocumentActivity.manager, "Datepickerdialog");
                }
            }
        });
    }


    /**
     * Single place for setting row text, used for the names, status and reason.
     */
    private void callSetText(CustomTextView textView, String str) {
        textView.setText(str);
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in; changes made to that list outside the adapter only
        // show after a notify call.
        return documentList.size();
    }


    /**
     * Sends a first-time upload as a form map. Parameter names do not match their contents: strId
     * carries the document name.
     */
    private void callImageUploadPathDetails(String strPath, String strExpDate, String strDocId, String strId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("document", strPath);
        map.put("expiry_date", strExpDate);
        map.put("document_id", strDocId);
        map.put("document_type", strId);
        // driverId comes from preferences loaded in onCreateViewHolder and is null when none was
        // stored there.
        map.put("driver_id", driverId);

        Log.e("callImageUploa", "~~~" + map);
        Call<UploadDocModel> call = apiInterface.doDocumentUploadDetails(map);
        // enqueue runs the request on Retrofit's background thread and delivers onResponse and
        // onFailure on the Android main thread, so the toasts and refresh can touch views.
        call.enqueue(new Callback<UploadDocModel>() {
            @Override
            public void onResponse(Call<UploadDocModel> call, Response<UploadDocModel> response) {

                // Only HTTP 200 or 201 are treated as success codes; 401 is only printed and any
                // other code is ignored without a message.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // A null body throws NullPointerException here, before getMessage is reached.
                    Objects.requireNonNull(response.body());
                    // The server message is compared as text, ignoring case; any other message in
                    // a 200 or 201 reply shows the try-again toast.
                    if (response.body().getMessage().equalsIgnoreCase("Successfully updated.")) {
                        // Rebinding every row makes the list re-read the stored paths and dates
                        // from preferences.
                        notifyDataSetChanged();

                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("DocumentAdapter-", "onResponse: ~~~~~~~~~~~");
                    } else {
                        Toast.makeText(mContext, R.string.try_again, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    System.out.println("``````");

                }

            }

            // Network or parsing failures are only logged; the user gets no toast.
            @Override
            public void onFailure(@NonNull Call<UploadDocModel> call, @NonNull Throwable t) {
                Log.e("callonFailure~~~", String.valueOf(t));
                call.cancel();
            }
        });

    }

    /**
     * Sends a re-upload for an existing document; strDocId carries the document value and strId
     * the row id, as passed from the OK handler.
     */
    private void callReUploadDetails(String strPath, String strExpDate, String strDocId, String strId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("document", strPath);
        map.put("expiry_date", strExpDate);
        map.put("document_id", strDocId);
        map.put("id", strId);
        map.put("driver_id", driverId);

        Log.e("callReUploadDetails", "~~~" + map);
        Call<ReUploadModel> call = apiInterface.doDocumentReUploadDetails(map);
        call.enqueue(new Callback<ReUploadModel>() {
            @Override
            public void onResponse(Call<ReUploadModel> call, Response<ReUploadModel> response) {

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    Objects.requireNonNull(response.body());
                    if (response.body().getMessage().equalsIgnoreCase("Successfully updated.")) {

                        // Putting null for a key in SharedPreferences removes it, so this clears
                        // the re-picked image key driverId + id + document and the next bind shows
                        // the server image again.
                        editor.putString(driverId + strId + strDocId, null);
                        editor.apply();
                        HashMap<String, Object> result = new HashMap<>();
                        result.put("name", "update");
                        // "name" is switched from the "normal" written on row taps to "update",
                        // both in preferences and in the map given to the listener.
                        editor.putString("name", "update");
                        editor.apply();

                        // Unlike a first upload, the list is not refreshed here; updating the
                        // screen is left to the listener.
                        if (successResponse != null)
                            successResponse.onSuccess(result);
                        Log.e("DocumentAdapter", "onResponse: ~~~~~~~~~~~");
                    } else {
                        Toast.makeText(mContext, R.string.try_again, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    System.out.println("``````");
                }

            }

            @Override
            public void onFailure(@NonNull Call<ReUploadModel> call, @NonNull Throwable t) {
                Log.e("callonFailure~~~", String.valueOf(t));
                call.cancel();
            }
        });

    }

    /**
     * Static, so one listener is shared by every adapter instance and stays set until it is
     * replaced or set to null.
     */
    public static DocumentAdapter.SuccessResponse successResponse;

    /**
     * Called with row details on a row tap, and with only {"name": "update"} after a successful
     * re-upload.
     */
    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> result);
    }
}
