/*
 * Shows and edits the logged-in member's profile. If a stored login exists, the form is filled
 * from it; if not, a prompt that opens MainActivity is shown instead. Save validates the form into
 * an UpdateProfileModel, asks for confirmation, then sets isUpdateProfile and calls requestService
 * to send the update. Tapping the picture checks storage permission, lets the user shoot or pick
 * an image, crops it to a 200x200 JPEG, and uploads it with isUpdateProfile cleared. Each
 * successful response is written back into the parent activity's stored login as JSON, and any
 * pending call is cancelled when the view is destroyed.
 */
package com.sollefen.ebtv.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.HomeActivity;
import com.sollefen.ebtv.activities.MainActivity;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.model.member.PhotoModel;
import com.sollefen.ebtv.model.member.UpdateProfileModel;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.ImageUtils;
import com.sollefen.ebtv.utils.Logs;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class SettingMyAccountFragment extends BaseFragment {

    @BindView(R.id.myaccount_login)
    TextView myaccountLogin;

    @BindView(R.id.myaccount_ll_content)
    LinearLayout myaccountLlContent;

    @BindView(R.id.myaccount_img_profile)
    ImageView myaccountImgProfile;

    @BindView(R.id.myaccount_txt_name)
    TextView myaccountTxtName;

    @BindView(R.id.myaccount_txt_email)
    TextView myaccountTxtEmail;

    @BindView(R.id.myaccount_edt_firstname)
    EditText myaccountEdtFirstname;

    @BindView(R.id.myaccount_edt_lastname)
    EditText myaccountEdtLastname;

    @BindView(R.id.myaccount_rg_gender)
    RadioGroup myaccountRgGender;

    @BindView(R.id.myaccount_edt_birthday)
    EditText myaccountEdtBirthday;

    @BindView(R.id.myaccount_switch_news)
    SwitchCompat myaccountSwitchNews;

    @BindView(R.id.myaccount_fl_btn_save)
    FrameLayout myaccountFlBtnSave;

    /**
     * Login read in checkLogin and later replaced by the update response; null means the form
     * stays hidden, and the validation, update and upload paths all dereference it.
     */
    private MemberInfoModel memberInfoModel;
    /**
     * Rebuilt on every checkUpdateProfile call and filled only when validation passes;
     * initRequestUpdateProfile sends whatever it holds at that moment.
     */
    private UpdateProfileModel updateProfileModel;
    private PhotoModel mPhotoModel;
    /**
     * Each call is cancelled and rebuilt by its init method before every request, and its handler
     * is replaced with it.
     */
    private Call<MemberInfoModel> mMemberCall;
    private Call<PhotoModel> mPhotoCall;
    private RequestClient.OnRequestHandler<MemberInfoModel> onMemberHandler;
    private RequestClient.OnRequestHandler<PhotoModel> onPhotoRequest;
    /**
     * Selects which request requestService runs: true sends the profile update, false uploads
     * mCurrentPhotoPath, so it must be assigned just before each requestService call.
     */
    private boolean isUpdateProfile = false;
    private boolean shouldRequest = true;
    private boolean havePermission = true;
    private AlertDialog permissionAlert;
    /**
     * Path of the latest temporary JPEG; it is deleted when the picker is next used and after a
     * successful upload.
     */
    String mCurrentPhotoPath;

    public static SettingMyAccountFragment newInstance() {

        Bundle args = new Bundle();

        SettingMyAccountFragment fragment = new SettingMyAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_setting_my_account;
    }

    @Override
    protected void startView(View v) {
        // Sets the title first, then decides between the form and the login prompt.
        getParentActivity().setToolbarTitle(getString(R.string.setting_toolbar_title));
        checkLogin();
    }

    private void checkLogin() {
        // The parent activity's stored login is the only source of member data here; no network
        // fetch happens on start.
        memberInfoModel = getParentActivity().getMemberLogin();
        if (memberInfoModel != null) {
            myaccountLlContent.setVisibility(View.VISIBLE);
            myaccountLogin.setVisibility(View.GONE);
            // Filling the views is skipped for a logged-out user, so every later member lookup
            // assumes this branch ran.
            updateProfile();
        } else {
            myaccountLlContent.setVisibility(View.GONE);
            myaccountLogin.setVisibility(View.VISIBLE);
            myaccountLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.openActivity(getParentActivity());
                }
            });

        }
    }

    /**
     * One handler serves both bound views and branches on the clicked view's id.
     */
    @OnClick({R.id.myaccount_fl_btn_save, R.id.myaccount_img_profile})
    public void onSaveClicked(View view) {
        switch (view.getId()) {
            case R.id.myaccount_fl_btn_save:
                // Validation shows its own toast on failure, so the confirmation dialog appears
                // only for a complete form.
                if (checkUpdateProfile()) {
                    confirmUpdate();
                }
                break;
            case R.id.myaccount_img_profile:
                checkPermission();
                break;
        }
    }

    private void confirmUpdate() {
        new AlertDialog.Builder(getParentActivity())
                .setTitle(getString(R.string.app_name))
                .setMessage("Do you want update your profile?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The flag must be true before requestService, otherwise the photo upload
                        // branch would run instead of the profile update.
                        isUpdateProfile = true;
                        requestService();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * Offers camera, gallery or cancel; results return through onActivityResult under the matching
     * request code.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        builder.setTitle("Select profile photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The previous temporary photo is removed whichever option is tapped, Cancel
                // included.
                if (mCurrentPhotoPath != null) {
                    ImageUtils.removeFile(getParentActivity(), mCurrentPhotoPath);
                }

                if (options[item].equals("Take Photo")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If no camera activity can handle the intent, nothing is launched and the
                    // dialog just closes.
                    if (takePictureIntent.resolveActivity(getParentActivity().getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, Utils.CAPTURE_IMAGE_CODE);
                    }
                } else if (options[item].equals("Choose from Gallery")) {

                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select File"), Utils.PICK_IMAGE_CODE);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Utils.CAPTURE_IMAGE_CODE) {
                // The capture intent passes no output URI, so the camera app returns only a small
                // bitmap in the "data" extra.
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                tempImage(thumbnail);
            } else if (requestCode == Utils.PICK_IMAGE_CODE) {

                String path = ImageUtils.getRealPathFromURI(getParentActivity(), data.getData());
                // The gallery file is decoded from its resolved path and rotated according to its
                // orientation before cropping.
                Bitmap thumbnail = ImageUtils.modifyOrientation(BitmapFactory.decodeFile(path), path);
                tempImage(thumbnail);
            }
        }
    }

    /**
     * Center-crops the bitmap to a square on its shorter side, scales it to 200x200, writes it as
     * a JPEG file and starts the upload.
     */
    private void tempImage(Bitmap thumbnail) {
        try {
            Bitmap finalBitmap;
            if (thumbnail.getWidth() >= thumbnail.getHeight()) {

                // Landscape or square: a 640x480 image gives x = 320 - 240 = 80, so the 480x480
                // square spans x 80 to 560.
                finalBitmap = Bitmap.createBitmap(
                        thumbnail,
                        thumbnail.getWidth() / 2 - thumbnail.getHeight() / 2,
                        0,
                        thumbnail.getHeight(),
                        thumbnail.getHeight()
                );

            } else {

                // Portrait: a 480x640 image gives y = 320 - 240 = 80, a 480x480 square spanning y
                // 80 to 560.
                finalBitmap = Bitmap.createBitmap(
                        thumbnail,
                        0,
                        thumbnail.getHeight() / 2 - thumbnail.getWidth() / 2,
                        thumbnail.getWidth(),
                        thumbnail.getWidth()
                );
            }

            Bitmap cropped = Bitmap.createScaledBitmap(finalBitmap, 200, 200, true);
            if (cropped != null) {

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // JPEG at quality 90 into memory first, then copied to the file in one write.
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                // The file name is the current time in milliseconds, placed in the external
                // storage root.
                File destination = new File(Environment.getExternalStorageDirectory(),
                        System.currentTimeMillis() + ".jpg");
                destination.createNewFile();
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
                mCurrentPhotoPath = destination.getPath();
                // Clearing the flag routes requestService to the photo upload for the file just
                // written.
                isUpdateProfile = false;
                requestService();
            }
        } catch (Exception e) {
            // Any failure in cropping or writing is only logged; no upload starts and
            // mCurrentPhotoPath keeps its earlier value.
            Logs.show(getParentActivity(), e.getMessage());
        }
    }

    /**
     * Shows the uploaded picture, patches its URL into the stored login JSON, and refreshes the
     * home slide bar; the cast requires the parent to be a HomeActivity.
     */
    private void updatePhoto() {
        Logs.show(getParentActivity(), "ProfilePic :"+mPhotoModel.getProfile_pic());
        RequestClient.loadCircleImage(this, mPhotoModel.getProfile_pic(), myaccountImgProfile, R.drawable.img_default);
        MemberInfoModel mMember = getParentActivity().getMemberLogin();
        mMember.getMemberInfo().setProfile_pic(mPhotoModel.getProfile_pic());
        getParentActivity().putMemberLogin(new Gson().toJson(mMember));
        ((HomeActivity)getParentActivity()).updateProfileSlideBar();
    }

    /**
     * Copies the stored member into the views; any gender other than "male", compared
     * case-insensitively, checks the female button.
     */
    private void updateProfile() {
        RequestClient.loadCircleImage(this, memberInfoModel.getMemberInfo().getProfile_pic(), myaccountImgProfile, R.drawable.img_default);
        myaccountTxtName.setText(memberInfoModel.getMemberInfo().getFirstname());
        myaccountTxtEmail.setText(memberInfoModel.getMemberInfo().getEmail());
        myaccountEdtFirstname.setText(memberInfoModel.getMemberInfo().getFirstname());
        myaccountEdtLastname.setText(memberInfoModel.getMemberInfo().getLastname());
        myaccountRgGender.check(memberInfoModel.getMemberInfo().getGender().equalsIgnoreCase("male") ? R.id.myaccount_rb_male : R.id.myaccount_rb_female);
        // The tag holds the server-format date while the text shows the display format, and
        // validation reads the tag, not the text.
        myaccountEdtBirthday.setTag(memberInfoModel.getMemberInfo().getBirth_date());
        myaccountEdtBirthday.setText(Utils.changeServerDateToDisplayDate(memberInfoModel.getMemberInfo().getBirth_date()));
        setDateTimeField();
    }

    private void setDateTimeField() {

        // With no input type the keyboard never opens, so the date can change only through the
        // picker below.
        myaccountEdtBirthday.setInputType(InputType.TYPE_NULL);
        myaccountEdtBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar newCalendar = Calendar.getInstance(Locale.US);
                // The picker opens 50 years before today on today's month and day, and its maximum
                // date is today.
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(getParentActivity(), new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance(Locale.US);
                        // Picking 9 March 1975 arrives as year 1975, monthOfYear 2 (zero-based
                        // like Calendar), day 9, and is stored in the tag as "1975-03-09".
                        newDate.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        String date = sdf.format(newDate.getTime());
                        myaccountEdtBirthday.setTag(date);
                        myaccountEdtBirthday.setText(Utils.changeServerDateToDisplayDate(date));
                    }

                }, newCalendar.get(Calendar.YEAR) - 50, newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
                fromDatePickerDialog.show();
            }
        });
    }

    /**
     * Checks first name, last name, gender and birthday in that order and reports only the first
     * failure; returns true and fills updateProfileModel only when all pass.
     */
    private boolean checkUpdateProfile() {
        String error = "";
        String sFirstname = myaccountEdtFirstname.getText().toString();
        String sLastname = myaccountEdtLastname.getText().toString();
        String sBirthday = myaccountEdtBirthday.getTag().toString();
        updateProfileModel = new UpdateProfileModel();

        if (sFirstname.trim().isEmpty()) {
            error = "Please input your username";
        } else if (sLastname.trim().isEmpty()) {
            error = "Please input your last name";
        } else if (myaccountRgGender.getCheckedRadioButtonId() == -1) {
            error = "Please select sex";
        } else if (sBirthday.trim().isEmpty()) {
            error = "Please input your birthday";
        }

        if (error.isEmpty()) {
            updateProfileModel.setMember_id(memberInfoModel.getMemberInfo().getMember_id());
            updateProfileModel.setFirst_name(sFirstname);
            updateProfileModel.setLast_name(sLastname);
            // The gender sent is the checked radio button's label in lower case.
            RadioButton mSex = getView().findViewById(myaccountRgGender.getCheckedRadioButtonId());
            updateProfileModel.setGender(mSex.getText().toString().toLowerCase());
            updateProfileModel.setBirth_date(sBirthday);
            // The newsletter switch is encoded as "t" or "f".
            updateProfileModel.setSend_newsletter(myaccountSwitchNews.isChecked() ? "t" : "f");
        }else {
            Toast.makeText(getParentActivity(), error, Toast.LENGTH_SHORT).show();
        }

        return error.isEmpty();
    }

    /**
     * Cancels any earlier upload, then builds a multipart call with the member id and the file
     * under the "avatar" part; the file must already exist at mCurrentPhotoPath.
     */
    private void initRequestPhoto() {
        RequestAPI mRequestAPI = RequestClient.createService(RequestAPI.class);
        if (mPhotoCall != null)
            mPhotoCall.cancel();
        File file = new File(mCurrentPhotoPath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        mPhotoCall = mRequestAPI.upload(
                RequestBody.create(MediaType.parse("multipart/form-data"), memberInfoModel.getMemberInfo().getMember_id()),
                body);
        // This handler shows an upload progress message; its callbacks act only while the fragment
        // is still attached.
        onPhotoRequest = new RequestClient.OnRequestHandler<PhotoModel>(mContext, ProgressUtils.getInstance(getParentActivity(), getString(R.string.upload))) {
            @Override
            protected void onSuccess(Response<PhotoModel> response, PhotoModel model) {
                if (isAdded()) {
                    mPhotoModel = model;
                    // The temporary JPEG is removed once the server has accepted it.
                    ImageUtils.removeFile(getParentActivity(), mCurrentPhotoPath);
                    updatePhoto();
                }
            }

            @Override
            protected void onFail(@StringRes int errorMessage) {
                if (isAdded()) {
                    showInternetAlert(errorMessage, false);
                }
            }
        };
    }

    /**
     * Builds a fresh call for the chosen request, then makes sure the call can run: a Retrofit
     * Call executes once, so an executed or cancelled one is cloned into an identical new call.
     */
    @Override
    protected void requestService() {
        if (isUpdateProfile) {
            initRequestUpdateProfile();
            mMemberCall = mMemberCall.isExecuted() || mMemberCall.isCanceled() ?
                    mMemberCall.clone() :
                    mMemberCall;
            RequestClient.requestService(mMemberCall, onMemberHandler);
        } else {
            initRequestPhoto();
            mPhotoCall = mPhotoCall.isExecuted() || mPhotoCall.isCanceled() ?
                    mPhotoCall.clone() :
                    mPhotoCall;
            RequestClient.requestService(mPhotoCall, onPhotoRequest);
        }
    }

    /**
     * Cancels any earlier update, creates the call from the current updateProfileModel, and
     * replaces the handler.
     */
    private void initRequestUpdateProfile() {
        RequestAPI mRequestAPI = RequestClient.createService(RequestAPI.class);
        if (mMemberCall != null) {
            mMemberCall.cancel();
        }
        mMemberCall = mRequestAPI.updateProfile(updateProfileModel);
        onMemberHandler = new RequestClient.OnRequestHandler<MemberInfoModel>(mContext, ProgressUtils.getInstance(getParentActivity())) {
            @Override
            protected void onSuccess(Response<MemberInfoModel> response, MemberInfoModel model) {
                if (isAdded()) {
                    // The response becomes the in-memory login and is saved as JSON, so later
                    // loads of this screen show the updated profile.
                    memberInfoModel = model;
                    // Appending "" turns a null message into the text "null" instead of failing.
                    Toast.makeText(getParentActivity(), memberInfoModel.getMsg() + "", Toast.LENGTH_SHORT).show();
                    getParentActivity().putMemberLogin(new Gson().toJson(memberInfoModel));
                }
            }

            @Override
            protected void onFail(@StringRes int errorMessage) {
                if (isAdded()) {
                    showInternetAlert(errorMessage, false);
                }
            }
        };

    }

    /**
     * Both calls are cancelled before the view goes away; the handlers' isAdded checks cover any
     * responses that still arrive.
     */
    @Override
    public void onDestroyView() {
        if (mMemberCall != null) {
            mMemberCall.cancel();
        }
        if (mPhotoCall != null) {
            mPhotoCall.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Only read permission is checked, but read and write are requested together; before Android
     * M, or when already granted, the picker opens at once.
     */
    protected void checkPermission() {
        // check Storage_permission
        havePermission = ActivityCompat.checkSelfPermission(getParentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !havePermission) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, Utils.PERMISSIONS_REQUEST_STORAGE);
        } else {
            selectImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Utils.PERMISSIONS_REQUEST_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                } else {
                    // Once the user has chosen not to be asked again, no rationale is due, so the
                    // settings alert is shown rather than a repeated request.
                    shouldRequest = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (shouldRequest) {
                        checkPermission();
                    } else {
                        showAlertPermissionFail();
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Dismisses any alert still showing so only one stays on screen; the new alert cannot be
     * cancelled by tapping outside.
     */
    protected void showAlertPermissionFail() {
        if (permissionAlert != null && permissionAlert.isShowing())
            permissionAlert.dismiss();

        permissionAlert = new AlertDialog.Builder(getParentActivity())
                .setCancelable(false)
                .setTitle(getString(R.string.app_name))
                .setMessage(R.string.permission_error)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the system settings page for this app's package so the user can
                        // grant the permission there.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getParentActivity().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();
        permissionAlert.show();
    }

}
