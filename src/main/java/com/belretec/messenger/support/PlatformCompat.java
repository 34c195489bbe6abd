/*
 * Stateless static wrappers that forward straight to Android calls for notifications, notification
 * channels, RemoteInput, MenuItem, ViewConfiguration and receiver registration, so callers reach
 * those APIs through one holder. Each method except registerReceiverWithPermission is a single
 * call with no checks and returns the platform's result unchanged. The class is abstract and holds
 * no instance state.
 */
package com.belretec.messenger.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import java.util.List;
import java.util.Set;

public abstract class PlatformCompat {
    public static void applyShortcutId(Notification.Builder builder, String str) {
        builder.setShortcutId(str);
    }

    public static void applyTimeoutAfter(Notification.Builder builder, long durationMs) {
        builder.setTimeoutAfter(durationMs);
    }

    public static void applyTooltipText(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setTooltipText(charSequence);
    }

    /**
     * The string is the notification channel id taken by the two-argument Notification.Builder
     * constructor.
     */
    public static Notification.Builder createBuilder(Context context, String str) {
        return new Notification.Builder(context, str);
    }

    public static void createNotificationChannel(NotificationManager notificationManager, NotificationChannel notificationChannel) {
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static Icon createAdaptiveIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    public static Set getAllowedDataTypes(RemoteInput remoteInput) {
        return remoteInput.getAllowedDataTypes();
    }

    public static int getBadgeIconType(Notification notification) {
        return notification.getBadgeIconType();
    }

    public static String getChannelId(Notification notification) {
        return notification.getChannelId();
    }

    public static String getGroupId(NotificationChannelGroup notificationChannelGroup) {
        return notificationChannelGroup.getId();
    }

    public static List getNotificationChannelGroups(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannelGroups();
    }

    public static List getNotificationChannels(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannels();
    }

    public static float getScaledHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static float getScaledVerticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }

    public static CharSequence getSettingsText(Notification notification) {
        return notification.getSettingsText();
    }

    public static String getShortcutId(Notification notification) {
        return notification.getShortcutId();
    }

    /**
     * Returns the duration stored on the notification, the same value applyTimeoutAfter sets on a
     * builder.
     */
    public static long getTimeoutAfter(Notification notification) {
        return notification.getTimeoutAfter();
    }

    /**
     * Chooses between flag-based and permission-based registration by bit 4 of flags. The returned
     * Intent is the sticky Intent matched by the filter, or null.
     */
    public static Intent registerReceiverWithPermission(Context context, BroadcastReceiver broadcastReceiverHandle, IntentFilter intentFilter, int flags) {
        // Without bit 4, only bit 1 is kept: flags 3 registers with 1, and flags 2 registers with
        // 0. The permission path below ignores the remaining bits.
        if ((flags & 4) == 0) {
            return context.registerReceiver(broadcastReceiverHandle, intentFilter, null, null, flags & 1);
        }
        // Receivers not exported to other apps are guarded by an app-private permission
        String permission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        // 0 is PackageManager.PERMISSION_GRANTED. When the permission is granted, registration
        // uses the overload that takes a broadcast permission and no flags, e.g. flags 5 lands
        // here.
        if (ContextCompat.checkSelfPermission(context, permission) == 0) {
            return context.registerReceiver(broadcastReceiverHandle, intentFilter, permission, null);
        }
        // Without the grant nothing is registered, and a RuntimeException names the missing
        // permission.
        throw new RuntimeException("Permission " + permission + " is required by your application to receive broadcasts, please add it to your manifest");
    }

    /**
     * Passes flags through untouched, with no broadcast permission and a null scheduler Handler.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver broadcastReceiverHandle, IntentFilter intentFilter, int flags) {
        return context.registerReceiver(broadcastReceiverHandle, intentFilter, null, null, flags);
    }

    /**
     * Only enables the given data type; this wrapper cannot disable one.
     */
    public static void addAllowedDataType(RemoteInput.Builder builder, String str) {
        builder.setAllowDataType(str, true);
    }

    public static void applyAlphabeticShortcut(MenuItem menuItem, char shortcut, int modifiers) {
        menuItem.setAlphabeticShortcut(shortcut, modifiers);
    }

    public static void applyBadgeIconType(Notification.Builder builder, int iconType) {
        builder.setBadgeIconType(iconType);
    }

    public static void applyColorized(Notification.Builder builder, boolean colorize) {
        builder.setColorized(colorize);
    }

    public static void applyContentDescription(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setContentDescription(charSequence);
    }

    /**
     * Always sets behavior 0; there is no parameter to choose another.
     */
    public static void applyGroupAlertBehavior(Notification.Builder builder) {
        builder.setGroupAlertBehavior(0);
    }

    public static void applyIconTintList(MenuItem menuItem, ColorStateList colorStateList) {
        menuItem.setIconTintList(colorStateList);
    }

    public static void applyIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    public static void applyNumericShortcut(MenuItem menuItem, char shortcut, int modifiers) {
        menuItem.setNumericShortcut(shortcut, modifiers);
    }

    public static void applySettingsText(Notification.Builder builder, CharSequence charSequence) {
        builder.setSettingsText(charSequence);
    }
}
