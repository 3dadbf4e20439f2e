/*
 * Builds the Retrofit client for RequestAPI and runs each call through a shared callback that
 * drives a loading dialog and turns errors into dialogs or failure messages. It also holds Glide
 * image-loading helpers, a date formatter and fixed web URLs. A caller creates a service with
 * createService and passes one of its Calls, with an OnRequestHandler, to requestService. That
 * handler then gets onSuccess, onFail or an error dialog, with onStart and onFinish showing and
 * hiding the optional ProgressUtils dialog around the call.
 */
package com.sollefen.ebtv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.SigninActivity;
import com.sollefen.ebtv.model.ErrorResponse;
import com.sollefen.ebtv.model.EventDetailModel;
import com.sollefen.ebtv.model.ScheduleModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestClient {
    /**
     * The system property ebtv.api.url overrides the default base address. Retrofit requires a
     * base URL ending in "/" for the relative paths in RequestAPI.
     */
    private static String BASE_URL = System.getProperty("ebtv.api.url", "https://www.fightvideo.example/en/api-v3/");
    public static String TERM_CONDITION_URL = "https://www.fightvideo.example/en/terms";
    /**
     * String.format fills member_id (argument 1) and then authen_token (argument 2).
     */
    public static String GAME_URL = "https://www.fightvideo.example/en/game?member_id=%1$s&authen_token=%2$s";
    /**
     * Filled the same way as GAME_URL: member_id first, then authen_token.
     */
    public static String ORDER_HISTORY_URL = "https://www.fightvideo.example/en/member/payment-history?member_id=%1$s&authen_token=%2$s&view=1";

    /**
     * Builds a new Gson, OkHttp client and Retrofit instance on every call. The two registered
     * deserializers take over parsing of ScheduleModel and EventDetailModel.FightcardBean wherever
     * those types appear in a response.
     */
    public static <T> T createService(Class<T> requestAPI) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ScheduleModel.class, new ScheduleModel.OptionsDeserializer())
                .registerTypeAdapter(EventDetailModel.FightcardBean.class, new EventDetailModel.FightcardBeanDeserializer())
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getOkClient().build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(requestAPI);
    }

    private static OkHttpClient.Builder getOkClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Read, connect and write limits are each 90 seconds. A request stalled past them fails
        // with an exception that reaches onFailure.
        client.readTimeout(90, TimeUnit.SECONDS);
        client.connectTimeout(90, TimeUnit.SECONDS);
        client.writeTimeout(90, TimeUnit.SECONDS);
        return client;
    }


    /**
     * onStart runs before enqueue so the dialog is up before any callback can arrive. enqueue runs
     * the call asynchronously and reports to the handler, which is itself the Retrofit Callback.
     */
    public static <T> void requestService(Call<T> call, OnRequestHandler<T> onRequestHandler) {
        onRequestHandler.onStart();
        call.enqueue(onRequestHandler);
    }

    /**
     * Subclasses implement onSuccess and onFail. Each request ends in one of them or in an error
     * dialog, except a cancelled call, which gets none.
     */
    public static abstract class OnRequestHandler<T> implements Callback<T> {


        private ProgressUtils progressUtils;
        private Context mContext;

        /**
         * Without a ProgressUtils, onStart and onFinish do nothing.
         */
        public OnRequestHandler(Context mContext) {
            this.mContext = mContext;
            this.progressUtils = null;
        }

        public OnRequestHandler(Context mContext, ProgressUtils progressUtils) {
            this.mContext = mContext;
            this.progressUtils = progressUtils;
        }

        protected abstract void onFail(@StringRes int message);

        protected abstract void onSuccess(Response<T> response, T body);


        protected void onStart() {
            if (progressUtils != null)
                progressUtils.show();
        }

        protected void onFinish() {
            if (progressUtils != null)
                progressUtils.dismiss();
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Called first so the dialog is hidden on every outcome, success or error.
            onFinish();
            // A 2xx reply with an empty body falls to the error branch. Retrofit gives no
            // errorBody for a 2xx, so that case ends in onFail(server_error).
            if (response.isSuccessful() && response.body() != null) {
                onSuccess(response, response.body());
            } else {
                if (response.errorBody() != null) {
                    final ErrorResponse mErrorResponse = ErrorResponse.parseError(response.errorBody());
                    // A parsed error is shown in a dialog. When it cannot be parsed or there is no
                    // context, onFail(server_error) runs instead.
                    if (mErrorResponse != null && mContext != null) {
                        // If the user closes this dialog with back, the listener does not run, so
                        // neither branch below happens.
                        showRegularDialog(mContext, mErrorResponse.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // If isAccess is true, the dialog just closes. Otherwise the user
                                // goes to SigninActivity in a fresh task and the current screen
                                // finishes, which requires mContext to be an AppCompatActivity.
                                if (mErrorResponse.isAccess()) {
                                    dialog.dismiss();
                                } else {
                                    Intent intent = new Intent(mContext, SigninActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    mContext.startActivity(intent);
                                    ((AppCompatActivity) mContext).finish();
                                }
                            }
                        });

                    } else {
                        onFail(R.string.server_error);
                    }

                } else {
                    onFail(R.string.server_error);
                }

            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            onFinish();
            Log.e("requestService", "onFailure: ." + t.getMessage());
            // A call the caller cancelled is only logged, and no message is shown.
            if (!call.isCanceled())
                onFail(R.string.internet_error);
        }
    }

    /**
     * Returns month, day and year as MMddyyyy; for example, 5 March 2017 gives "03052017".
     * Calendar months start at 0, hence the +1.
     */
    public static String getServiceDateFormat(Calendar calendar) {

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Years above 2443 are reduced by 543, so 2560 becomes 2017, while 2017 stays as it is.
        if ((year - 2443) > 0)
            year -= 543;

        // %4d pads with spaces, not zeros, so a year below 1000 would get a leading blank.
        return String.format(Locale.ENGLISH, "%02d%02d%4d", month, day, year);
    }

    /**
     * An Activity here must also be an AppCompatActivity for the cast. The Fragment branch takes
     * the support-library Fragment, and any other context returns without loading. The placeholder
     * shows until the image arrives.
     */
    public static <T> void loadImage(@NonNull T context, String url, ImageView imageView, @DrawableRes int placeHolder) {
        RequestManager glide;
        if (context instanceof Activity) {
            glide = Glide.with(((AppCompatActivity) context));
        } else if (context instanceof Fragment) {
            glide = Glide.with(((Fragment) context));
        } else {
            //not support
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeHolder);

        glide.load(url).apply(requestOptions).into(imageView);

    }

    /**
     * Works like the overload above but sets no placeholder.
     */
    public static <T> void loadImage(@NonNull T context, String url, ImageView imageView) {
        RequestManager glide;
        if (context instanceof Activity) {
            glide = Glide.with(((AppCompatActivity) context));
        } else if (context instanceof Fragment) {
            glide = Glide.with(((Fragment) context));
        } else {
            //not support
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        glide.load(url).apply(requestOptions).into(imageView);

    }

    /**
     * The placeholder also serves as the error image, and the load runs at high priority.
     */
    public static <T> void loadCircleImage(@NonNull T context, String url, ImageView imageView, @DrawableRes int placeHolder) {

        final Resources resources;
        RequestManager glide;
        if (context instanceof Activity) {
            glide = Glide.with(((AppCompatActivity) context));
            resources = ((AppCompatActivity) context).getResources();
        } else if (context instanceof Fragment) {
            glide = Glide.with(((Fragment) context));
            resources = ((Fragment) context).getResources();
        } else {
            //not support
            return;
        }

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeHolder)
                .error(placeHolder)
                .priority(Priority.HIGH);
        glide.asBitmap().load(url).apply(requestOptions).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resourceBitmap) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, resourceBitmap);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });

    }

    /**
     * Handles the context like loadImage; with an unsupported context the bar is never shown.
     */
    public static <T> void loadImageWithProgress(@NonNull T context, String url, ImageView imageView, final ContentLoadingProgressBar progressBar) {
        RequestManager glide;
        if (context instanceof Activity) {
            glide = Glide.with(((AppCompatActivity) context));
        } else if (context instanceof Fragment) {
            glide = Glide.with(((Fragment) context));
        } else {
            //not support
            return;
        }
        // The bar is hidden when the load ends, ready or failed. Returning false still lets Glide
        // set the image, or the error image, on the view.
        progressBar.show();
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        glide.load(url).apply(requestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.hide();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.hide();
                return false;
            }

        }).into(imageView);
    }

    /**
     * setCancelable(true) lets back or an outside touch close the dialog without calling listener,
     * which only the OK button runs.
     */
    public static void showRegularDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, listener)
                .create().show();
    }


}
