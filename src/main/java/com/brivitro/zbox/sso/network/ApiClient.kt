package com.brivitro.zbox.sso.network

import com.brivitro.cloud.bean.CloudFaceOauthBean
import com.brivitro.cloud.bean.CloudFileBean
import com.brivitro.database.entry.UserEntry
import com.brivitro.file.bean.UpLoadFileBean
import com.brivitro.zbox.sso.SsoUserManager
import com.brivitro.zbox.sso.bean.AttCommonRecordBean
import com.brivitro.zbox.sso.bean.AttPrepareBean
import com.brivitro.zbox.sso.bean.CheckSafetyListResp
import com.brivitro.zbox.sso.bean.GroupRobotBean
import com.brivitro.zbox.sso.bean.QueryAnswerDataResp
import com.brivitro.zbox.sso.bean.ReplaceTypeResp
import com.brivitro.zbox.sso.bean.ScheduleDetailsBean
import com.brivitro.zbox.sso.bean.ScheduleMenuResp
import com.brivitro.zbox.sso.bean.ScheduleSharePermissionResp
import com.brivitro.zbox.sso.bean.VideoHistoryBean
import com.brivitro.zbox.sso.bean.SearchConfigResp
import com.brivitro.zbox.sso.bean.SettingCommonWorkRemindBody
import com.brivitro.zbox.sso.bean.TenantSsoBaseBean
import com.brivitro.zbox.sso.bean.UpLoadTokenBean
import com.brivitro.zbox.sso.bean.WorkflowRequestBody
import com.brivitro.zbox.sso.exception.BaseResponse
import config.UrlConfig
import entity.Notice
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * The app's service calls beside the sign-in ones (keys, notices, cloud files, schedule sharing, workflow, uploads,
 * tenants), as RxJava streams. Requests go to the sign-in service's host (UrlConfig: the system property zbox.server
 * when set) and carry the signed-in user's access token. The replies are read as given; ResponseTransformer turns a
 * business failure into an ApiException.
 */
class ApiClient private constructor(service: ApiClientService) : ApiClientService by service {

    /** The signed-in user, or null when no one is signed in. */
    fun currentUser(): UserEntry? = SsoUserManager.getInstance().getCurrentUser()

    /** The signed-in user's avatar address; "" when there is none. */
    fun getAvatarUrl(): String = currentUser()?.avatar.orEmpty()

    companion object {
        private val client: ApiClient by lazy {
            val http = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(SsoServiceInit.TokenInterceptor())
                .build()
            ApiClient(
                Retrofit.Builder()
                    .baseUrl(UrlConfig.getBaseUrl() + "/")
                    .client(http)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiClientService::class.java)
            )
        }

        @JvmStatic
        fun getInstance(): ApiClient = client
    }
}

/** The calls of ApiClient, as Retrofit makes them. */
interface ApiClientService {
    @GET("api/v1/user/key")
    fun fetchKey(): Observable<String>

    @GET("api/v1/notice/key")
    fun getNoticeKey(): Observable<String>

    /** The subscription messages [ids] as the notice service has them now, for the device's push [token]. */
    @POST("api/v1/notice/list")
    fun getNotices(@Query("token") token: String, @Body ids: List<String>): Observable<List<Notice>>

    /** Marks the subscription messages [ids] read; the answer is the messages as they are then. */
    @POST("api/v1/notice/read/list")
    fun readNotices(@Query("token") token: String, @Body ids: List<String>): Observable<List<Notice>>

    @FormUrlEncoded
    @POST("api/v1/notice/read")
    fun readNotice(@Field("token") token: String, @Field("msg_id") msgId: String): Observable<String>

    @FormUrlEncoded
    @POST("api/v1/push/bind")
    fun bindPushId(@Field("user_id") userId: String, @Field("push_id") pushId: String): Observable<String>

    @GET("api/v1/group/robots")
    fun getGroupRobots(@Query("group_id") groupId: String, @Query("type") type: Int): Observable<GroupRobotBean>

    @GET("api/v1/cloud/folder/{id}")
    fun getCloudFolder(@Path("id") id: Long): Observable<CloudFileBean>

    @GET("api/v1/cloud/file/{id}")
    fun getCloudFile(@Path("id") id: Long): Observable<CloudFileBean>

    @GET("api/v1/cloud/face/oauth")
    fun getCloudFaceOauth(): Observable<CloudFaceOauthBean>

    @GET("api/v1/schedule/share/permissions")
    fun listSharePermissions(): Observable<List<ScheduleSharePermissionResp>>

    @POST("api/v1/schedule/share/permissions/remove")
    fun removeSharePermission(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    @POST("api/v1/schedule/share/permissions/status")
    fun updateSharePermissionStatus(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    /** The calendars the signed-in user may show: their own first, then those shared with them. */
    @GET("api/v1/schedule/menu")
    fun getScheduleMenu(): Observable<List<ScheduleMenuResp>>

    /** The signed-in user's call history of one call type (AUDIO_MEETING, AUDIO_CALL; null: all), newest first. */
    @GET("api/v1/video/history")
    fun getVideoHistory(@Query("call_type") callType: String?): Observable<List<VideoHistoryBean>>

    /** The records of the same kind (call type and users) as the call history record id, newest first. */
    @GET("api/v1/video/history/details")
    fun getVideoHistoryDetails(@Query("id") id: Long, @Query("call_type") callType: String?): Observable<List<VideoHistoryBean>>

    /** Deletes the call history record id of the signed-in user. */
    @POST("api/v1/video/history/delete")
    @FormUrlEncoded
    fun deleteVideoHistory(@Field("id") id: Long): Observable<String>

    /** The names of the users (user_ids) who have a meeting between start_time and end_time, besides work_plan_id. */
    @POST("api/v1/schedule/meeting/conflict")
    fun checkMeetingConflict(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<List<String>>

    /** A schedule with its members, for its details page. */
    @GET("api/v1/schedule/detail")
    fun getScheduleDetails(@Query("work_plan_id") workPlanId: String): Observable<ScheduleDetailsBean>

    /** The members of a schedule by their answer to its invitation (accepted, refused, not answered). */
    @GET("api/v1/schedule/answers")
    fun queryAnswerData(@Query("work_plan_id") workPlanId: String): Observable<QueryAnswerDataResp>

    /** Invites the users (user_ids) to the schedule work_plan_id. */
    @POST("api/v1/schedule/members/add")
    fun addScheduleMembers(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    /** Cancels the schedule (its caller only). */
    @FormUrlEncoded
    @POST("api/v1/schedule/cancel")
    fun cancelSchedule(@Field("work_plan_id") workPlanId: String): Observable<String>

    /** Makes the meeting group of the schedule's members (or gives the one made before); the answer is its group id. */
    @FormUrlEncoded
    @POST("api/v1/schedule/team")
    fun createScheduleTeam(@Field("work_plan_id") workPlanId: String): Observable<String>

    /** The names of the members who signed in to the schedule, in the order they did. */
    @GET("api/v1/schedule/signin")
    fun getScheduleSignIns(@Query("work_plan_id") workPlanId: String): Observable<List<String>>

    /** Signs the signed-in user in to the schedule; the answer is the time of the sign-in ("HH:mm"). */
    @FormUrlEncoded
    @POST("api/v1/schedule/signin")
    fun signInSchedule(@Field("work_plan_id") workPlanId: String): Observable<String>

    @GET("api/v1/safety/check")
    fun checkSafetyList(): Observable<CheckSafetyListResp>

    @GET("api/v1/search/config")
    fun getSearchConfig(): Observable<SearchConfigResp>

    @GET("api/v1/workflow/replace/types")
    fun workflowReplaceType(): Observable<ReplaceTypeResp>

    @POST("api/v1/workflow/replace")
    fun workflowRequest(@Body body: WorkflowRequestBody): Observable<BaseResponse>

    @POST("api/v1/attendance/remind/common")
    fun saveWorkRemind(@Body body: SettingCommonWorkRemindBody): Observable<BaseResponse>

    /** Sends the Wi-Fi the user is on; the reply tells whether it is in attendance range (locationResult Normal). */
    @FormUrlEncoded
    @POST("api/v1/attendance/prepare")
    fun attendancePrepare(@Field("wifi_key") wifiKey: String, @Field("time") time: Long, @Field("wifi_name") wifiName: String): Observable<AttPrepareBean>

    /** Punches on the given Wi-Fi; the reply is "OK" when the punch was recorded, else the reason. */
    @FormUrlEncoded
    @POST("api/v1/attendance/punch")
    fun attendancePunch(@Field("wifi_key") wifiKey: String, @Field("wifi_name") wifiName: String, @Field("time") time: Long): Observable<String>

    /** The user's punches of one day (yyyy-MM-dd), oldest first. */
    @GET("api/v1/attendance/records")
    fun attendanceRecords(@Query("date") date: String): Observable<List<AttCommonRecordBean>>

    @POST("api/v1/mobile/rebind/sms")
    fun rebindMobile(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    @GET("api/v1/user/tenants")
    fun getTenantList(): Observable<TenantSsoBaseBean>

    @FormUrlEncoded
    @POST
    fun getUploadToken(@Url url: String, @Field("appid") appId: String): Observable<UpLoadTokenBean>

    @Multipart
    @POST
    fun uploadFile(@Url url: String, @Part parts: List<MultipartBody.Part>): Observable<UpLoadFileBean>
}
