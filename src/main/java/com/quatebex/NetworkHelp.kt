/*
 * Returns true only when the named ConnectivityManager has an active network that reports
 * connected; no active network gives false.
 */
package com.quatebex

import android.content.Context
import android.net.ConnectivityManager

/** True while the network that serviceName's ConnectivityManager reports is connected. */
fun isNetworkAvailableHelp(context: Context, serviceName: String): Boolean {
    val connectivity = context.getSystemService(serviceName) as ConnectivityManager
    return connectivity.activeNetworkInfo?.isConnected == true
}
