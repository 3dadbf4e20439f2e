/*
 * Runs a sign-up screen that gathers name, email, sex, birthday, password and a newsletter choice,
 * checks them, asks for confirmation and posts them to the server through Retrofit. A tap on the
 * register button runs checkInput, which either shows a toast for the first missing value or fills
 * signupRequest. Only after that does confirmRegister show its dialog, whose OK calls
 * requestService. requestService builds a fresh call from signupRequest in initRequestService and
 * hands it, with its handler, to RequestClient. The birthday field takes its value only from a
 * date picker and keeps the server-form date in its tag, which checkInput reads.
 */
package com.sollefen.ebtv.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.member.SignUpModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.TextClickableSpan;
import com.sollefen.ebtv.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

  /**
   * The latest sign-up call; each new request cancels any previous one before replacing it.
   */
  private Call<SignUpModel.Response> mCall;
  private RequestClient.OnRequestHandler<SignUpModel.Response> onRequestHandler;
  /**
   * Rebuilt by every checkInput and filled only when all checks pass; initRequestService sends
   * whatever it holds.
   */
  private SignUpModel.Request signupRequest;

  @BindView(R.id.register_edt_firstname)
  TextInputEditText registerEdtFirstname;
  @BindView(R.id.register_edt_lastname)
  TextInputEditText registerEdtLastname;
  @BindView(R.id.register_edt_email)
  TextInputEditText registerEdtEmail;
  @BindView(R.id.register_rb_male)
  RadioButton registerRbMale;
  @BindView(R.id.register_rb_female)
  RadioButton registerRbFemale;
  @BindView(R.id.register_rg_sex)
  RadioGroup registerRgSex;
  @BindView(R.id.register_edt_birthday)
  TextInputEditText registerEdtBirthday;
  @BindView(R.id.register_edt_password)
  TextInputEditText registerEdtPassword;
  @BindView(R.id.register_switch_news)
  SwitchCompat registerSwitchNews;

  @BindView(R.id.register_txt_termcondition)
  TextView registerTxtTermcondition;

  public static void openActivity(AppCompatActivity activity) {
    Intent intent = new Intent(activity, RegisterActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected int setContentView() {
    return R.layout.activity_register;
  }

  @Override
  protected void startView() {
    setDateTimeField();
    configTermCondition();
  }

  private void configTermCondition() {
    // Without a link movement method the clickable span would receive no taps.
    registerTxtTermcondition.setMovementMethod(LinkMovementMethod.getInstance());
    registerTxtTermcondition
        .setText(addClickablePart(), TextView.BufferType.SPANNABLE);
  }

  /**
   * Each word is appended after the term_condition text, so its span starts at the builder's
   * length before the append; for a 30-character text, the 20-character phrase covers 30 to 50.
   * Tapping it opens WebViewActivity with the phrase as name and the terms URL.
   */
  private SpannableStringBuilder addClickablePart() {
    String txt = getString(R.string.term_condition);
    String[] words = {"Terms and Conditions"};
    SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
    for (final String word : words) {
      final int start = ssb.length();
      final int end = ssb.length() + word.length();
      ssb.append(word);
      TextClickableSpan clickableSpan = new TextClickableSpan(word) {
        @Override
        public void onSpannableClicked(String name) {
          WebViewActivity
              .openActivity(RegisterActivity.this, name, RequestClient.TERM_CONDITION_URL, Utils.START_PAGE.NONE);
        }
      };
      ssb.setSpan(clickableSpan, start, end, 0);
      // The red colour covers the same range as the clickable span, marking the tappable part.
      ssb.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(this, R.color.color_red)), start, end,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return ssb;
  }

  @OnClick({R.id.register_btn_register})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.register_btn_register:
        // checkInput reports its own error, so a false result simply stops here.
        if (checkInput())
          confirmRegister();
        break;
    }
  }

  private void setDateTimeField() {
    // TYPE_NULL keeps the keyboard from opening, so the field is set only by the picker below.
    registerEdtBirthday.setInputType(InputType.TYPE_NULL);
    registerEdtBirthday.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        Calendar newCalendar = Calendar.getInstance(Locale.US);
        // The picker opens on today's month and day, fifty years earlier.
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(RegisterActivity.this, new DatePickerDialog.OnDateSetListener() {

          @Override
          public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar newDate = Calendar.getInstance(Locale.US);
            newDate.set(year, monthOfYear, dayOfMonth);
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(newDate.getTime());
            // The tag keeps the yyyy-MM-dd form sent to the server while the text shows the
            // display form; checkInput reads the tag, so only a picked date counts.
            registerEdtBirthday.setTag(date);
            registerEdtBirthday.setText(Utils.changeServerDateToDisplayDate(date));

          }

        }, newCalendar.get(Calendar.YEAR) - 50, newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Capping the picker at the current time rules out a birthday in the future.
        fromDatePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        fromDatePickerDialog.show();
      }
    });
  }

  /**
   * Checks run in a fixed order and only the first failure is shown; for example, an empty first
   * name hides a missing email. Values are trimmed only to test for emptiness, and the raw strings
   * are what get sent. The password must be non-blank and at least six characters long, so "abc"
   * fails and "abcdef" passes.
   */
  private boolean checkInput() {
    String errorMessage = "";
    String firstname = registerEdtFirstname.getText().toString();
    String lastname = registerEdtLastname.getText().toString();
    String email = registerEdtEmail.getText().toString();
    String birthday = "";
    if (registerEdtBirthday.getTag() != null)
      birthday = registerEdtBirthday.getTag().toString();
    String password = registerEdtPassword.getText().toString();

    // A fresh request replaces the old one even when a check fails, and in that case it stays
    // empty.
    signupRequest = new SignUpModel.Request();
    if (firstname.trim().isEmpty()) {
      errorMessage = "Please input your first name";
    } else if (lastname.trim().isEmpty()) {
      errorMessage = "Please input your last name";
    } else if (email.trim().isEmpty()) {
      errorMessage = "Please input your email";
    } else if (registerRgSex.getCheckedRadioButtonId() == -1) {
      errorMessage = "Please select sex";
    } else if (birthday.trim().isEmpty()) {
      errorMessage = "Please input your birthday";
    } else if (password.trim().isEmpty() || password.length() < 6) {
      errorMessage = "Please input your password";
    }

    if (errorMessage.isEmpty()) {
      signupRequest.setFirst_name(firstname);
      signupRequest.setLast_name(lastname);
      signupRequest.setEmail(email);
      // Gender is the checked button's own label in lower case, so changing that label changes the
      // value sent.
      signupRequest.setGender(((RadioButton) findViewById(registerRgSex.getCheckedRadioButtonId())).getText().toString().toLowerCase());
      signupRequest.setBirth_date(birthday);
      signupRequest.setPassword(password);
      // Country comes from the device's default locale, not from anything the user enters.
      signupRequest.setCountry_code(Locale.getDefault().getCountry());
      // The switch state is sent as the string "t" or "f".
      signupRequest.setSend_newsletter(registerSwitchNews.isChecked() ? "t" : "f");
    } else {
      Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    return errorMessage.isEmpty();
  }

  private void confirmRegister() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // Add the buttons
    builder.setTitle(getString(R.string.app_name))
        .setMessage("Do you want to register?")
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            // requestService starts the call, and the dialog is then dismissed while the request
            // runs.
            requestService();
            dialog.dismiss();
          }
        })
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
          }
        });
    // Create the AlertDialog
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * Prepares a new call from signupRequest and a handler that shows progress through
   * ProgressUtils; any earlier call is cancelled first so that only the newest one stays active.
   */
  private void initRequestService() {
    RequestAPI service = RequestClient.createService(RequestAPI.class);
    if (mCall != null)
      mCall.cancel();
    mCall = service.postSignup(signupRequest);
    onRequestHandler = new RequestClient.OnRequestHandler<SignUpModel.Response>(mContext, ProgressUtils.getInstance(RegisterActivity.this)) {
      @Override
      protected void onSuccess(Response<SignUpModel.Response> response, SignUpModel.Response data) {
        // The server's status text decides the outcome and is compared without regard to case. Any
        // status other than success shows the first returned message and keeps the screen open.
        if (data.getStatus().equalsIgnoreCase("success")) {
          Toast.makeText(RegisterActivity.this, "Register success", Toast.LENGTH_SHORT).show();
          finish();
        } else {
          Toast.makeText(RegisterActivity.this, data.getMessage().get(0), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      protected void onFail(@StringRes int resId) {
        // Failures show an alert built from the given string resource.
        showInternetAlert(resId, false);
      }
    };
  }

  @Override
  public void requestService() {
    initRequestService();
    // A Retrofit call can run only once, so a call that has already run or was cancelled is cloned
    // before it is sent.
    mCall = mCall.isExecuted() || mCall.isCanceled() ? mCall.clone() : mCall;
    RequestClient.requestService(mCall, onRequestHandler);
  }
}
