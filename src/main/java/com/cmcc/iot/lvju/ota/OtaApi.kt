/*
 * Declares the Retrofit service for the OTA client endpoints, where each suspend call POSTs its
 * request object as the body and returns the server's LJBaseBean wrapper.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.bean.LJBaseBean
import retrofit2.http.Body
import retrofit2.http.POST

interface OtaApi {
    /**
     * Returns FirmwareVersionInfo items, the type that requestPackageDetail takes as its input.
     */
    @POST("api/ota/client/version-list")
    suspend fun getVersionList(
        @Body request: VersionListRequest
    ): LJBaseBean<List<FirmwareVersionInfo>>

    @POST("api/ota/client/package-detail")
    suspend fun getPackageDetail(
        @Body request: PackageDetailRequest
    ): LJBaseBean<PackageDetailResponse>

    @POST("api/ota/client/upgrade-check")
    suspend fun getUpgradeCheck(
        @Body request: UpgradeCheckRequest
    ): LJBaseBean<List<UpgradeCheckItem>>
}
