/*
 * Signs a member in with a username and password or through Facebook, and sends forgot-password
 * requests. startView reads whether the screen opened at app start and registers a Facebook
 * callback. A Facebook success fetches the profile with a Graph request, fills facebookLoginModel,
 * sets isFacebookLogin and calls requestService. requestService picks the forgot-password call
 * when isForgotPassword is set, otherwise the login call, with isFacebookLogin choosing which
 * login endpoint is used. On a "success" status the member JSON is stored, and then either
 * HomeActivity opens or RESULT_OK goes back to the caller.
 */
package com.sollefen.ebtv.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.member.FacebookLoginModel;
import com.sollefen.ebtv.model.member.ForgotPasswordModel;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.model.member.SignInModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SigninActivity extends BaseActivity {


    @BindView(R.id.login_txt_username)
    TextView loginTxtUsername;
    @BindView(R.id.login_txt_password)
    TextView loginTxtPassword;
    /**
     * Read permissions asked for at Facebook login; the login is only accepted if the granted
     * permissions contain every one of them.
     */
    private final List<String> PERMISSION = Arrays.asList("public_profile", "email", "user_birthday");
    private SignInModel loginRequest;
    private CallbackManager callbackManager;
    /**
     * Makes initRequestService post facebookLoginModel instead of loginRequest. It is set true
     * only after a Facebook profile is read, and reset to false in startView and on a regular
     * login click.
     */
    private boolean isFacebookLogin;
    private FacebookLoginModel facebookLoginModel;
    /**
     * Kept so the call can be cancelled before a new login request and in onDestroy.
     */
    private Call<MemberInfoModel> mCall;
    private RequestClient.OnRequestHandler<MemberInfoModel> onRequestHandler;
    /**
     * True sends a successful sign-in on to HomeActivity; false returns RESULT_OK to the caller
     * instead.
     */
    private boolean isStartApp;
    private boolean isForgotPassword = false ;
    /**
     * Email typed in the forgot-password dialog, read by initForgotPasswordService when it builds
     * the request.
     */
    private String forgotPasswordText ;
    private Call<MemberInfoModel> mForgotPasswordCall;
    private RequestClient.OnRequestHandler<MemberInfoModel> onForgotPasswordRequest;

    /**
     * Starts the screen without the isStartApp extra, so startView reads it as true.
     */
    public static void openActivity(AppCompatActivity activity) {
        Intent mIntent = new Intent(activity, SigninActivity.class);
        activity.startActivity(mIntent);
    }
    /**
     * Builds the Intent but does not start it, so the caller launches it. Passing false makes a
     * successful login call setResult(RESULT_OK) and go back instead of opening HomeActivity.
     */
    public static Intent createActivity(AppCompatActivity activity , boolean isStartApp) {
        Intent intent = new Intent(activity , SigninActivity.class);
        intent.putExtra("isStartApp", isStartApp);
        return intent;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        // Cancels a login or forgot-password request still in flight when the screen is destroyed.
        if (mCall != null)
            mCall.cancel();
        if (mForgotPasswordCall != null)
            mForgotPasswordCall.cancel();
        super.onDestroy();
    }

    @Override
    protected void startView() {
        clearMemberLogin();
        // Defaults to true when the extra is absent, as it is when the screen comes from
        // openActivity.
        isStartApp = getIntent().getBooleanExtra("isStartApp" ,true);
        isFacebookLogin = false;
        checkSha1();
        setupFacebookLogin();
    }

    @OnClick(R.id.login_btn_facebook_login)
    void onFacebookLogin() {
        // The login result comes back through onActivityResult into callbackManager, which calls
        // the callback registered in setupFacebookLogin.
        LoginManager.getInstance().logInWithReadPermissions(SigninActivity.this,
                PERMISSION);
    }

    private void setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                ProgressUtils.getInstance(SigninActivity.this).show();

                // The user can decline some permissions. If any entry of PERMISSION is missing,
                // the progress is dismissed and the Facebook session is logged out without calling
                // the server.
                if (!AccessToken.getCurrentAccessToken().getPermissions()
                        .containsAll(PERMISSION)) {
                    Toast.makeText(SigninActivity.this,
                            "Please accept all permissions",
                            Toast.LENGTH_SHORT).show();
                    ProgressUtils.getInstance(SigninActivity.this).dismiss();
                    LoginManager.getInstance().logOut();
                } else {
                    // Asks for the user's own profile, limited to the fields set in the Bundle
                    // below, and handles the reply asynchronously in onCompleted.
                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object,
                                                        GraphResponse response) {
                                    // On a Graph error only a toast is shown, and the Facebook
                                    // session is still logged out after this branch.
                                    if (response.getError() != null) {
                                        Toast.makeText(
                                                SigninActivity.this,
                                                "Can't read user profile please try login again",
                                                Toast.LENGTH_SHORT).show();
                                        ProgressUtils.getInstance(SigninActivity.this).dismiss();
                                    } else {
                                        // Missing fields become empty strings through optString,
                                        // and the birthday passes through Utils.changeFacebookDate
                                        // before it is stored.
                                        facebookLoginModel = new FacebookLoginModel();
                                        facebookLoginModel
                                                .setFacebook_id(object
                                                        .optString("id", ""));
                                        facebookLoginModel
                                                .setEmail(object
                                                        .optString("email", ""));
                                        facebookLoginModel
                                                .setBirth_date(Utils.changeFacebookDate(object
                                                        .optString("birthday",
                                                                "")));
                                        facebookLoginModel
                                                .setFirst_name(object
                                                        .optString("first_name",
                                                                ""));
                                        facebookLoginModel
                                                .setLast_name(object
                                                        .optString("last_name",
                                                                ""));
                                        facebookLoginModel
                                                .setGender(object
                                                        .optString("gender", ""));
                                        // Must be set before requestService, so that
                                        // initRequestService builds the Facebook login call rather
                                        // than the password login.
                                        isFacebookLogin = true;
                                        ProgressUtils.getInstance(
                                                SigninActivity.this).dismiss();
                                        requestService();
                                    }
                                    // Runs in both branches; by this point the profile has already
                                    // been copied into facebookLoginModel.
                                    LoginManager.getInstance().logOut();
                                }
                            });
                    Bundle parameters = new Bundle();
                    parameters.putString("fields",
                            "id,email,first_name,last_name,birthday,gender");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            }

            @Override
            public void onCancel() {
            }

            // Only shows a toast, since progress is only shown inside onSuccess.
            @Override
            public void onError(FacebookException error) {
                Toast.makeText(
                        SigninActivity.this,
                        "Facebook error please login again.",
                        Toast.LENGTH_SHORT).show();
            }
                });
    }

    /**
     * Cancels any earlier login call and builds a new one, along with the handler for its
     * response. The body comes from facebookLoginModel or loginRequest, chosen by isFacebookLogin,
     * so that field must be filled first by the Graph callback or by checkInput.
     */
    private void initRequestService() {
        RequestAPI api = RequestClient.createService(RequestAPI.class);
        if (mCall != null)
            mCall.cancel();
        if (isFacebookLogin)
            mCall = api.postFacebookLogin(facebookLoginModel);
        else
            mCall = api.postLogin(loginRequest);
        onRequestHandler = new RequestClient.OnRequestHandler<MemberInfoModel>(mContext, ProgressUtils.getInstance(this)) {
            @Override
            protected void onSuccess(Response<MemberInfoModel> response, MemberInfoModel responseModel) {
                // The status is compared ignoring case, so "Success" also counts; any other status
                // shows the server's msg as a toast.
                if (responseModel.getStatus().equalsIgnoreCase("success")) {
                    // The whole response model is stored as JSON before the screen moves on.
                    putMemberLogin(new Gson().toJson(responseModel));
                    if (isStartApp)
                        HomeActivity.openActivity(SigninActivity.this , Utils.START_PAGE.HOME_OPEN_PAGE);
                    else {
                        setResult(RESULT_OK);
                        // After setResult, onBackPressed closes the screen so the caller receives
                        // RESULT_OK.
                        onBackPressed();
                    }
                } else {
                    Toast.makeText(SigninActivity.this, responseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFail(@StringRes int message) {
                // On a request failure, shows the alert with the message resource passed in by the
                // handler.
                showInternetAlert(message, false);
            }
        };
    }

    @Override
    public void requestService() {
        // isForgotPassword is set by the dialog's OK button and cleared here, once its request is
        // sent, so a later login is not taken for another forgot-password request.
        if (isForgotPassword) {
            isForgotPassword = false;
            initForgotPasswordService();
            // A Retrofit call can run only once, so an executed or cancelled call is cloned into a
            // fresh one with the same request.
            mForgotPasswordCall = (mForgotPasswordCall.isExecuted() || mForgotPasswordCall.isCanceled()) ?
                    mForgotPasswordCall.clone() : mForgotPasswordCall;
            RequestClient.requestService(mForgotPasswordCall, onForgotPasswordRequest);

        } else {
            initRequestService();
            // Same rule for the login call: an executed or cancelled call is replaced by its clone
            // before it is sent.
            mCall = (mCall.isExecuted() || mCall.isCanceled()) ?
                    mCall.clone() : mCall;
            RequestClient.requestService(mCall, onRequestHandler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of the Facebook login screen on to callbackManager, which then
        // triggers the registered FacebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Logs, under the tag "KeyHash:", the Base64 of the SHA digest of each signing certificate of
     * the named package. If that package is not installed, the method returns silently; only a
     * missing digest algorithm prints a stack trace.
     */
    private void checkSha1() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.facebook.samples.loginhowto",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest for each signature, so each logged hash covers one certificate
                // only.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.login_btn_forgot_password, R.id.login_btn_regular_login})
    public void onClick(View view) {
        // Both buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.login_btn_forgot_password:
                forgotPassword();
                break;
            case R.id.login_btn_regular_login:
                // Reset so that a regular login after a Facebook one posts loginRequest, not the
                // earlier facebookLoginModel.
                isFacebookLogin = false;
                if (checkInput()) {
                    requestService();
                }
                break;
        }
    }

    /**
     * Shows a dialog with one text field. OK stores the text, sets isForgotPassword and calls
     * requestService, which sends the forgot-password request; the text is sent as typed, even
     * when it is empty.
     */
    private void forgotPassword() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Forgot password");
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.editext_dailog, null);
        final EditText input = dialogLayout.findViewById(R.id.forgot_editext);
        alert.setView(dialogLayout);

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                forgotPasswordText = input.getText().toString();
                isForgotPassword = true;
                requestService();
            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    /**
     * Cancels any earlier forgot-password call and builds a new one from forgotPasswordText,
     * together with a handler that toasts the result.
     */
    private void initForgotPasswordService() {
        RequestAPI api = RequestClient.createService(RequestAPI.class);
        if (mForgotPasswordCall != null)
            mForgotPasswordCall.cancel();
        ForgotPasswordModel mModel = new ForgotPasswordModel();
        mModel.setForgot_email(forgotPasswordText);
        mForgotPasswordCall = api.postForgotPassword(mModel);
        onForgotPasswordRequest = new RequestClient.OnRequestHandler<MemberInfoModel>(mContext, ProgressUtils.getInstance(this)) {
            @Override
            protected void onSuccess(Response<MemberInfoModel> response, MemberInfoModel responseModel) {
                isForgotPassword = false;
                if (responseModel.getStatus().equalsIgnoreCase("success")) {
                    Toast.makeText(SigninActivity.this, "Please verify your email", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SigninActivity.this, responseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFail(@StringRes int message) {
                showInternetAlert(message, false);
            }
        };
    }

    /**
     * Reads both fields into a new loginRequest and returns false with a toast if either is blank
     * after trimming; a username of "   ", for example, is rejected. When both checks pass, the
     * untrimmed text is what gets sent.
     */
    private boolean checkInput() {
        String email = loginTxtUsername.getText().toString();
        String password = loginTxtPassword.getText().toString();
        // Replaced on every check, even a failing one; its email and password are only set when
        // both fields pass.
        loginRequest = new SignInModel();

        if (email.trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please input your username",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password.trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please input your password",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        loginRequest.setEmail(email);
        loginRequest.setPassword(password);
        return true;
    }
}
