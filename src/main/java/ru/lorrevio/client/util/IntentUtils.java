/*
 * Builds and starts Android intents: an availability check, a geo: map intent, a profile-screen
 * intent, launch-or-browse for promo banners, a plain view-link intent, and PendingIntent flags
 * chosen by platform version. openBanner falls back to openLink; the other methods do not call
 * each other.
 */
package ru.lorrevio.client.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import ru.lorrevio.client.v2.view.profile.ProfileActivityStub;

public class IntentUtils {

    public static final String logTag = IntentUtils.class.getSimpleName();

    /**
     * Check is intent runnable on device
     * @param context Application context
     * @param intent Checked intent
     * @return Is intent can be runned
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY, meaning one
        // that accepts the default category that startActivity requires.
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Builds a geo: URI centred on the point, repeats the coordinates as the query with an
     * optional label in parentheses, and adds a zoom only when zoom is non-null. For example,
     * 55.75, 37.62, "Cafe (A)" and 15 give geo:55.75,37.62?q=55.75,37.62(Cafe%20%28A%29)&z=15.
     */
    public static Intent newMapsIntent(double latitude, double longitude, String text, Integer zoom) {
        StringBuilder builder = new StringBuilder();
        builder.append("geo:");
        builder.append(latitude);
        builder.append(',');
        builder.append(longitude);
        builder.append("?q=");
        builder.append(latitude);
        builder.append(',');
        builder.append(longitude);
        if (!TextUtils.isEmpty(text)) {
            builder.append("(");
            // Uri.encode leaves parentheses unescaped, so they are replaced by hand; otherwise a
            // parenthesis inside the label would end the label early.
            builder.append(Uri.encode(text).replace("(", "%28").replace(")", "%29"));
            builder.append(")");
        }
        if (zoom != null) {
            builder.append("&z=");
            builder.append(zoom);
        }

        Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()));
        // Marks the activity to be cleared when its task is reset.
        mapsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return mapsIntent;
    }

    /**
     * Uses FLAG_ACTIVITY_CLEAR_TOP as the default flag mode.
     */
    public static Intent openAlienProfileIntent(Context context, int userId, int hitPlace) {
        return openAlienProfileIntent(context, userId, hitPlace, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static Intent openAlienProfileIntent(Context context, int userId, int hitPlace, int flagMode) {

        Intent intent = ProfileActivityStub.getIntent(context, userId);
        intent.putExtra("EXTRA_HIT_PLACE_CODE", hitPlace);
        // setFlags replaces any flags already set on the intent returned by ProfileActivityStub
        // rather than adding to them.
        intent.setFlags(flagMode);
        return intent;
    }

    public static void openBanner(Activity activity, String packageName, String url) {
        // Launches the installed app for packageName when it has a launch intent; otherwise the
        // url is opened.
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        Intent intent = launchIntent == null? openLink(url): launchIntent;

        try {
            activity.startActivity(intent);
        } catch(ActivityNotFoundException e) {
            LogHelper.e(logTag, "Promo click", e);
            activity.startActivity(openLink(url));
        }
    }

    /**
     * Returns a plain ACTION_VIEW intent for the url without checking that any app can handle it.
     */
    public static Intent openLink(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        return intent;
    }

    public static int getFlagUpdateCurrent() {
        // From Android 12 (S) a PendingIntent must declare mutability, so older versions get the
        // plain flag.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    public static int getFlagCancelCurrent() {
        // Same pattern: FLAG_MUTABLE | FLAG_CANCEL_CURRENT on Android 12 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;
    }

    public static int getFlagOneShot() {
        // Unlike the two above, this one is immutable.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_ONE_SHOT;
    }

}
