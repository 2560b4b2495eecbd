/*
 * Static helpers for Android UI work: starting activities and the store page, sizing grids,
 * turning theme attributes into dimensions, colors and drawables, showing and hiding the keyboard,
 * building snackbars, and changing whole view trees. The class keeps no mutable state; the only
 * field is the log tag. Some calls feed into others: openGooglePlay launches through
 * startActivitySafely, the shorter snackbar overloads pass down to the four-argument one, which
 * takes its action color from getAttributeColor, and both setShadowDrawable variants end in
 * setBackgroundToView.
 */
package ru.lorrevio.client.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.widget.NameWithAgeTextView;

/**
 * Утилиты для удобной работы с Android UI
 */
public final class MambaUiUtils {

    /**
     * Tag for LogHelper messages, taken from the simple class name; getAttributeDrawable uses it.
     */
    public static final String logTag = MambaUiUtils.class.getSimpleName();

    private MambaUiUtils() {
        // Hide util-class default constructor
    }

    /**
     * Пытается запустить активити по интенту
     *
     * @param context теущий контекст
     * @param intent  интент с данными
     * @return true, если активити удалось запустить
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        // Every Exception from startActivity is caught and dropped, a missing handler for example,
        // so the caller learns only whether the launch succeeded.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Counts how many items of wishItemWidth fit into contentWidth with horizontalSpacing between
     * them. One spacing is added to the content because n items need only n-1 gaps. Example:
     * content 1000, spacing 20, item 300 gives 1020/320 = 3. A non-positive item width gives 2. A
     * result of 0 is raised to 1, for example content 100 with item 300 gives 120/320 = 0.
     */
    public static int determineGridColumnCount(int wishItemWidth, int horizontalSpacing, int contentWidth) {
        int gridColumnCount;
        if (wishItemWidth > 0) {
            gridColumnCount = (contentWidth + horizontalSpacing) / (wishItemWidth + horizontalSpacing);
        } else {
            gridColumnCount = 2; // Default item count
        }
        if (gridColumnCount <= 0) {
            gridColumnCount = 1;
        }
        return gridColumnCount;
    }

    /**
     * The answer comes from a boolean resource, so it follows the resource qualifiers picked for
     * the current configuration.
     */
    public static boolean isSW360(Context context) {
        return context.getResources().getBoolean(R.bool.is_sw360_and_more);
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * True only when the is_land resource is false and is_sw360_and_more is true.
     */
    public static boolean isMiniPhotolineShown(Context context) {
        return !context.getResources().getBoolean(R.bool.is_land) && context.getResources().getBoolean(R.bool.is_sw360_and_more);
    }

    /**
     * Скрывает виртиальную клавиатуру на экране
     *
     * @param activity {@link Activity}
     */
    public static void hideSoftKeyboard(Activity activity) {
        // A window token is needed to hide the keyboard, so nothing happens when no view in the
        // activity has focus.
        if (activity.getCurrentFocus() != null) {
            hideSoftKeyboard(activity, activity.getCurrentFocus().getWindowToken());
        }
    }

    public static void hideSoftKeyboard(Context context, IBinder windowToken) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * The activity must have a support action bar, because the result is used without a null
     * check. Custom view display is switched on before the name view is set.
     */
    public static void showUserNameAtActionBar(AppCompatActivity activity, String name, int age) {
        ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setCustomView(createNameWithAgeTextView(activity, name, age));
    }

    /**
     * Builds an 18sp, vertically centered label that fills its parent and uses the ActionBarText
     * color; name and age are set last.
     */
    public static NameWithAgeTextView createNameWithAgeTextView(Context context, String name, int age) {
        NameWithAgeTextView textView = new NameWithAgeTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(context.getResources().getColor(R.color.ActionBarText));
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setNameAndAge(name, age);
        return textView;
    }


    /**
     * A null root view or an id that is not found is ignored without any error.
     */
    public static void setVisibility(View v, int viewId, int visibility) {
        if (v == null) {
            return;
        }
        final View targetView = v.findViewById(viewId);
        if (targetView != null) {
            targetView.setVisibility(visibility);
        }
    }


    /**
     * Resolves the theme attribute, following references, to a resource id and returns that
     * dimension in pixels. -1 means the resolved id did not name a dimension resource.
     */
    public static float getAttributeDimension(Context context, int attribute) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(attribute, outValue, true);
        int dimensionId = outValue.resourceId;
        try {
            return context.getResources().getDimension(dimensionId);
        } catch (Resources.NotFoundException ex){
            return -1;
        }
    }

    /**
     * If the resolved id is not found, the color falls back to R.color.default_snackbar. The
     * snackbar builders use this for action text.
     */
    public static int getAttributeColor(Context context, int attribute) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(attribute, outValue, true);
        int colorId = outValue.resourceId;
        try {
            return context.getResources().getColor(colorId);
        } catch (Resources.NotFoundException ex){
            return context.getResources().getColor(R.color.default_snackbar);
        }
    }

    /**
     * Returns null and logs the id when the resolved id names no drawable.
     */
    @Nullable
    public static Drawable getAttributeDrawable(Context context, int attribute) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(attribute, outValue, true);
        int drawableId = outValue.resourceId;
        Drawable drawable = null;
        try {
            drawable = context.getResources().getDrawable(drawableId);
        } catch (Resources.NotFoundException e) {
            LogHelper.e(logTag, "Not found drawable resource by id: " + drawableId + ", exception: " + e);
        }
        return drawable;
    }

    /**
     * Возвращает дравабл "подсвеченной" кнопки
     *
     * @return полученный дравабл
     */
    public static Drawable getHighlightDrawable(Context context, int colorId) {
        // colorId is passed to ColorStateList.valueOf as the ripple color value itself. The ripple
        // has no mask and sits over a white content layer.
        Drawable normalDrawable = new ColorDrawable(context.getResources().getColor(android.R.color.white));

        return new RippleDrawable(ColorStateList.valueOf(colorId), null, normalDrawable);
    }

    /**
     * Устанавливает изображение как фоновое
     *
     * @param res             ресурсы приложения
     * @param targetView      куда устанавливать
     * @param drawableShadowId id изображения
     */
    public static void setShadowDrawable(Resources res, View targetView, int drawableShadowId) {
        // Returns without doing anything when res or targetView is null. The decoded bitmap
        // repeats only along the x axis.
        if (res == null || targetView == null) return;
        Bitmap backgroundImage = BitmapFactory.decodeResource(res, drawableShadowId);
        BitmapDrawable backgroundDrawable = new BitmapDrawable(res, backgroundImage);
        backgroundDrawable.setAntiAlias(true);
        backgroundDrawable.setTileModeX(Shader.TileMode.REPEAT);
        setBackgroundToView(targetView, backgroundDrawable);
    }

    /**
     * Same setup as the resource variant, but with a drawable the caller supplies; only targetView
     * is checked for null.
     */
    public static void setShadowDrawable(BitmapDrawable backgroundDrawable, View targetView) {
        if (targetView == null) return;
        backgroundDrawable.setAntiAlias(true);
        backgroundDrawable.setTileModeX(Shader.TileMode.REPEAT);
        setBackgroundToView(targetView, backgroundDrawable);
    }

    /**
     * Делает дочерние view контейнера кликабельными или некликабельными
     *
     * @param clickable флаг кликабельности
     * @param container контейнер, view которого нужно сделать кликабельными или некликабельными
     */
    public static void setViewClickable(boolean clickable, ViewGroup container) {
        // Changes direct children only; deeper descendants keep their clickable state, unlike in
        // setViewEnabledRecursive.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * Делает view и все вложенные в него view доступными или недоступными рекурсивно
     *
     * @param clickable флаг доступности
     * @param v         view которое нужно сделать доступным или недоступным
     */
    public static void setViewEnabledRecursive(boolean clickable, View v) {
        // Depth-first: each view is set before its children, and the whole subtree gets the same
        // flag.
        v.setEnabled(clickable);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                setViewEnabledRecursive(clickable, ((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * Returns the DATA column of the first row for the URI, or null when the query has no rows.
     * The finally block closes the cursor even on the early return. getColumnIndexOrThrow throws
     * if the result lacks the DATA column.
     */
    public static String convertImageUriToPath(Uri imageUri, Context context) {
        Cursor cursor = null;
        try {

            String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION};
            cursor = context.getContentResolver().query(imageUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public static void openGooglePlay(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(String.format("market://details?id=%s", packageName)));
        if (IntentUtils.isIntentAvailable(context, intent)) {
            startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", packageName)));
            if (IntentUtils.isIntentAvailable(context, intent)) {
                startActivitySafely(context, intent);
            } else {
                Toast.makeText(context, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both setShadowDrawable variants apply their backgrounds here.
     */
    public static void setBackgroundToView(View targetView, Drawable backgroundDrawable) {
        targetView.setBackground(backgroundDrawable);
    }

    /**
     * A null activity also counts as finished, so callers can skip UI work with a single check.
     */
    public static boolean isActivityFinished(Activity activity){
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    public static void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling it while the keyboard is already
        // open may close it instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void showSoftKeyboardDialog(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard for this particular view with the implicit flag; unlike
        // showSoftKeyboard, it does not toggle.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static Snackbar createSnackBar(View view, String message){
        // Defaults to no OK action.
        return createSnackBar(view, message, false);
    }

    public static Snackbar createSnackBar(View view, String message, boolean hasOkAction){
        // Defaults to Snackbar.LENGTH_LONG.
        return createSnackBar(view, message, hasOkAction, Snackbar.LENGTH_LONG);
    }

    public static Snackbar createSnackBar(View view, String message, boolean hasOkAction, int duration){
        // duration goes straight to Snackbar.make. The shorter overloads pass
        // Snackbar.LENGTH_LONG. The line limit is raised so long messages are not cut.
        Snackbar snackbar = Snackbar.make(view, message, duration);
        ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(Integer.MAX_VALUE);
        // The OK action only dismisses the snackbar; its text color comes from the
        // refControlActivatedColor theme attribute.
        if(hasOkAction){
            snackbar.setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            }).setActionTextColor(MambaUiUtils.getAttributeColor(view.getContext(), R.attr.refControlActivatedColor));
        }
        return snackbar;
    }

    /**
     * The action text and listener come from the caller, and no dismiss is added, so the listener
     * decides what happens. Max lines are raised as in the other builder.
     */
    public static Snackbar createSnackBar(View view, String message, String okActionText, View.OnClickListener onActionClickListener, int duration){
        Snackbar snackbar = Snackbar.make(view, message, duration);
        ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(Integer.MAX_VALUE);
        snackbar.setAction(okActionText, onActionClickListener)
                .setActionTextColor(MambaUiUtils.getAttributeColor(view.getContext(), R.attr.refControlActivatedColor));
        return snackbar;
    }

    /**
     * The listener removes itself before running the runnable, so the runnable runs once, on the
     * next global layout pass. Without the removal it would run on every layout. The observer is
     * fetched again inside the callback because the view's observer can change after attachment.
     */
    public static void doAfterLayout(final View view, final Runnable runnable){
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        };

        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
