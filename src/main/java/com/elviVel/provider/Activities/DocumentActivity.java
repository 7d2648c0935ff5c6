/*
 * Lists a driver's documents and uploads a photo for any of them, in three steps. On start a
 * Firebase listener on documents_providers/<driverId> reads Document_status, which sets bDocument
 * and picks the server list to show: "1" loads the view-document list, any other value loads the
 * app-settings list. Tapping an adapter row calls back onSuccess, which stores the row's ids,
 * names and date in fields and opens the camera/gallery dialog. The result image is shrunk,
 * Base64-encoded and posted; the returned path is then either kept in SharedPreferences or sent to
 * an upload or re-upload endpoint, chosen by bDocument and the date status. Fields shared between
 * these steps fall back to SharedPreferences values when they are null.
 */
package com.elviVel.provider.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.IOUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elviVel.provider.Adapter.DocumentAdapter;
import com.elviVel.provider.CustomViews.CustomButton;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Localizationactivity.ui.LocalizationActivity;
import com.elviVel.provider.Helpers.Retrofit.APIClient;
import com.elviVel.provider.Helpers.Retrofit.APIInterface;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.Helpers.imagezipper.ImageZipper;
import com.elviVel.provider.Models.DocumentsUpload.DocumentList;
import com.elviVel.provider.Models.DocumentsUpload.DocumentListData;
import com.elviVel.provider.Models.DocumentsUpload.DocumentViewModel;
import com.elviVel.provider.Models.DocumentsUpload.ReUploadModel;
import com.elviVel.provider.Models.DocumentsUpload.UploadDocModel;
import com.elviVel.provider.Models.DocumentsUpload.UploadModel;
import com.elviVel.provider.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DocumentAdapter.SuccessResponse so that adapter rows report taps to onSuccess;
 * onCreate puts this instance into the adapter's static callback field.
 */
public class DocumentActivity extends LocalizationActivity implements DocumentAdapter.SuccessResponse {

    /**
     * Static, so it holds the fragment manager of whichever instance ran onCreate last.
     */
    public static FragmentManager manager;
    public String TAG = DocumentActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to pick the camera branch.
     */
    private static final int CAMERA_IMAGE_REQUEST = 101;
    private APIInterface apiInterface;
    /**
     * Content URI of the MediaStore row that the camera writes into. It is also saved in prefs
     * under "photo", because onActivityResult reads it back from there rather than from this
     * field.
     */
    private Uri fileUri;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Activity activity;
    /**
     * The document-related fields are filled by onSuccess from the tapped row and read by the
     * upload calls. When one is null, those calls read it from prefs instead.
     */
    private String token, driverId, strId, strDocId, strDocName, strDocNameAr;
    private BaseActivity baseActivity;
    /**
     * Base64 JPEG text of the latest picked or captured image, as produced by getStringImage.
     */
    String fileBinaryData;
    File finalFile;
    /**
     * strDate and strDateStatus come from the adapter map in onSuccess. strDateStatus "1" makes
     * callImageUploads store the uploaded path in prefs and skip the detail request.
     */
    String strDate, strDetails, strDocStatusFB, strProPic, strDateStatus;
    RecyclerView rcvDocument;
    RelativeLayout contentView, progressBar;
    LinearLayout llNoRecordsFound;
    private List<DocumentList> documentLists;
    private DocumentAdapter adapter;
    ImageView imgBtnRefresh;
    ImageButton imgBtnBack;
    JSONArray jsonArray;
    String picturePath;
    private String userDocuPic;
    Spinner spCategory;
    private String[] items;
    private String[] itemss;
    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private int PICK_IMAGE_REQUEST = 1;
    ProgressBar progressBarSpinner;
    CustomTextView txtLabelCategory, txtSkip;
    private String strFrom;
    CustomButton btnConfirmDocumentUpload;
    /**
     * True selects the app-settings list and first-time upload; false selects the view-document
     * list and re-upload. getDriverStatusFB sets it. It is a boxed Boolean, so callImageUploads
     * can test it for null.
     */
    Boolean bDocument = true;
    /**
     * The reference and listener are kept together so that a refresh can detach the earlier
     * listener before attaching a new one.
     */
    DatabaseReference driverStatusCheckinoutDatabaseRef;
    ValueEventListener driverStatusCheckinoutValueEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        this.activity = this;
        manager = getSupportFragmentManager();

        // The adapter reports through a static field, so taps always reach the activity created
        // most recently.
        DocumentAdapter.successResponse = this;
        // The editor and prefs point at the same preference file, so values written through the
        // editor are read back through prefs.
        editor = getSharedPreferences(Utils.MY_PREFS_NAME, MODE_PRIVATE).edit();
        prefs = getSharedPreferences(Utils.MY_PREFS_NAME, MODE_PRIVATE);
        driverId = prefs.getString(Utils.SP_DRIVERID, null);
        token = prefs.getString("accessToken", null);
        userDocuPic = prefs.getString(Utils.SP_DRIVER_DOC_PIC, null);
        Log.e("driverId~~ManageDocuments~~", String.valueOf(driverId));

        // This BaseActivity instance is only handed to the adapter constructors below; the
        // progress-dialog calls in this class go through BaseActivity's static method.
        baseActivity = new BaseActivity();

        //Initialize
        apiInterface = APIClient.getClient().create(APIInterface.class);

        jsonArray = new JSONArray();

        contentView = findViewById(R.id.rl_content_view_document_upload);
        //Spinners
        spCategory = findViewById(R.id.sp_category_setup);
        progressBarSpinner = findViewById(R.id.progress_bar_spinner);

        //CustomTextView
        txtLabelCategory = findViewById(R.id.txt_label_category);

        //Button
        imgBtnBack = findViewById(R.id.imgbtn_document_upload);
        imgBtnRefresh = findViewById(R.id.btn_edit_);

        //Recyclerview
        rcvDocument = findViewById(R.id.rcv_document);

        //RelativeLayout
        progressBar = findViewById(R.id.rl_progressBar_doc_up);

        //LinearLayout
        llNoRecordsFound = findViewById(R.id.ll_noresult);

        //CustomTextView
        txtSkip = findViewById(R.id.txt_alreadysignin1);

        btnConfirmDocumentUpload = findViewById(R.id.btn_confirm_document_upload);

        // Starts the Firebase listener. The list shown on screen is loaded only from its callback,
        // not directly from onCreate.
        getDriverStatusFB();
        JSONObject object;
        try {
            // The "from" extra is read once here; onBackPressed uses it to choose the screen to
            // return to.
            strFrom = getIntent().getStringExtra("from");
            object = new JSONObject();
            object.put("id", "strCustomerIdFB");
            object.put("path", "Value");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        onClicks();

    }

    /**
     * Wires four controls. Skip opens MainActivity. Refresh re-attaches the Firebase listener.
     * Back and Confirm both go through onBackPressed, so they share its "from" routing.
     */
    private void onClicks() {
        txtSkip.setOnClickListener(view -> {
            Intent intenthome = new Intent(getApplicationContext(), MainActivity.class);
            overridePendingTransition(R.anim.fade_in_speed, R.anim.fade_out_speed);
            intenthome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intenthome);
            finish();
        });
        imgBtnRefresh.setOnClickListener(view -> {
            // Attaching a fresh value listener delivers the current status again, and that reloads
            // the document list.
            getDriverStatusFB();
        });

        imgBtnBack.setOnClickListener(view -> onBackPressed());

        btnConfirmDocumentUpload.setOnClickListener(view -> onBackPressed());

    }

    /** Dialog to take a document photo with the camera or pick it from the gallery **/
    private void callImageUpload() {

        // The dialog ignores the back key (setCancelable false). The back button inside it and a
        // touch outside it still close it; outside-touch closing is enabled after show.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_upload_photo);
        //noinspection ConstantConditions
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        dialog.getWindow().setWindowAnimations(R.style.DialogAnimationLRS);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        ImageButton imgbtnBack = dialog.findViewById(R.id.imgbtn_back);
        imgbtnBack.setOnClickListener(view -> {
            // Clears the stored capture URI keys before closing, so no capture URI is left over
            // from the cancelled choice.
            editor.putString("photo", null);
            editor.putString("fileUri", null);
            editor.apply();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btntake_photo).setOnClickListener(view -> {
            // On API 23 and later, the camera needs all three permissions. If any one is missing,
            // the dialog closes and request code 5 is sent. The camera then opens from
            // onRequestPermissionsResult if the first result is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    dialog.cancel();
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                } else {
                    dialog.dismiss();
                    cameraIntent();
                }
            } else {
                dialog.dismiss();
                cameraIntent();
            }
        });
        dialog.findViewById(R.id.btnchoose_photo).setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    dialog.cancel();
                    // The gallery path checks only read access but asks for read and write, using
                    // request code 7.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
                } else {
                    dialog.dismiss();
                    galleryIntent();
                }
            } else {
                dialog.dismiss();
                galleryIntent();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * ACTION_OPEN_DOCUMENT with the openable category returns a document URI. onActivityResult
     * later takes a persistable read grant on it and opens a stream from it.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "select"), PICK_IMAGE_REQUEST);
    }

    /**
     * Inserts an empty image row first so that EXTRA_OUTPUT can tell the camera app where to write
     * the full picture. The URI goes into prefs because the result handler reads it from there.
     */
    private void cameraIntent() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Image File name");
        fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Log.e(TAG, "cameraIntent:fileUri~~~~ " + fileUri);
        editor.putString("photo", String.valueOf(fileUri));
        editor.apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
    }

    /**
     * Uses two queries. The first reads column 0 of the picked row and keeps the text after its
     * last colon as a MediaStore id: "image:42" becomes "42". The second looks that id up in
     * external images and reads its DATA column. Any exception along the way is printed, and the
     * method returns the empty string.
     */
    public String getImagePath(Uri uri) {
        String path = "";
        try {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String document_id = cursor.getString(0);
            // lastIndexOf returns -1 when there is no colon. Adding 1 then gives index 0, so the
            // whole id is kept.
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();

            cursor = getContentResolver().query(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            System.out.println("path111:" + path);
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Splits the document id at colons and takes the second part as the MediaStore _ID. An id with
     * no colon throws ArrayIndexOutOfBoundsException here, because nothing catches it. If the id
     * matches no image row, the method returns "".
     */
    @SuppressLint("NewApi")
    private String getPathOfImage(Uri uri) {
        {
            String ImagePath = "";
            String wholeID = DocumentsContract.getDocumentId(uri);
            System.out.println("WholeId:" + wholeID);
            // Split at colon, use second item in the array
            String DocID = wholeID.split(":")[1];
            String[] ProjectionVariable = {MediaStore.Images.Media.DATA};
            String Selection = MediaStore.Images.Media._ID + "=?";

            Cursor CursorInstance = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ProjectionVariable, Selection, new String[]{DocID}, null);
            int ColumnIndex = CursorInstance.getColumnIndex(ProjectionVariable[0]);
            if (CursorInstance.moveToFirst()) {
                ImagePath = CursorInstance.getString(ColumnIndex);
            }
            System.out.println("File Path1:" + ImagePath);
            CursorInstance.close();
            return ImagePath;
        }
    }

    /**
     * Asks the given URI directly for its DATA column. Any exception, such as a null cursor or a
     * missing column, returns the URI's own path instead.
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return contentUri.getPath();
        }
    }

    /**
     * Percent-encodes the text so that spaces and other characters do not stop MimeTypeMap from
     * finding an extension. URLEncoder writes a space as "+", which is turned into "%20". For
     * example, "my doc.JPG" becomes "my%20doc.JPG", whose extension "JPG" is returned as "jpg".
     */
    public String getExtension(String url) {
        try {
            url = URLEncoder.encode(url, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException ignored) {
        }
        return MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
    }

    /**
     * Looks up the MIME type of the lowercased extension from getExtension. It returns null when
     * MimeTypeMap knows no type for that extension.
     */
    public String getMimeType(String filepath) {
        String ex = null;
        if (MimeTypeMap.getFileExtensionFromUrl(filepath) != null) {
            ex = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(filepath));
        }
        System.out.println("~~~~getMimeType~~~~~" + filepath + "~~~~" + ex);
        return ex;
    }

    /**
     * If the resolver returns a null cursor, the URI's own path is used. Otherwise the DATA column
     * of the first row is returned.
     */
    private String getRealPathFromURI1(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    // For encoding image to base64
    public static String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Log.i("encodedImage", encodedImage);
        return encodedImage;
    }

    /**
     * Only RESULT_OK is handled; a cancelled picker or camera does nothing. With RESULT_OK, a
     * request code other than the two known ones, or a gallery result with no URI, shows the
     * failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivity Result----", requestCode + "" + resultCode + data);

        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_IMAGE_REQUEST) {
                Log.i(TAG, "onActivityResult: insideer-->" + prefs.getString("photo", null));
                // The capture URI is taken from prefs, where cameraIntent stored it. The fileUri
                // field is not used for this.
                fileUri = Uri.parse(prefs.getString("photo", null));
                if (fileUri != null) {
                    // A returned file URI is read as it is. Whenever there is no usable returned
                    // URI (none, or a content URI, whose path is no file path), the path is looked
                    // up from the stored capture URI.
                    if (data != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Uri result = data.getData();
                            if (result != null) {
                                if ("file".equals(result.getScheme())) {
                                    finalFile = new File(Objects.requireNonNull(result.getPath()));
                                    picturePath = result.getPath();
                                } else {
                                    picturePath = getRealPathFromURI(fileUri);
                                    finalFile = new File(picturePath);
                                }
                            } else {
                                picturePath = getRealPathFromURI(fileUri);
                                Log.i(TAG, "onActivityResult: insideer-->" + picturePath);
                                finalFile = new File(picturePath);
                            }
                        } else {
                            picturePath = getRealPathFromURI(fileUri);
                            Log.i(TAG, "onActivityResult: insideer-->" + picturePath);
                            finalFile = new File(picturePath);
                        }

                    } else {
                        picturePath = getRealPathFromURI(fileUri);
                        Log.i(TAG, "onActivityResult: insideer-->" + picturePath);
                        finalFile = new File(picturePath);
                    }
                    try {

                        Bitmap bitmap1;
                        // Passes quality 10 and 200 by 200 bounds to ImageZipper. The posted image
                        // is therefore a small thumbnail, not the camera's full-size picture.
                        bitmap1 = new ImageZipper(this)
                                .setQuality(10)
                                .setMaxWidth(200)
                                .setMaxHeight(200)
                                .compressToBitmap(finalFile);

                        fileBinaryData = getStringImage(bitmap1);
                        Random random = new Random();
                        random.nextInt(15);
                        int orientation = 0;
                        try {
                            ExifInterface exifInterface = new ExifInterface(picturePath);
                            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Starts the two-stage upload. Its result decides whether details are sent
                        // and whether the list is redrawn.
                        callImageUploads(fileBinaryData);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, R.string.try_again, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == PICK_IMAGE_REQUEST && data != null && data.getData() != null) {
                String realPath = null;
                String selectedFilePath;

                Uri selectedImage = data.getData();

                // The path lookup depends on the API level. On API 23 and later, getImagePath
                // returns "" when it fails. Between KitKat and M, the branch chosen depends on
                // whether the URI text is the literal word "null".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    selectedFilePath = getImagePath(data.getData());
                    System.out.println("selectedFilePath res~~~~~~~~~" + selectedFilePath);
                    realPath = selectedFilePath;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (selectedImage != null && !selectedImage.toString().equals("null")) {
                        System.out.println("greater 19:kitkat");
                        selectedFilePath = getRealPathFromURI1(selectedImage);
                        System.out.println("selectedFilePath res" + selectedFilePath);
                        realPath = selectedFilePath;
                    } else {
                        System.out.println("greater 19:not kitkat");
                        selectedFilePath = getPathOfImage(selectedImage);
                        System.out.println("selectedFilePath res" + selectedFilePath);
                        realPath = selectedFilePath;
                    }
                }

                // Only the file name is taken from this path. The bytes are read through the
                // content URI below.
                File myFile = new File(realPath);
                int takeFlags = data.getFlags();
                // Keeps only the read and write grant bits that the picker set on the result
                // intent; takePersistableUriPermission accepts only those bits.
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Keep access to the picked document across restarts.
                activity.getContentResolver().takePersistableUriPermission(selectedImage, takeFlags);
                try {
                    // Opens the picked image through the content resolver and copies it into the
                    // cache directory under the same name. This gives ImageZipper a real File even
                    // when the path lookup failed.
                    AssetFileDescriptor assetFileDescriptor = getContentResolver().openAssetFileDescriptor(selectedImage, "r", null);
                    FileInputStream inputStream = new FileInputStream(assetFileDescriptor.getFileDescriptor());
                    File file = new File(getCacheDir(), myFile.getName());
                    IOUtils.copyStream(inputStream, new FileOutputStream(file));

                    Bitmap bitmap1;
                    bitmap1 = new ImageZipper(this)
                            .setQuality(10)
                            .setMaxWidth(200)
                            .setMaxHeight(200)
                            .compressToBitmap(file);
                    fileBinaryData = getStringImage(bitmap1);

                    // An empty file name is replaced with a random name: 65 plus nextInt(15) gives
                    // 65 to 79, so a draw of 3 yields "68.png".
                    strProPic = myFile.getName();
                    if (strProPic.equals("")) {
                        Random rand = new Random();
                        strProPic =

                                String.valueOf(65 + rand.nextInt(15)) + ".png";
                    }

                    callImageUploads(fileBinaryData);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.try_again, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.pic_failed_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Request codes up to 5 mean the camera and codes of 7 or more mean the gallery; code 6 is
     * ignored. Only grantResults[0] is checked, which is CAMERA for code 5 and
     * READ_EXTERNAL_STORAGE for code 7.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult: -->" + requestCode + "~~~~" + Arrays.toString(permissions) + "~~~" + Arrays.toString(grantResults));
        if (requestCode <= 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraIntent();
            } else {
                Toast.makeText(this, R.string.provide_camera_permission, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode >= 7) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                galleryIntent();
            } else {
                Toast.makeText(this, R.string.provide_gallery_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the driver id with type "driver" and mode "api" to load the app-settings document
     * list. The list is shown only on a 200 or 201 response that also carries the exact message
     * "Documents listed successfully.".
     */
    private void callAppSettings() {

        HashMap<String, String> map = new HashMap<>();
        map.put("id", driverId);
        map.put("type", "driver");
        map.put("mode", "api");
        Call<DocumentListData> call = apiInterface.doCallViewManageDocument(map);
        call.enqueue(new Callback<DocumentListData>() {
            @Override
            public void onResponse(Call<DocumentListData> call, Response<DocumentListData> response) {
                BaseActivity.hideProgressDialog();
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    if (response.body().getMessage().equals("Documents listed successfully.")) {
                        assert response.body() != null;
                        documentLists = response.body().getData();
                        if (documentLists.size() > 0) {
                            progressBar.setVisibility(View.GONE);
                            rcvDocument.setVisibility(View.VISIBLE);
                            btnConfirmDocumentUpload.setVisibility(View.VISIBLE);
                            llNoRecordsFound.setVisibility(View.GONE);
                            // A new adapter is built on each load. It gets the mode "appsetting"
                            // and the value bDocument has at that moment.
                            adapter = new DocumentAdapter(getApplicationContext(), baseActivity, documentLists, "appsetting", bDocument);
                            LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            rcvDocument.setLayoutManager(llm);
                            rcvDocument.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity, getString(R.string.document_empty), Toast.LENGTH_SHORT).show();
                            rcvDocument.setVisibility(View.GONE);
                            llNoRecordsFound.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        rcvDocument.setVisibility(View.GONE);
                        llNoRecordsFound.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
                // For 500, 501 and 401 responses, a toast appears only when a body with a message
                // was parsed.
                if (response.code() == Utils.RESPONSECODE_500 || response.code() == Utils.RESPONSECODE_501 || response.code() == Utils.RESPONSECODE_401) {
                    if (response.body() != null && response.body().getMessage() != null)
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DocumentListData> call, Throwable t) {
                // On a network or parse failure, the list is hidden and the no-records layout is
                // shown.
                call.cancel();
                Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                rcvDocument.setVisibility(View.GONE);
                llNoRecordsFound.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same flow as callAppSettings, with these differences: it posts only driver_id, expects the
     * message "success", reads getResult, and builds the adapter in "viewdocument" mode. A
     * different message only toasts; the views keep their current state.
     */
    private void callViewDocument() {
        HashMap<String, String> map = new HashMap<>();
        map.put("driver_id", driverId);
        Call<DocumentViewModel> call = apiInterface.doDocumentViewDetails(map);
        call.enqueue(new Callback<DocumentViewModel>() {
            @Override
            public void onResponse(Call<DocumentViewModel> call, Response<DocumentViewModel> response) {
                BaseActivity.hideProgressDialog();

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    if (response.body().getMessage().equals("success")) {
                        assert response.body() != null;
                        documentLists = response.body().getResult();
                        if (documentLists.size() > 0) {
                            progressBar.setVisibility(View.GONE);
                            rcvDocument.setVisibility(View.VISIBLE);
                            btnConfirmDocumentUpload.setVisibility(View.VISIBLE);
                            llNoRecordsFound.setVisibility(View.GONE);
                            adapter = new DocumentAdapter(getApplicationContext(), baseActivity, documentLists, "viewdocument", bDocument);
                            LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            rcvDocument.setLayoutManager(llm);
                            rcvDocument.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity, getString(R.string.document_empty), Toast.LENGTH_SHORT).show();
                            rcvDocument.setVisibility(View.GONE);
                            llNoRecordsFound.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                if (response.code() == Utils.RESPONSECODE_500 || response.code() == Utils.RESPONSECODE_501 || response.code() == Utils.RESPONSECODE_401) {
                    if (response.body() != null && response.body().getMessage() != null)
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DocumentViewModel> call, Throwable t) {
                call.cancel();
                Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                rcvDocument.setVisibility(View.GONE);
                llNoRecordsFound.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends the Base64 image under "image"; the server answers with a stored path in getResult. A
     * 200 or 201 response with a different message shows a retry toast. The progress layout is
     * shown here and hidden on a 200 or 201 response or on failure; other codes leave it showing.
     */
    private void callImageUploads(String strDocImage) {
        HashMap<String, String> map = new HashMap<>();
        map.put("image", strDocImage);
        Log.e("callImageUpload", "~~~" + map);

        Call<UploadModel> call = apiInterface.doImageUploadPathDetails(map);
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<UploadModel>() {
            @Override
            public void onResponse(Call<UploadModel> call, Response<UploadModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    progressBar.setVisibility(View.GONE);
                    assert response.body() != null;
                    if (response.body().getMessage().equalsIgnoreCase("image updated successfully")) {
                        System.out.println("date-->" + strDate);
                        // Fields that are null fall back to the values kept in prefs: date
                        // defaults to "", bDoc to true, and date_status to "0".
                        if (strDate == null)
                            strDate = prefs.getString("date", "");
                        if (bDocument == null)
                            bDocument = prefs.getBoolean("bDoc", true);
                        if (strDateStatus == null)
                            strDateStatus = prefs.getString("date_status", "0");

                        // Four cases. With bDocument true and date status "1", the path is saved
                        // under driverId+strDocId and the date under "date"+driverId+strDocId, and
                        // the rows are redrawn. With bDocument true and any other status, the path
                        // goes to callImageUploadPathDetails. With bDocument false and status "1",
                        // the path is saved under driverId+strId+strDocId. With bDocument false
                        // and any other status, it goes to callReUploadDetails.
                        if (bDocument) {
                            if (strDateStatus.equals("1")) {
                                editor.putString(driverId + strDocId, response.body().getResult());
                                editor.putString("date" + driverId + strDocId, strDate);
                                editor.apply();
                                adapter.notifyDataSetChanged();
                            } else
                                callImageUploadPathDetails(response.body().getResult(), strDate);
                        } else {
                            if (strDateStatus.equals("1")) {
                                editor.putString(driverId + strId + strDocId, response.body().getResult());
                                editor.apply();
                                adapter.notifyDataSetChanged();
                            } else
                                callReUploadDetails(response.body().getResult(), strDate);
                        }

                        Log.e(TAG, "onResponse: ~~~~~~~~~~~");
                    } else
                        Toast.makeText(activity, R.string.try_again, Toast.LENGTH_SHORT).show();

                } else if (response.code() == Utils.RESPONSECODE_401) {
                    System.out.println("``````");
                }
            }

            @Override
            public void onFailure(Call<UploadModel> call, Throwable t) {
                // Log error here since request failed
                Log.e("callonFailure~~~", String.valueOf(t));
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    /**
     * Sends the uploaded path with expiry date, document id, both names and the driver id. Missing
     * fields come from prefs, with strDocId read from the "id" key.
     */
    private void callImageUploadPathDetails(String strDocImage, String strExpiDate) {

        if (strDocId == null)
            strDocId = prefs.getString("id", null);
        if (strDocName == null)
            strDocName = prefs.getString("documentname", "");
        if (strDocNameAr == null)
            strDocNameAr = prefs.getString("documentname_ar", null);
        if (strExpiDate == null)
            strExpiDate = prefs.getString("date", "");

        HashMap<String, String> map = new HashMap<>();
        map.put("document", strDocImage);
        map.put("expiry_date", strExpiDate);
        map.put("document_id", strDocId);
        map.put("document_type", strDocName);
        map.put("document_type_ar", strDocNameAr);
        map.put("driver_id", driverId);

        Log.e("callImageUploa", "~~~" + map);
        Call<UploadDocModel> call = apiInterface.doDocumentUploadDetails(map);
        progressBar.setVisibility(View.VISIBLE);
        // An effectively final copy is needed because strExpiDate may be reassigned above, and the
        // anonymous callback below can only capture final locals.
        String finalStrExpiDate = strExpiDate;
        call.enqueue(new Callback<UploadDocModel>() {
            @Override
            public void onResponse(Call<UploadDocModel> call, Response<UploadDocModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    progressBar.setVisibility(View.GONE);
                    assert response.body() != null;
                    if (response.body().getMessage().equalsIgnoreCase("Successfully updated.")) {

                        // On "Successfully updated.", it stores the path and the date under the
                        // same keys as the direct-save branch in callImageUploads.
                        editor.putString(driverId + strDocId, response.body().getUploadDocData().getDocument());
                        editor.putString("date" + driverId + strDocId, finalStrExpiDate);
                        editor.apply();

                        // When no list has been loaded yet, the adapter is null; in that case the
                        // view-document list is fetched rather than redrawn.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            callViewDocument();
                        }

                        Log.e(TAG, "onResponse: ~~~~~~~~~~~");
                    } else
                        Toast.makeText(activity, R.string.try_again, Toast.LENGTH_SHORT).show();

                } else if (response.code() == Utils.RESPONSECODE_401) {
                    System.out.println("``````");
                }
            }

            @Override
            public void onFailure(Call<UploadDocModel> call, Throwable t) {
                // Log error here since request failed
                Log.e("callonFailure~~~", String.valueOf(t));
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    /**
     * Re-upload for an existing record. strDocId falls back to the "document" key and strId to
     * "id". The posted map sends the record id but not the document names. On "Successfully
     * updated." it reloads the view-document list.
     */
    private void callReUploadDetails(String strDocImage, String strExpiDate) {

        if (strDocId == null)
            strDocId = prefs.getString("document", null);
        if (strId == null)
            strId = prefs.getString("id", null);

        if (strDocName == null)
            strDocName = prefs.getString("documentname", "");
        if (strDocNameAr == null)
            strDocNameAr = prefs.getString("documentname_ar", null);
        if (strExpiDate == null)
            strExpiDate = prefs.getString("date", "");

        HashMap<String, String> map = new HashMap<>();
        map.put("document", strDocImage);
        map.put("driver_id", driverId);
        map.put("expiry_date", strExpiDate);
        map.put("document_id", strDocId);
        map.put("id", strId);

        Log.e("callReUploadDetails", "~~~" + map);
        Call<ReUploadModel> call = apiInterface.doDocumentReUploadDetails(map);
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<ReUploadModel>() {
            @Override
            public void onResponse(Call<ReUploadModel> call, Response<ReUploadModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    progressBar.setVisibility(View.GONE);
                    assert response.body() != null;
                    if (response.body().getMessage().equalsIgnoreCase("Successfully updated.")) {
                        callViewDocument();

                        Log.e(TAG, "onResponse: ~~~~~~~~~~~");
                    } else
                        Toast.makeText(activity, R.string.try_again, Toast.LENGTH_SHORT).show();

                } else if (response.code() == Utils.RESPONSECODE_401) {
                    System.out.println("``````");
                }
            }

            @Override
            public void onFailure(Call<ReUploadModel> call, Throwable t) {
                // Log error here since request failed
                Log.e("callonFailure~~~", String.valueOf(t));
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    /*---------------------------- GET DRIVER DOCUMENT STATUS -----------------------------------*/

    private void getDriverStatusFB() {

        // Any open progress dialog is closed here; the list-loading calls triggered below do not
        // open one.
        BaseActivity.hideProgressDialog();

        // Detaching the earlier listener first keeps refreshes from piling up listeners, each of
        // which would reload the list on every change.
        if (driverStatusCheckinoutDatabaseRef != null) {
            driverStatusCheckinoutDatabaseRef.removeEventListener(driverStatusCheckinoutValueEventListener);
        }

        driverStatusCheckinoutDatabaseRef = FirebaseDatabase.getInstance().getReference().child("documents_providers").child(driverId);
        // A value listener fires once on attach and again on every change. Each status change
        // therefore rebuilds the list and flips bDocument.
        driverStatusCheckinoutValueEventListener = driverStatusCheckinoutDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.child("Document_status").getValue() != null) {
                    strDocStatusFB = String.valueOf(dataSnapshot.child("Document_status").getValue());
                    System.out.println("status-->" + strDocStatusFB);
                    // Status "1" selects the view-document list with re-upload behaviour; any
                    // other value selects the app-settings list with first-upload behaviour.
                    if (strDocStatusFB.equals("1")) {
                        bDocument = false;
                        callViewDocument();
                    } else {
                        bDocument = true;
                        callAppSettings();
                    }
                } else {
                    // When no status exists, "0" is written. That write fires this listener again,
                    // so the second pass loads the app-settings list.
                    FirebaseDatabase.getInstance().getReference().child("documents_providers").child(driverId)
                            .child("Document_status").setValue("0");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("getDriverCheckinchoutFB~Error~", String.valueOf(databaseError));
            }
        });
    }

    /**
     * A "from" value of "login", or no value, returns to HomeActivity; "vehicle" returns to
     * MainActivity. Any other value matches no branch, so the back press leaves this screen open.
     */
    @Override
    public void onBackPressed() {

        if (strFrom != null) {
            if (strFrom.equals("login")) {
                Intent intenthome = new Intent(getApplicationContext(), HomeActivity.class);
                overridePendingTransition(R.anim.fade_in_speed, R.anim.fade_out_speed);
                intenthome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intenthome);
                finish();
            } else if (strFrom.equals("vehicle")) {
                Intent intenthome = new Intent(getApplicationContext(), MainActivity.class);
                overridePendingTransition(R.anim.fade_in_speed, R.anim.fade_out_speed);
                intenthome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intenthome);
                finish();
            }
        } else {
            Intent intenthome = new Intent(getApplicationContext(), HomeActivity.class);
            overridePendingTransition(R.anim.fade_in_speed, R.anim.fade_out_speed);
            intenthome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intenthome);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the tapped row's data from the adapter. A name of "update" only reloads the
     * view-document list. String.valueOf turns a missing key into the text "null", not a null
     * reference, so the prefs fallbacks in the upload calls are not used for such values.
     */
    @Override
    public void onSuccess(HashMap<String, Object> map) {

        strDetails = String.valueOf(map.get("name"));
        if (strDetails.equals("update")) {
            callViewDocument();
        } else {
            strDate = String.valueOf(map.get("date"));
            strDateStatus = String.valueOf(map.get("date_status"));
            System.out.println("strDates123--->" + strDate);
            System.out.println("strDateStatus--->" + strDateStatus);
            // In first-upload mode, a row needs status "1" to open the picker; any other status
            // shows the inactive-document toast.
            if (bDocument) {
                if (String.valueOf(map.get("status")).equals("1")) {
                    strDocId = String.valueOf(map.get("id"));
                    strDocName = String.valueOf(map.get("documentname"));
                    strDocNameAr = String.valueOf(map.get("documentname_ar"));
                    callImageUpload();
                } else {
                    Toast.makeText(activity, getString(R.string.document_inactive_state), Toast.LENGTH_SHORT).show();
                }
            } else {
                String strStatus = String.valueOf(map.get("approvedstatus"));
                strId = String.valueOf(map.get("id"));
                strDocId = String.valueOf(map.get("document"));
                strDocName = String.valueOf(map.get("documentname"));
                strDocNameAr = String.valueOf(map.get("documentname_ar"));
                // In re-upload mode, approved status "0" or "2" opens the picker, while any other
                // value does nothing. The ids and names are stored before the check either way.
                switch (strStatus) {
                    case "0":
                    case "2":
                        callImageUpload();
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Packs the id, data, number and the text "activity" as param1 to param4. It then shows
     * ManageViewDocumentsFragment in frame_mainactivity through Utils.switchContent with a slide
     * animation.
     */
    private void goToView(String strData, String strNumber, String id) {

        Bundle bn = new Bundle();
        bn.putString("param1", id);
        bn.putString("param2", strData);
        bn.putString("param3", strNumber);
        bn.putString("param4", "activity");
        Utils.switchContent(R.id.frame_mainactivity, "ManageViewDocumentsFragment",
                DocumentActivity.this, bn, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    }

}
