/*
 * Opens this app's details page in an app store chosen by device brand, and reports whether it
 * managed to. tryOpen gets candidate store packages from resolveStores and gives each to
 * openStore. openStore checks isInstalled, then tries the store's deep links in order through
 * startView. The first launch that succeeds stops the search, and the Tencent store is tried last
 * as a fallback.
 */
package com.cmcc.iot.lvju.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import java.util.Locale

/**
 * 按机型打开本机已安装的应用商店对应应用详情页；未能打开则返回 false。
 */
object AppMarketHelper {

    /**
     * Example: on a Xiaomi device the Xiaomi market is tried, then the Tencent store. For an
     * unknown brand the list already holds the Tencent store, so the check skips a second attempt.
     */
    fun tryOpen(context: Context): Boolean {
        val stores = resolveStores()
        for (pkg in stores) {
            if (openStore(context, pkg)) return true
        }
        if ("com.tencent.android.qqdownloader" !in stores) {
            if (openStore(context, "com.tencent.android.qqdownloader")) return true
        }
        return false
    }

    fun resolveStores(): List<String> {
        // Brand and manufacturer are joined and lowercased with Locale.ROOT, so matching ignores
        // case and the device language; "Redmi Xiaomi" becomes "redmi xiaomi" and matches the
        // first branch.
        val brand = (Build.BRAND + " " + Build.MANUFACTURER).lowercase(Locale.ROOT)
        // The first matching branch wins, so a string holding both "huawei" and "honor" gets only
        // the Huawei market.
        return when {
            brand.contains("xiaomi") || brand.contains("redmi") || brand.contains("poco") ->
                listOf("com.xiaomi.market")
            brand.contains("huawei") ->
                listOf("com.huawei.appmarket")
            brand.contains("honor") || brand.contains("hihonor") ->
                listOf("com.hihonor.appmarket", "com.huawei.appmarket")
            brand.contains("oppo") || brand.contains("oneplus") || brand.contains("realme") ->
                listOf("com.heytap.market", "com.oppo.market")
            brand.contains("vivo") || brand.contains("iqoo") ->
                listOf("com.bbk.appstore")
            else ->
                listOf("com.tencent.android.qqdownloader")
        }
    }

    fun openStore(context: Context, storePackage: String): Boolean {
        if (!isInstalled(context, storePackage)) return false
        val self = context.packageName
        val deepLinks = when (storePackage) {
            "com.huawei.appmarket", "com.hihonor.appmarket" -> listOf(
                "market://details?id=$self",
                "appmarket://details?id=$self",
            )
            "com.heytap.market", "com.oppo.market" -> listOf(
                "market://details?id=$self",
                "oppomarket://details?packagename=$self",
            )
            "com.tencent.android.qqdownloader" -> listOf(
                "market://details?id=$self",
                "tmast://appdetails?pname=$self",
            )
            "com.bbk.appstore" -> listOf(
                "market://details?id=$self",
                "vivomarket://details?id=$self",
            )
            else -> listOf("market://details?id=$self")
        }
        for (uriStr in deepLinks) {
            if (startView(context, storePackage, uriStr)) return true
        }
        return false
    }

    fun startView(context: Context, storePackage: String, uri: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
                // Limits the intent to this store, so another app that handles the same URI scheme
                // is not chosen.
                setPackage(storePackage)
                // Required when context is not an Activity, because startActivity from another
                // context needs a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            true
        } catch (_: Exception) {
            false
        }
    }

    fun isInstalled(context: Context, packageName: String): Boolean {
        return try {
            // API 33 and later use the PackageInfoFlags overload, and older versions use the
            // int-flags overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(0L),
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(packageName, 0)
            }
            true
        } catch (_: Exception) {
            false
        }
    }
}
