/*
 * Declares the app's HTTP endpoints as Retrofit suspend functions, and Retrofit generates the
 * implementation. Each call sends one request and returns the decoded body, or throws on a non-2xx
 * status or a network failure. Paths without a leading slash resolve against the base URL of the
 * Retrofit instance, while the two @Url methods use a caller-supplied address instead. Results
 * come back wrapped in either BaseBean or LJBaseBean, and callers unwrap whichever one a method
 * declares. Some write calls take a prebuilt RequestBody that is sent unchanged, while the
 * dashboard calls take typed request objects that the configured converter serializes.
 */
package com.cmcc.iot.lvju.net

import com.cmcc.iot.lvju.bean.BaseBean
import com.cmcc.iot.lvju.bean.BucketLog
import com.cmcc.iot.lvju.bean.Citys
import com.cmcc.iot.lvju.bean.Evaluate
import com.cmcc.iot.lvju.bean.FaultDetail
import com.cmcc.iot.lvju.bean.FaultRes
import com.cmcc.iot.lvju.bean.FileBean
import com.cmcc.iot.lvju.bean.FromKey
import com.cmcc.iot.lvju.bean.GetFunctionBean
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.bean.NfcAffected
import com.cmcc.iot.lvju.bean.NfcCard
import com.cmcc.iot.lvju.bean.ServiceRecord
import com.cmcc.iot.lvju.bean.ShopLoginBean
import com.cmcc.iot.lvju.bean.StoreBean
import com.cmcc.iot.lvju.entity.Efence
import com.cmcc.iot.lvju.entity.EfenceList
import com.cmcc.iot.lvju.entity.QueryUserVehicleList
import com.cmcc.iot.lvju.entity.ShareVehicleList
import com.cmcc.iot.lvju.ota.VehicleModelStyle
import com.cmcc.iot.lvju.ui.command.sound.DashboardSound
import com.cmcc.iot.lvju.ui.command.sound.DashboardTone
import com.cmcc.iot.lvju.ui.command.sound.SoundListRequest
import com.cmcc.iot.lvju.ui.command.sound.SoundSyncRequest
import com.cmcc.iot.lvju.ui.command.sound.SoundUpsertRequest
import com.cmcc.iot.lvju.ui.command.sound.ToneListRequest
import com.cmcc.iot.lvju.ui.command.sound.ToneSelectionRequest
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardFeature
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardTheme
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardVersionCheck
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardWallpaper
import com.cmcc.iot.lvju.ui.command.wallpaper.ThemeListRequest
import com.cmcc.iot.lvju.ui.command.wallpaper.WallpaperClearRequest
import com.cmcc.iot.lvju.ui.command.wallpaper.WallpaperListRequest
import com.cmcc.iot.lvju.ui.command.wallpaper.WallpaperSelectionRequest
import com.cmcc.iot.lvju.ui.command.wallpaper.WallpaperSyncRequest
import com.cmcc.iot.lvju.ui.command.wallpaper.WallpaperUpsertRequest
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface API {


    @POST
    @Multipart
    suspend fun uploadFile(
        @Url url: String, @Part body: MultipartBody.Part
    ): BaseBean<FileBean>


    /**
     * The bucket travels as a query parameter next to the multipart file, so the request line
     * becomes api/file/upload?bucket=<bucket>.
     */
    @POST("api/file/upload")
    @Multipart
    suspend fun reportLogUpload(
        @Query("bucket") bucket: String,
        @Part file: MultipartBody.Part
    ): LJBaseBean<BucketLog>

    @POST("api/vehicle/share/add")
    suspend fun shareVehicle(
        @Body body: RequestBody
    ): BaseBean<Any>

    /**
     * The id is put into the path, so id 42 gives api/vehicle/share/del/42. Retrofit throws before
     * sending anything if the path value is null.
     */
    @DELETE("api/vehicle/share/del/{id}")
    suspend fun cancelShareVehicle(
        @Path("id") id: Int?
    ): BaseBean<Any>

    @GET("api/vehicle/list")
    suspend fun queryUserVehicleListLj(): BaseBean<QueryUserVehicleList>

    @GET("api/vehicle/share/list")
    suspend fun queryShareVehicleList(): BaseBean<ShareVehicleList>

    /**
     * A null modelId drops vmModelId from the query string entirely instead of sending an empty
     * value.
     */
    @GET("api/vehicle/model/app/functions/v2")
    suspend fun getFunctions(
        @Query("vmModelId") modelId: String?,
    ): BaseBean<GetFunctionBean>

    @GET("api/ota/vehicleModelStyle/getStylesByVin")
    suspend fun getStylesByVin(
        @Query("vin") vin: String?
    ): LJBaseBean<VehicleModelStyle>

    /**
     * Any of the three codes that is null is left out of the URL. Passing only manufacturerCode
     * therefore sends a single query parameter.
     */
    @GET("api/ota/client/dashboard/feature")
    suspend fun dashboardFeature(
        @Query("manufacturerCode") manufacturerCode: String?,
        @Query("productModelCode") productModelCode: String?,
        @Query("vehicleModel") vehicleModel: String?,
    ): LJBaseBean<DashboardFeature>

    /**
     * Uses the same request type and path as editDashboardWallpaper. The only difference is the
     * HTTP method, POST here and PUT there.
     */
    @POST("api/ota/client/dashboard/wallpaper")
    suspend fun addDashboardWallpaper(
        @Body body: WallpaperUpsertRequest,
    ): LJBaseBean<DashboardWallpaper>

    @POST("api/ota/client/dashboard/wallpaper/list")
    suspend fun dashboardWallpaperList(
        @Body body: WallpaperListRequest,
    ): LJBaseBean<List<DashboardWallpaper>>

    @PUT("api/ota/client/dashboard/wallpaper")
    suspend fun editDashboardWallpaper(
        @Body body: WallpaperUpsertRequest,
    ): LJBaseBean<DashboardWallpaper>

    /**
     * This DELETE carries no body. Both id and vin are required and are sent as query parameters.
     */
    @DELETE("api/ota/client/dashboard/wallpaper")
    suspend fun deleteDashboardWallpaper(
        @Query("id") id: String,
        @Query("vin") vin: String,
    ): LJBaseBean<Any>

    /**
     * Sends the typed selection object as the PUT body and expects no typed data back.
     */
    @PUT("api/ota/client/dashboard/selection")
    suspend fun saveDashboardSelection(
        @Body body: WallpaperSelectionRequest,
    ): LJBaseBean<Any>

    @POST("api/ota/client/dashboard/wallpaper/clear")
    suspend fun clearDashboardWallpaper(
        @Body body: WallpaperClearRequest,
    ): LJBaseBean<Any>

    @PUT("api/ota/client/dashboard/wallpaper/synced")
    suspend fun syncDashboardWallpaper(
        @Body body: WallpaperSyncRequest,
    ): LJBaseBean<Any>

    /**
     * The sound endpoints mirror the wallpaper ones: POST adds an entry, POST on /list queries
     * entries, DELETE takes id and vin, and PUT on /synced reports sync status.
     */
    @POST("api/ota/client/dashboard/sound")
    suspend fun addDashboardSound(
        @Body body: SoundUpsertRequest,
    ): LJBaseBean<DashboardSound>

    @POST("api/ota/client/dashboard/sound/list")
    suspend fun dashboardSoundList(
        @Body body: SoundListRequest,
    ): LJBaseBean<List<DashboardSound>>

    @DELETE("api/ota/client/dashboard/sound")
    suspend fun deleteDashboardSound(
        @Query("id") id: String,
        @Query("vin") vin: String,
    ): LJBaseBean<Any>

    @PUT("api/ota/client/dashboard/sound/synced")
    suspend fun syncDashboardSound(
        @Body body: SoundSyncRequest,
    ): LJBaseBean<Any>

    /**
     * Listing uses POST with a request body instead of GET with query parameters, so the filter
     * object is serialized as JSON-like content and not put into the URL.
     */
    @POST("api/ota/client/dashboard/theme/list")
    suspend fun dashboardThemeList(
        @Body body: ThemeListRequest,
    ): LJBaseBean<List<DashboardTheme>>

    @POST("api/ota/client/dashboard/tone/list")
    suspend fun dashboardToneList(
        @Body body: ToneListRequest,
    ): LJBaseBean<List<DashboardTone>>

    @PUT("api/ota/client/dashboard/tone/selection")
    suspend fun saveDashboardToneSelection(
        @Body body: ToneSelectionRequest,
    ): LJBaseBean<DashboardTone>

    /**
     * All four values are non-null Strings, so every request carries the four query parameters.
     */
    @GET("api/ota/client/dashboard/feature/version-check")
    suspend fun dashboardFeatureVersionCheck(
        @Query("featureId") featureId: String,
        @Query("dashboardVersion") dashboardVersion: String,
        @Query("tboxModemVersion") tboxModemVersion: String,
        @Query("tboxBleVersion") tboxBleVersion: String,
    ): LJBaseBean<DashboardVersionCheck>

    @GET("api/type/from_key")
    suspend fun getFromKey(): LJBaseBean<FromKey>

    /**
     * Null arguments are omitted from the URL. With search null and limit "10", the query becomes
     * city, longitude, latitude and limit=10, and search is not present.
     */
    @GET("api/checkStore/basicList")
    suspend fun getBasicList(
        @Query("city") city: String?,
        @Query("longitude") longitude: String?,
        @Query("latitude") latitude: String?,
        @Query("search") search: String?,
        @Query("limit") limit: String?
    ): LJBaseBean<List<StoreBean>>

    @GET("api/checkStore/cityList")
    suspend fun getCityList(): LJBaseBean<List<Citys>>

    @POST("api/appointment/add")
    suspend fun addFault(@Body body: RequestBody): LJBaseBean<FaultRes>

    @GET("api/appointment/from_particular_repair_no")
    suspend fun getFaultById(
        @Query("repair_no") repair_no: String
    ):LJBaseBean<FaultDetail>

    @GET("api/appointment/from")
    suspend fun getAllFault(
        @Query("flow_node") flow_node: String,
        @Query("repair_no") repair_no: String
    ):LJBaseBean<List<ServiceRecord>>

    /**
     * All three values are sent as query parameters, and the POST has no body. The result data is
     * a plain String.
     */
    @POST("api/appointment/update")
    suspend fun updateFault(
        @Query("repair_no") repair_no: String,
        @Query("status") status: Int,
        @Query("msg") msg: String
    ):LJBaseBean<String>


    @POST("api/comment/add_pl")
    suspend fun addEvaluate(@Body body: RequestBody): LJBaseBean<Evaluate>

    @GET("api/comment/from_pl")
    suspend fun getEvaluate(
        @Query("store_no") store_no: String?
    ): LJBaseBean<List<Evaluate>>

    /**
     * The deletion is requested with a GET that carries the id in the query string. A null id
     * sends the request with no id parameter.
     */
    @GET("api/comment/del_pl")
    suspend fun deleteEvaluate(
        @Query("id") id: String?
    ): LJBaseBean<String>

    @GET("api/comment/from_repair_no")
    suspend fun getEvaluateById(
        @Query("repair_no") repair_no: String?
    ): LJBaseBean<Evaluate>

    /**
     * Both log-report calls post a body the caller has already built and read back untyped data.
     */
    @POST("api/log/client/report-file-log")
    suspend fun clientlog(@Body body: RequestBody): LJBaseBean<Any>

    @POST("api/log/client/report-log")
    suspend fun reportlog(@Body body: RequestBody): LJBaseBean<Any>

    @GET("api/forum/update_user_info")
    suspend fun updateuserinfo(): LJBaseBean<String>

    /**
     * Every NFC call, including listing, is a POST with a prebuilt body. Both delete variants
     * return an NfcAffected result.
     */
    @POST("api/nfc/nfc_list")
    suspend fun nfc_list(@Body body: RequestBody): LJBaseBean<List<NfcCard>>

    @POST("api/nfc/nfc_add")
    suspend fun nfc_add(@Body body: RequestBody): LJBaseBean<NfcCard>

    @POST("api/nfc/nfc_update")
    suspend fun nfc_update(@Body body: RequestBody): LJBaseBean<NfcCard>

    @POST("api/nfc/nfc_delete")
    suspend fun nfc_delete(@Body body: RequestBody): LJBaseBean<NfcAffected>

    @POST("api/nfc/nfc_delete_all")
    suspend fun nfc_delete_all(@Body body: RequestBody): LJBaseBean<NfcAffected>

    /**
     * Posts the body to the caller-supplied url, with the cmd argument sent as an HTTP header
     * named cmd. The data is typed Any, so callers have to inspect or cast it themselves.
     */
    @POST
    suspend fun commonRequest(
        @Url url: String,
        @Header("cmd") cmd: String,
        @Body body: RequestBody
    ): BaseBean<Any>

    /**
     * Callers that leave out size ask for 20 items per page. pageNo is always sent.
     */
    @GET("api/efence/v2/pages")
    suspend fun queryEfenceList(
        @Query("pageNo") no: Int,
        @Query("pageSize") size: Int = 20
    ): BaseBean<EfenceList>

    /**
     * The string id is put directly into the path segment.
     */
    @GET("api/efence/v2/detail/{id}")
    suspend fun queryEfenceDetail(
        @Path("id") id: String
    ): BaseBean<Efence>

    @DELETE("api/efence/v2/del/{id}")
    suspend fun delEfence(
        @Path("id") id: String
    ): BaseBean<Any>

    /**
     * Editing uses PUT and adding uses POST, and both send a prebuilt body to separate v2 paths.
     */
    @PUT("api/efence/v2/edit")
    suspend fun editEfence(
        @Body body: RequestBody
    ): BaseBean<Any>

    @POST("api/efence/v2/add")
    suspend fun addEfence(
        @Body body: RequestBody
    ): BaseBean<Any>

    @POST("api/ota/client/upgrade-report")
    suspend fun upgradereport(@Body body: RequestBody): LJBaseBean<String>

    /**
     * Takes no arguments and sends a plain GET to api/shop/login.
     */
    @GET("api/shop/login")
    suspend fun shopLogin(): LJBaseBean<ShopLoginBean>
}
