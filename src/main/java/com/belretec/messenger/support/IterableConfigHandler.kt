/*
 * Implements many small callback interfaces in one open class, and most of its methods are no-ops,
 * constants or identity mappings. The methods with logic parse JSON: one reads a remote
 * offlineMode flag and stores it both in sO0 and in shared preferences, and another builds J92
 * settings with defaults and an expiry time. Others open and close a File as an InputStream,
 * compare Gq2 values field by field, reject null arguments and walk Oj1 nodes.
 */
package com.belretec.messenger.support

import android.app.Activity
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.SparseIntArray
import androidx.preference.ListPreference
import androidx.preference.Preference
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject
import se.mathem.mathem.R

open class IterableConfigHandler(val slotId: Int) : Eo0, gy0, YA0, MO0, OQ0, oI1, Ho0, Tq1, Pt1, EZ0, cN0, NI1, SK1, NV1, XX, Q92, If2, Sp1 {
    companion object {
        @JvmField
        var instance: IterableConfigHandler? = null

        /**
         * Always throws. i == 1 names parameter 'b' and any other value names 'a', so
         * throwIllegalArgument(0) reports 'a' of OverridingUtil$1.equals.
         */
        @JvmStatic
        fun throwIllegalArgument(i: Int) {
            val args = arrayOfNulls<Any>(3)
            if (i != 1) {
                args[0] = "a"
            } else {
                args[0] = "b"
            }
            args[1] = "kotlin/reflect/jvm/internal/impl/resolve/OverridingUtil\$1"
            args[2] = "equals"
            val message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args)
            throw IllegalArgumentException(message)
        }
    }

    private fun consume(any: Any?) {}

    override fun a(): Class<*> = InputStream::class.java

    override fun b() {}

    override fun c(view: H11): Boolean = true

    override fun d(methodId: Int, value: Serializable?) {}

    override fun e(): Int = 16

    /**
     * A null string is logged and ignored. Invalid JSON, or an offlineMode that is missing or not
     * a boolean, throws JSONException, which is logged and leaves both the in-memory value and the
     * preference unchanged.
     */
    override fun f(emailAddress: String?) {
        if (emailAddress == null) {
            nP0.b("IterableApi", "Remote configuration returned null")
            return
        }

        try {
            val boolean = JSONObject(emailAddress).getBoolean("offlineMode")
            // The in-memory value is set before the preference, and apply() writes the preference
            // asynchronously.
            sO0.p.i.O(boolean)
            val edit: SharedPreferences.Editor = sO0.p.a.getSharedPreferences("itbl_saved_configuration", 0).edit()
            edit.putBoolean("itbl_offline_mode", boolean)
            edit.apply()
        } catch (e: JSONException) {
            nP0.b("IterableApi", "Failed to read remote configuration")
        }
    }

    override fun g(): String? = null

    /**
     * TextUtils.isEmpty(null) is true, so this always returns the not_set string from the
     * preference's context.
     */
    override fun h(preference: Preference): CharSequence? = if (!TextUtils.isEmpty(null)) null else (preference as ListPreference).context.getString(R.string.not_set)

    override fun i() {}

    @Throws(FileNotFoundException::class)
    override fun j(bytes: File): Any = FileInputStream(bytes)

    override fun k(id: String, data: Long) {}

    /**
     * Two nulls are equal and a single null is unequal; otherwise e, f, b and c must be ==, and d
     * is compared through vT.c.
     */
    override fun l(a: Any?, b: Any?): Boolean {
        val first = a as Gq2?
        val second = b as Gq2?
        return if (first != null && second != null) {
            first.e == second.e && first.f == second.f && first.b == second.b && first.c == second.c && vT.c(first.d, second.d)
        } else {
            (first == null) == (second == null)
        }
    }

    override fun m(a: nz2?, b: nz2?): Boolean {
        if (a == null) {
            throwIllegalArgument(0)
        }
        if (b == null) {
            throwIllegalArgument(1)
        }
        return a == b
    }

    override fun n(name: KI1) {}

    /**
     * Walks nodes that have flag bit 0x10, calls E() on each iH1 it reaches, and always returns
     * false. A p40 with exactly one flagged child continues straight into that child. With two or
     * more flagged children, each of them goes into an Sm1 set that is created on demand with
     * capacity 16. Otherwise the next node comes from Zc3.g(set), and the walk ends when that is
     * null.
     */
    override fun o(current: Oj1?): Boolean {
        var current = current
        var set: Sm1? = null
        while (current != null) {
            if (current is iH1) {
                current.E()
            } else if ((current.i and 0x10) != 0 && current is p40) {
                var target = current.o0
                var depth = 0
                while (target != null) {
                    if ((target.i and 0x10) != 0) {
                        // Example: for children A, B and C where A and C are flagged, A becomes
                        // current, then C raises depth to 2, so A and C both go into the set.
                        if (++depth == 1) {
                            current = target
                        } else {
                            if (set == null) {
                                set = Sm1(arrayOfNulls<Oj1>(16), 0)
                            }
                            if (current != null) {
                                set.c(current)
                                current = null
                            }
                            set.c(target)
                        }
                    }
                    target = target.X
                }
                if (depth == 1) {
                    continue
                }
            }
            current = Zc3.g(set)
        }

        return false
    }

    override fun originalToTransformed(offset: Int): Int = offset

    open fun onActivityAttached(activity: Activity) {}

    @Throws(JSONException::class)
    override fun r(source: qn2, json: JSONObject): J92 {
        val optInt: Int = json.optInt("settings_version", 0)
        val optInt2: Int = json.optInt("cache_duration", 3600)
        val optDouble: Double = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val optDouble2: Double = json.optDouble("on_demand_backoff_base", 1.2)
        val optInt3: Int = json.optInt("on_demand_backoff_step_duration_seconds", 60)
        val h92: H92
        if (json.has("session")) {
            h92 = H92(json.getJSONObject("session").optInt("max_custom_exception_events", 8), 4)
        } else {
            h92 = H92(JSONObject().optInt("max_custom_exception_events", 8), 4)
        }
        val jsonObject: JSONObject = json.getJSONObject("features")
        val optBoolean: Boolean = jsonObject.optBoolean("collect_reports", true)
        val optBoolean2: Boolean = jsonObject.optBoolean("collect_anrs", false)
        val optBoolean3: Boolean = jsonObject.optBoolean("collect_build_ids", false)
        val g92: G92 = G92(optBoolean, optBoolean2, optBoolean3)
        val timestamp: Long
        if (json.has("expires_at")) {
            timestamp = json.optLong("expires_at")
        } else {
            // Without expires_at, the expiry is now plus cache_duration in milliseconds: 3600
            // gives now + 3,600,000. The 1000L keeps the product in Long.
            timestamp = optInt2 * 1000L + System.currentTimeMillis()
        }
        return J92(timestamp, h92, g92, optInt, optInt2, optDouble, optDouble2, optInt3)
    }

    override fun s(network: H11, callback: Long, result: CE0, secure: Boolean, inLayer: Boolean) {
        network.y(callback, result, secure, inLayer)
    }

    @Throws(IOException::class)
    override fun t(input: Any) {
        (input as InputStream).close()
    }

    override fun toString(): String = when (slotId) {
        26 -> "ReusedSlotId"
        else -> super.toString()
    }

    override fun transformedToOriginal(offset: Int): Int = offset

    open fun getSparseArrays(): Array<SparseIntArray>? = null

    open fun getSparseArraysFor(activity: Activity): Array<SparseIntArray>? = null

    open fun resetSparseArrays(): Array<SparseIntArray>? = null
}
