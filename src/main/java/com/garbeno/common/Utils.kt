/*
 * Groups app and device checks: signing certificate, permissions, SIM and phone presence,
 * foreground importance and platform level. isDebuggable changes only through
 * determineIsDebuggable, so it reads false until that has run.
 */
package com.garbeno.common

import android.app.ActivityManager.RunningAppProcessInfo
import android.app.ActivityManager.getMyMemoryState
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.PHONE_TYPE_NONE
import android.telephony.TelephonyManager.SIM_STATE_ABSENT
import android.telephony.TelephonyManager.SIM_STATE_NETWORK_LOCKED
import android.telephony.TelephonyManager.SIM_STATE_PIN_REQUIRED
import android.telephony.TelephonyManager.SIM_STATE_PUK_REQUIRED
import androidx.core.content.ContextCompat
import java.io.ByteArrayInputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

object Utils {
    /**
     * Subject name compared against each signing certificate; only an exact principal match
     * counts.
     */
    private val DEBUG_DN = X500Principal("CN=Android Debug,O=Android,C=US")

    var isDebuggable: Boolean = false
        private set

    // The app counts as debuggable when it is signed with the Android debug certificate.
    fun determineIsDebuggable(context: Context) {
        var debuggable = false
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_SIGNATURES
            )
            // A null signature array is treated as empty, leaving debuggable false.
            val signatures = packageInfo.signatures ?: emptyArray<Signature>()

            val certFactory = CertificateFactory.getInstance("X.509")
            for (signature in signatures) {
                // Each signature's bytes are parsed as an X.509 certificate, and the loop stops at
                // the first one whose subject matches.
                debuggable =
                    (certFactory.generateCertificate(ByteArrayInputStream(signature.toByteArray())) as X509Certificate).subjectX500Principal
                        .equals(DEBUG_DN)
                if (debuggable) break
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        } catch (ignored: CertificateException) {
        }

        // Lookup or certificate failures are caught above, so the flag is then stored as false.
        Utils.isDebuggable = debuggable
    }

    fun hasPermission(context: Context, vararg permissions: String): Boolean {
        // Returns true only when no listed permission is denied; with no permissions passed it
        // returns true.
        val missingPermission = permissions.firstOrNull {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_DENIED
        }
        return missingPermission == null
    }

    fun hasSimCard(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simState = telephonyManager.simState
        // A SIM that is absent or locked by PIN, PUK or network counts as missing, and so does a
        // device with no phone radio type.
        return simState != SIM_STATE_ABSENT && simState != SIM_STATE_PIN_REQUIRED &&
                simState != SIM_STATE_PUK_REQUIRED && simState != SIM_STATE_NETWORK_LOCKED &&
                telephonyManager.phoneType != PHONE_TYPE_NONE
    }

    val isAppForeground: Boolean
        get() {
            val info = RunningAppProcessInfo()
            // Fills info with this process's own importance, so only the calling app's process is
            // checked.
            getMyMemoryState(info)
            // Both a foreground and a merely visible process count as foreground.
            return info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                    info.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE
        }

    /**
     * True on API level 30 (Android 11) and above.
     */
    fun hasR(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
