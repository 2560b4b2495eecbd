package ru.lorrevio.client.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.lorrevio.client.R;

/**
 * Разные полезные методы для работы внутри приложения
 */
public final class MambaUtils{

    public static final String logTag = MambaUtils.class.getSimpleName();
    /**
     * The pattern gives a two-digit day and month and a four-digit year, separated by dots.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    public static final Map<String, String[]> cache = new HashMap<>();

    private MambaUtils() {
        // Hide util-class default constructor
    }

    public static boolean equal(Object a, Object b) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null value.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Проверяет, доступно ли на устройстве: "android.hardware.telephony"
     *
     * @param context - Context
     * @return boolean - true или false
     */
    public static boolean hasTelephony(Context context) {
        boolean hasTelephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        return hasTelephony;
    }

    /**
     * Проверяет, включен ли на устройстве Интернет (по wifi или сотовой сети)
     *
     * @param context - Context
     * @return boolean - true или false
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A connection still being set up counts as online.
        boolean isOnline = ((networkInfo != null) && networkInfo.isConnectedOrConnecting());
        return isOnline;
    }

    /**
     * Проверяет, включен ли на устройстве Интернет (по wifi или сотовой сети)
     *
     * @param context - Context
     * @return boolean - true или false
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // This returns the same result as isOnline.
        return null != networkInfo && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Для отправки СМС через стандартное приложение используется данный метод.
     *
     * @param activity      - Activity
     * @param phoneTo       - номер телефона, кому посылать
     * @param messageToSend - текст сообщения
     */
    public static void sendSMS(FragmentActivity activity, String phoneTo, String messageToSend) {
        // Without telephony the caller's activity is finished after the toast, not just left open.
        if (!hasTelephony(activity)) {
            Toast toast = Toast.makeText(activity, R.string.dont_support_feature, Toast.LENGTH_LONG);
            toast.show();
            activity.finish();
            return;
        }
        LogHelper.d(logTag, "phoneNumber=" + phoneTo + " ;smsText=" + messageToSend);
        try {
            // An empty number or empty text also finishes the calling activity.
            if (TextUtils.isEmpty(phoneTo) || TextUtils.isEmpty(messageToSend)) {
                Toast toast = Toast.makeText(activity, R.string.error_unknown_try_begin, Toast.LENGTH_SHORT);
                toast.show();
                activity.finish();
                return;
            }
            // The number is URI-encoded so characters such as '+' survive in the smsto: URI.
            // sms_body pre-fills the message text.
            Intent intent = new Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("smsto:" + Uri.encode(phoneTo)))
                    .putExtra("sms_body", messageToSend);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no SMS app handles the intent, the failure is only logged and the activity
            // stays open.
            LogHelper.e(logTag, "Not found any activity to handle sending SMS", e);
        }
    }

    /**
     * Проверяет, выдано ли приложению указанное разрешение
     *
     * @param context - Context
     * @return boolean - true или false
     */
    public static boolean hasPermission(Context context, String permissionName) {
        try {
            // The check runs against this process's own pid and uid. Any RuntimeException is
            // reported as not granted.
            return context.checkPermission(permissionName, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;

        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean hasLocationPermission(Context context) {
        // Coarse permission is enough on every API level. Fine permission counts only up to API
        // 22.
        return hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) ||
             ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) &&
                    (hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)));
    }

    /**
     * Получаем текущую версию приложения
     *
     * @param context - Context
     * @return int - версию согласно AndroidManifest.xml
     */
    public static int getAppBuild(Context context) {
        // The result stays 0 when the package info cannot be read.
        int appBuild = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appBuild = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }
        return appBuild;
    }

    /**
     * Проверяет, есть ли включенные провайдеры геолокации и разрешение на геолокацию
     *
     * @param context - Context
     *
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = location.getProviders(true);
        // Both conditions are required: at least one enabled provider and location permission.
        if (providers == null || providers.isEmpty() || !hasLocationPermission(context)) {
            return false;
        }
        return true;
    }

    /**
     * Метод возвращает лучший провайдер геолокации
     *
     * @param context - Context
     * @return провайдер
     */
    public static String getBestLocationProvider(Context context) {
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // An empty Criteria sets no requirements. With enabledOnly set to true, the result can be
        // null when no provider is enabled.
        String provider = location.getBestProvider(criteria, true);
        return provider;
    }

    public static boolean isDebuggable(Context context) {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * Конвертируем Bundle с Parcelable-значениями в Map
     *
     * @param resurses Bundle с ресурсами
     * @return Map
     */
    public static <V extends Parcelable> Map<String, V> convertBundleToMap(Bundle resurses) {
        Map<String, V> mapResourses = new HashMap<>();
        // A null or empty bundle gives a new empty map, never null.
        if (resurses == null || resurses.isEmpty()) {
            return mapResourses;
        }

        Set<String> setKey = resurses.keySet();
        for (String key : setKey) {
            // Every key is read with getParcelable, so the returned map has exactly the bundle's
            // keys.
            mapResourses.put(key, resurses.<V>getParcelable(key));
        }
        return mapResourses;
    }

    /**
     * Конвертируем Map с Parcelable-значениями в Bundle
     *
     * @param resurses Map с ресурсами
     * @return Bundle
     */
    public static Bundle convertMapToBundle(Map<String, ? extends Parcelable> resurses) {
        Bundle bundle = new Bundle();
        // A null or empty map gives a new empty Bundle, never null.
        if (resurses == null || resurses.isEmpty()) {
            return bundle;
        }

        Set<? extends Map.Entry<String, ? extends Parcelable>> entryUrls = resurses.entrySet();
        for (Map.Entry<String, ? extends Parcelable> entryResurs : entryUrls) {
            bundle.putParcelable(entryResurs.getKey(), entryResurs.getValue());
        }
        return bundle;
    }

    /**
     * Получаем дату в string в формате - dd.mm.yyyy
     *
     * @param date - экземпляр класса Calendar
     * @return String дата в формате - dd.mm.yyyy
     */
    public static String getDateInFormat_dd_mm_yyyy(Calendar date) {
        return dateFormat.format(date.getTime());
    }

    /**
     * Используется для копирования в буфер обмена сообщений
     *
     * @param context - Context
     * @param text    - сообщение
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (android.content.ClipboardManager) context.
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        // ClipDescription.setExtras exists only from API 24, hence the version check. The extra
        // marks the copied text as sensitive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PersistableBundle extra = new PersistableBundle();
            extra.putBoolean("android.content.extra.IS_SENSITIVE", true);
            clip.getDescription().setExtras(extra);
        }
        clipboard.setPrimaryClip(clip);
    }

    public static Drawable decodeNotificationTypeIntoResource(Context c, String notice_type) {
        String notice_item = "notice_item";
        int _id;
        Drawable drw = null;
        // Matching ignores case. An unknown type keeps the plain notice_item name, and VipEnded
        // shares the _tech icon with tech. A null notice_type throws.
        if (notice_type.equalsIgnoreCase("PhotoCommented") || notice_type.equalsIgnoreCase("PhotoRejected")) {
            notice_item += "_comments";
        } else if (notice_type.equalsIgnoreCase("support") || notice_type.equalsIgnoreCase("SupportRequested") || notice_type.equalsIgnoreCase("SupportReported")) {
            notice_item += "_support";
        } else if (notice_type.equalsIgnoreCase("AppReported")) {
            notice_item += "_apps";
        } else if (notice_type.equalsIgnoreCase("tech")) {
            notice_item += "_tech";
        } else if (notice_type.equalsIgnoreCase("NewsAnnounced")) {
            notice_item += "_news";
        } else if (notice_type.equalsIgnoreCase("AdvertAnnounced") || notice_type.equalsIgnoreCase("EventHappened")) {
            notice_item += "_actions";
        } else if (notice_type.equalsIgnoreCase("VipEnded")) {
            notice_item += "_tech";
        }
        // getIdentifier returns 0 when no drawable has that name. getDrawable then throws
        // NotFoundException, and the method returns null.
        _id = c.getResources().getIdentifier(notice_item, "drawable", c.getApplicationInfo().packageName);
        try {
            drw = c.getResources().getDrawable(_id);
        } catch (Resources.NotFoundException ex) {
            System.out.println(ex);
        }
        return drw;
    }

    /**
     * Обрезаем строку. Нужно это для того, чтобы на экране рисовалась строка не больше,чем длина big_string_length
     *
     * @param s                 - строка, которую обрезаем, если она длинная
     * @param big_string_length - длина строки.
     * @return обрезанная или неизмененная строка s
     */
    public static String ellipsizeString(String s, int big_string_length) {
        // Example: "abcdef" with length 4 gives "a...", which is exactly length characters. A
        // length below 3 still gives "...".
        if (s != null && s.length() > big_string_length) {
            s = s.substring(0, Math.max(0, big_string_length - 3));
            s += "...";
        }
        return s;
    }

    /**
     * Отдает ключ метода - часть action до двоеточия
     *
     * @param action - ключ,  по которому отдаем id
     * @return функция возвращает часть action до первого двоеточия или весь action
     */
    public static String extractApiMethodKey(String action) {
        // The cut is at the first colon: "get:1:x" gives "get". A null action throws.
        if (action.contains(":")) {
            return action.substring(0, action.indexOf(":"));
        } else {
            return action;
        }
    }

    /**
     * Возвращает строку, составленную добавлением к action специального суфикса
     * @param action    основной action из итемов меню
     * @param suffix    суфффикс, добавляемый в action
     * @return строку, составленную конкатенацией action и suffix.
     */
    public static String appendActionSuffix(String action, String suffix) {
        // This pairs with extractApiMethodKey: ("get", "x") gives "get:x", whose key is "get"
        // again.
        return action + ":" + suffix;
    }

    /**
     * Пытается извлечь id пользователя из URI интента
     *
     * @param intent - интент с внешней ссылкой
     * @return id пользователя или 0, если его не удалось определить
     */
    public static int guessUserIdFromIntent(Intent intent) {
        LogHelper.i(logTag, "ScreenOpen anketa from external link");
        String uriString = intent.getDataString();
        if (TextUtils.isEmpty(uriString)) {
            LogHelper.w(logTag, "Intent data URI is empty! Finish.");
            return 0;
        }
        LogHelper.d(logTag, uriString);
        Uri uri = Uri.parse(uriString);

        int userId = 0;
        // Two link forms are read. In the first, area=Anketa carries userId. In the second, the
        // path contains access.phtml; there goto wins over oid when oid is present, and "/mb" is
        // removed, so "/mb42" gives 42.
        String parametrArea = uri.getQueryParameter("area");
        try {
            if (parametrArea != null) {
                if (parametrArea.equalsIgnoreCase("Anketa") && uri.getQueryParameter("userId") != null) {
                    userId = Integer.valueOf(uri.getQueryParameter("userId"));
                }
            } else if (uri.getPathSegments().contains("access.phtml")) {
                if (uri.getQueryParameter("oid") != null) {
                    if (uri.getQueryParameter("goto") != null) {
                        userId = Integer.valueOf(uri.getQueryParameter("goto").replace("/mb", ""));
                    } else {
                        userId = Integer.valueOf(uri.getQueryParameter("oid"));
                    }
                } else if (uri.getQueryParameter("userId") != null) {
                    userId = Integer.valueOf(uri.getQueryParameter("userId"));
                }
            }
        } catch (NumberFormatException exception) {
            // Non-numeric or overflowing ids end here and leave userId at 0.
            LogHelper.e(MambaUtils.logTag, exception.toString());
        }
        return userId;
    }

    public static String getUuid(Context context) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            if (pm != null) {
                packageInfo = pm.getPackageInfo(packageName, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.e(logTag, "Can't get PackageInfo;", e);
        }

        StringBuilder settings = new StringBuilder();
        // The layout is android|brand|model|release|versionName|versionCode| with a trailing bar.
        // Version fields are left empty without package info, but their bars stay, so field
        // positions never shift.
        settings.append("android").append("|");
        settings.append(Build.BRAND).append("|");
        settings.append(Build.MODEL).append("|");
        settings.append(Build.VERSION.RELEASE).append("|");
        if (packageInfo != null) {
            settings.append(packageInfo.versionName);
        }
        settings.append("|");
        if (packageInfo != null) {
            settings.append(String.valueOf(packageInfo.versionCode));
        }
        settings.append("|");
        String uuid = settings.toString();
        LogHelper.d(logTag, "Uuid: " + uuid);
        return uuid;
    }

    public static String getFormattedDate(Context context, Calendar date) {
        java.text.DateFormat dateFormat;
        final String DATE_FORMAT = "date_format";
        // The system date_format setting is used when present. An empty or invalid pattern falls
        // back to the locale's medium date format.
        String strDateFormat = Settings.System.getString(context.getContentResolver(), DATE_FORMAT);
        if (TextUtils.isEmpty(strDateFormat)) {
            dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
        } else {
            try {
                dateFormat = new SimpleDateFormat(strDateFormat);
            } catch (IllegalArgumentException e) {
                LogHelper.d("getFormattedDate", "Got " + e.toString());
                dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
            }
        }
        return dateFormat.format(date.getTime());
    }
}
