/*
 * Declares the app's HTTP endpoints for Retrofit. Each method maps to a path relative to the base
 * URL set in RequestClient.createService and returns a Call that RequestClient.requestService
 * enqueues. Bodies are sent as JSON, and responses are parsed into the model types by the Gson
 * converter registered there, including its custom deserializers.
 */
package com.sollefen.ebtv.utils;

import com.sollefen.ebtv.model.ChannelEventModel;
import com.sollefen.ebtv.model.ChannelModel;
import com.sollefen.ebtv.model.EventDetailModel;
import com.sollefen.ebtv.model.GeoModel;
import com.sollefen.ebtv.model.HighlightModel;
import com.sollefen.ebtv.model.InstallDeviceModel;
import com.sollefen.ebtv.model.MainModel;
import com.sollefen.ebtv.model.MoreVideoModel;
import com.sollefen.ebtv.model.PlayerSourceModel;
import com.sollefen.ebtv.model.RemindModel;
import com.sollefen.ebtv.model.ScheduleModel;
import com.sollefen.ebtv.model.VideoInfoModel;
import com.sollefen.ebtv.model.events.EventLiveModel;
import com.sollefen.ebtv.model.events.EventPlayerModel;
import com.sollefen.ebtv.model.events.FightCardModel;
import com.sollefen.ebtv.model.member.FacebookLoginModel;
import com.sollefen.ebtv.model.member.ForgotPasswordModel;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.model.member.PhotoModel;
import com.sollefen.ebtv.model.member.SignInModel;
import com.sollefen.ebtv.model.member.SignUpModel;
import com.sollefen.ebtv.model.member.UpdateProfileModel;
import com.sollefen.ebtv.model.news.NewsHighlightModel;
import com.sollefen.ebtv.model.news.NewsInfoModel;
import com.sollefen.ebtv.model.news.NewsListModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RequestAPI {
    @POST("members/install_device")
    Call<InstallDeviceModel> postInstallDevice(@Body InstallDeviceModel.Request bodyModel);

    @POST("twentyfour-seven/embedded")
    Call<PlayerSourceModel> postPlayerSource(@Body PlayerSourceModel.Request bodyModel);

    @POST("twentyfour-seven/reminder")
    Call<RemindModel> postRemind(@Body RemindModel.Request bodyModel);

    /**
     * The timezone string fills a path segment, which Retrofit URL-encodes, rather than being sent
     * as a query parameter.
     */
    @GET("twentyfour-seven/schedule/{timezone}")
    Call<ScheduleModel> getSchedule(@Path("timezone") String timezone);

    @GET("live/eventList")
    Call<EventLiveModel> getEventList();

    @GET("live/eventInfo")
    Call<EventPlayerModel> getEventPlayer(@Query("member_id") String member_id, @Query("event_id") String event_id, @Query("authen_token") String authen_token);

    /**
     * The response body is a JSON array, parsed straight into a list.
     */
    @GET("live/fightcard")
    Call<List<FightCardModel>> getFightCard(@Query("fightcard_id") String fightcard_id);

    /**
     * The query string is fixed in the path, so this request carries no caller-supplied values.
     */
    @GET("ip-city/?key=YOUR_API_KEY&format=json")
    Call<GeoModel> getGeoLocation();

    @POST("members")
    Call<SignUpModel.Response> postSignup(@Body SignUpModel.Request bodyModel);

    /**
     * Login, password reset and Facebook login all return the same MemberInfoModel shape.
     */
    @POST("members/login")
    Call<MemberInfoModel> postLogin(@Body SignInModel bodyModel);

    @POST("members/forgotpassword")
    Call<MemberInfoModel> postForgotPassword(@Body ForgotPasswordModel bodyModel);

    @POST("members/facebook_authen")
    Call<MemberInfoModel> postFacebookLogin(@Body FacebookLoginModel bodyModel);

    /**
     * Sent as multipart form data: member_id becomes a form part of its own, while the file part
     * carries the name and content headers the caller built into it.
     */
    @Multipart
    @POST("members/updateAvatar")
    Call<PhotoModel> upload(@Part("member_id") RequestBody member_id, @Part MultipartBody.Part file);

    @GET("news/newsList")
    Call<NewsListModel> getNewsList(@Query("page") int page);

    @GET("news/newsInfo")
    Call<NewsInfoModel> getNewsInfo(@Query("news_id") String news_id);

    @GET("news/highlight")
    Call<NewsHighlightModel> getNewsHighlight();

    @GET("freevideo/highlight")
    Call<HighlightModel> getHighlightVideo();

    /**
     * The Java parameter category is sent under the query name video_type.
     */
    @GET("freevideo/videoList")
    Call<MoreVideoModel> getMoreVideo(@Query("video_type") String category, @Query("page") int page, @Query("item_per_page") int item_per_page);

    @GET("freevideo/videoInfo")
    Call<VideoInfoModel> getVideoInfo(@Query("video_id") String video_id);


    /**
     * event_id fills the path, while the token and member id go as query parameters.
     */
    @GET("event-detail/{event_id}")
    Call<EventDetailModel> getEventDetail(@Path("event_id") String event_id, @Query("authen_token") String authen_token, @Query("member_id") String member_id);

    @GET("channels")
    Call<List<ChannelModel>> getChannelList();

    @GET("channel/{channel_id}/events")
    Call<ChannelEventModel> getEventByChannel(@Path("channel_id") String channel_id);

    @GET("app_setting/mainpage_bg")
    Call<MainModel> getMainBackground();

    /**
     * Uses PUT on the same path that getMember reads with GET and postSignup posts to.
     */
    @PUT("members")
    Call<MemberInfoModel> updateProfile(@Body UpdateProfileModel bodyModel);
    @GET("members")
    Call<MemberInfoModel> getMember(@Query("member_id") String member_id,@Query("authen_token") String authen_token);
}
