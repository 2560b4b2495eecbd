/*
 * Turns a Profile's name, about-me block and question groups into small key/value Pair objects and
 * lists of them for display, and shows complaint dialogs. The getters build fresh Pairs from the
 * Profile passed in, returning null or an empty string when the needed block, group or question is
 * missing, and log some of those misses through LogHelper. Question groups are looked up by one of
 * the three group-code constants, and getQuestionGroupItemsAndInsert builds its result on
 * getQuestionGroupItems. The self-profile and stored-avatar checks read the current user's
 * settings from MambaApplication. Both complaint dialogs are shown through the activity's support
 * FragmentManager under the same tag, and obtainComplaint turns a chosen dialog payload into a
 * Complaint.
 */
package ru.lorrevio.client.v2.view.profile;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.model.question.IProfileQuestion;
import ru.lorrevio.client.model.question.IProfileQuestionGroup;
import ru.lorrevio.client.model.response.v5.Complaint;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.network.api.data.IComplaintCause;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;
import ru.lorrevio.client.v2.view.support.utility.StringUtility;

/**
 * Helper class for wrapping Profile's data to more convenient and human-readable structures or models.
 * <p/>
 * For example, {@link Profile} contains a bunch of data fields in different sections. So this class will help to make
 * convenient sections by rebuilding and collecting a different smaller bunches of data fields.
 */
public class ProfileUtils
{
    /**
     * Tag for logs
     */
    protected static final String TAG = "ProfileUtils";

    /**
     * Default dialog tag for all alert-dialogs in this class
     */
    public static final String DEFAULT_DIALOG_TAG = "default_dialog_tag";

    /**
     * Defines a group code for <b>USER FAMILIARITY</b> questions from {@link Profile}
     */
    public static final String QUESTION_GROUP_FAMILIARITY = "familiarity";

    /**
     * Defines a group code for <b>USER TYPE</b> questions from {@link Profile}
     */
    public static final String QUESTION_GROUP_TIPAGE = "type";

    /**
     * Defines a group code for <b>SEXUAL INTERESTS</b> questions from {@link Profile}
     */
    public static final String QUESTION_GROUP_SEXUAL = "favour";

    /**
     * Source-retained, so it only lets lint check that a String argument is one of the three group
     * codes; nothing of it remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({QUESTION_GROUP_FAMILIARITY, QUESTION_GROUP_TIPAGE, QUESTION_GROUP_SEXUAL})
    public @interface QuestionGroup
    {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface QuestionGroupField
    {
    }

    /**
     * Plain holder whose fields are set directly by the enclosing class's methods; it has no
     * setters and no constructor with arguments, so code outside this package and its subclasses
     * can only read it.
     */
    static public class Pair<Key, Value>
    {
        protected Key mKey;
        protected Value mValue;

        /**
         * Adds the ': ' separator only when both sides have non-empty text, and drops a null or
         * empty side: key 'Age' with value '25' gives 'Age: 25', a null key gives '25', and both
         * missing give ''.
         */
        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            boolean isNameExists = false;
            if (mKey != null && !TextUtils.isEmpty(mKey.toString())) {
                isNameExists = true;
                builder.append(mKey.toString());
            }

            if (mValue != null && !TextUtils.isEmpty(mValue.toString())) {
                if (isNameExists) {
                    builder.append(": ");
                }
                builder.append(mValue.toString());
            }

            return builder.toString();
        }

        public Key getKey()
        {
            return mKey;
        }

        public Value getValue()
        {
            return mValue;
        }
    }

    /**
     * Splits the name at the position StringUtility.indexOf reports for the
     * whitespace-or-underscore pattern, dropping the separator itself: a match at index 4 in
     * 'Anna_Lee' gives key 'Anna' and value 'Lee'. With no match (-1), the whole name becomes the
     * key and the value stays null.
     */
    @NonNull
    public static Pair<String, String> getFirstLastNames(@NonNull Profile profile)
    {
        Pair<String, String> value = new Pair<String, String>();
        String name = profile.getName();
        int firstWS = StringUtility.indexOf(name, "[\\s_]");
        if (firstWS != -1) {
            value.mKey = name.substring(0, firstWS);
            value.mValue = name.substring(firstWS + 1);
        } else {
            value.mKey = name;
        }

        return value;
    }

    /**
     * An id of 0 counts as the current user, so callers may pass 0 to mean self; any other id is
     * compared with the stored user id.
     */
    public static boolean isSelfProfile(int profileId)
    {
        if (profileId == 0) {
            return true;
        }

        return (profileId == MambaApplication.getSettings().getUserID());
    }

    @Nullable
    public static String getName(@NonNull Profile profile)
    {
        return profile.getName();
    }

    /**
     * Returns a pair of the greeting text with its error message and a flag whether the greeting block has an error.
     * If profile has no greeting, then the null will be returned.
     */
    @Nullable
    public static Pair<String[], Boolean> getGreeting(@NonNull Profile profile)
    {
        Profile.AboutMeBlock block = profile.getAboutmeBlock();

        // A missing block and an empty field list both return null, so callers can tell them apart
        // only from the log.
        if (block == null || block.getFields() == null) {
            LogHelper.e(TAG, "Unable to find block 'aboutme' in Profile !");
            return null;
        }

        if (block.getFields().isEmpty()) {
            LogHelper.e(TAG, "Block 'aboutme' has no fields in Profile !");
            return null;
        }

        // Only the first field of the block is used: index 0 of the array holds that field's value
        // and index 1 the block's error text.
        Pair<String[], Boolean> greeting = new Pair();

        greeting.mKey = new String[]{
                block.getFields().get(0).getValue(),
                block.getError()
        };

        greeting.mValue = block.hasError();

        return greeting;
    }

    public static boolean isMyContact(@NonNull Profile profile) {
        return profile.isMyContact();
    }

    /**
     * Checks whether profile has a photo or not.
     */
    public static boolean hasDefaultPhoto(@NonNull Profile profile)
    {
        // Only the presence of a photo object is checked, not its contents.
        return (profile.getPhoto() != null);
    }

    /**
     * Returns the group's error text, or null when the profile has no group for that code.
     */
    @Nullable
    public static String getQuestionGroupError(@NonNull Profile profile, @QuestionGroup String groupType)
    {
        IProfileQuestionGroup group = profile.getQuestionGroupByType(groupType);
        if (group != null) {
            return group.getError();
        }

        return null;
    }

    /**
     * Looks up one named question inside the group. A missing group or question list returns null
     * without logging, while a missing question is logged first. A null or empty answer becomes
     * '', so a returned Pair never has a null value.
     */
    @Nullable
    public static Pair<String, String> getQuestionGroupDetails(@NonNull Profile profile, @QuestionGroup String groupType,
            @QuestionGroupField String fieldName)
    {
        IProfileQuestionGroup questions = profile.getQuestionGroupByType(groupType);

        if (questions == null || questions.getQuestions() == null) {
            return null;
        }

        IProfileQuestion field = questions.getQuestion(fieldName);

        if (field == null) {
            LogHelper.e(TAG, "Field 'details' in question group '" + groupType + "' not found in Profile !");
            return null;
        }

        Pair<String, String> subtitle = new Pair<String, String>();

        subtitle.mKey = field.getName();
        subtitle.mValue = (!TextUtils.isEmpty(field.getValue())) ? field.getValue() : "";

        LogHelper.v(TAG, "Details: " + subtitle.toString());

        return subtitle;
    }

    /**
     * Same as the three-argument form, with no exclusions.
     */
    @Nullable
    public static Pair<String, List<Pair<String, String>>> getQuestionGroupItems(@NonNull Profile profile,
            @QuestionGroup String questionGroupName)
    {
        return getQuestionGroupItems(profile, questionGroupName, null);
    }

    /**
     * Keys the result by the group name and holds one name/answer Pair per question, in group
     * order, skipping questions whose key is in excludedPropertiesKeys. A missing or empty group
     * returns null, but if every question is excluded the result is a Pair with an empty list.
     */
    @Nullable
    public static Pair<String, List<Pair<String, String>>> getQuestionGroupItems(@NonNull Profile profile,
            @QuestionGroup String questionGroupName, @Nullable List<String> excludedPropertiesKeys)
    {
        IProfileQuestionGroup group = profile.getQuestionGroupByType(questionGroupName);

        if (group == null || group.getQuestions() == null || group.getQuestions().isEmpty()) {
            return null;
        }

        Pair<String, List<Pair<String, String>>> questions = new Pair<String, List<Pair<String, String>>>();

        questions.mKey = group.getName();
        questions.mValue = new ArrayList<Pair<String, String>>();

        for (IProfileQuestion question : group.getQuestions()) {
            if (excludedPropertiesKeys != null && excludedPropertiesKeys.contains(question.getKey())) {
                continue;
            }
            Pair<String, String> subtitle = new Pair<String, String>();

            subtitle.mKey = question.getName();
            subtitle.mValue = question.getValue();

            // A question without a single answer falls back to its multiple answers, joined
            // through StringUtility.join with '; ' as separator.
            if (TextUtils.isEmpty(question.getValue())) {
                subtitle.mValue = StringUtility.join(question.getValues(), "; ").toString();
            }

            LogHelper.v(TAG, "Question group item: " + subtitle.toString());

            questions.mValue.add(subtitle);
        }

        return questions;
    }

    /**
     * Reads the 'target' question from the familiarity group and joins its name and values with ',
     * ' through StringUtility.join. A missing group, question list or question yields '' rather
     * than null.
     */
    @NonNull
    public static String getLookForAims(@NonNull Profile profile)
    {
        IProfileQuestionGroup lookFor = profile.getQuestionGroupByType(ProfileUtils.QUESTION_GROUP_FAMILIARITY);

        if (lookFor == null || lookFor.getQuestions() == null) {
            return "";
        }

        IProfileQuestion aims = lookFor.getQuestion("target");

        if (aims == null) {
            LogHelper.e(TAG, "Field 'aims' in question group 'lookfor' not found in Profile!");
            return "";
        }

        StringBuilder response = StringUtility.join(aims.getName(), aims.getValues(), ", ");
        LogHelper.v(TAG, "Lookfor aims: " + response.toString());

        return response.toString();
    }

    /**
     * Same as the four-argument form, with no exclusions.
     */
    public static Pair<String, List<Pair<String, String>>> getQuestionGroupItemsAndInsert(@NonNull Profile profile,
            @QuestionGroup String questionGroupName, @Nullable Pair<String, String> insertedPair)
    {
        return getQuestionGroupItemsAndInsert(profile, questionGroupName, null, insertedPair);
    }

    public static Pair<String, List<Pair<String, String>>> getQuestionGroupItemsAndInsert(@NonNull Profile profile,
            @QuestionGroup String questionGroupName, @Nullable List<String> excludedPropertiesKeys,
            @Nullable Pair<String, String> insertedPair)
    {
        Pair<String, List<Pair<String, String>>> feedbacks
                = getQuestionGroupItems(profile, questionGroupName, excludedPropertiesKeys);

        if (feedbacks != null) {
            List<Pair<String, String>> items = feedbacks.getValue();
            // Appends insertedPair when there are at most two items, and otherwise inserts it at
            // index 2: with five items it becomes the third and the old third moves to index 3,
            // while with two items appending also makes it the third.
            if (items.isEmpty()) {
                items.add(insertedPair);
            } else if (items.size() <= 2) {
                items.add(insertedPair);
            } else {
                items.add(2, insertedPair);
            }
        } else {
            // When the group is missing or empty, a new section is built with the type-section
            // title from resources and insertedPair as its only item, so this method never returns
            // null.
            feedbacks = new Pair<>();
            feedbacks.mKey = MambaApplication.getContext().getResources()
                    .getString(R.string.profile_material_tipage_title);
            feedbacks.mValue = new ArrayList<>();
            feedbacks.mValue.add(insertedPair);
        }

        return feedbacks;
    }

    /**
     * Pairs the localized zodiac label with the name the profile reports for its zodiac sign.
     */
    public static Pair<String, String> getZodiacItem(@NonNull Resources resources, @NonNull Profile profile)
    {
        Pair<String, String> item = new Pair<String, String>();
        item.mKey = resources.getString(R.string.profile_material_zodiac_item);
        item.mValue = profile.getZodiacName();

        return item;
    }

    /**
     * Checks whether the current user has a stored avatar or not.
     */
    public static boolean hasDefaultPhoto()
    {
        // Requires both the stored flag and a non-empty avatar URL; either one alone gives false.
        SettingsManager settings = MambaApplication.getSettings();
        String defaultUrl = settings.getCurrentUserAvatar();
        boolean hasPhoto = settings.isCurrentUserAvatarStored();
        return (hasPhoto && !TextUtils.isEmpty(defaultUrl));
    }

    /**
     * Shows a fixed list of five reason strings. The complain button gets the caller's listener,
     * which receives the raw click with no mapping to a reason here, while cancel has no listener.
     * Both buttons use the theme's activated-control color.
     */
    public static void showComplainDialog(@NonNull FragmentActivity activity,
            @Nullable View.OnClickListener listener)
    {
        @ColorInt int color = MambaUiUtils.getAttributeColor(activity, R.attr.refControlActivatedColor);
        AlertDialog.Builder complainBuilder = new AlertDialog.Builder(activity, 2);
        complainBuilder.setTitle(R.string.profile_material_complain_dialog_title);
        complainBuilder.setListItems(new int[]{
                R.string.profile_material_complain_dialog_reason_first,
                R.string.profile_material_complain_dialog_reason_second,
                R.string.profile_material_complain_dialog_reason_third,
                R.string.profile_material_complain_dialog_reason_fourth,
                R.string.profile_material_complain_dialog_reason_fifth
        });
        complainBuilder.setLeftButton(R.string.button_complain, listener, color);
        complainBuilder.setRightButton(R.string.button_cancel, null, color);

        FragmentManager fm = activity.getSupportFragmentManager();
        complainBuilder.build().show(fm, DEFAULT_DIALOG_TAG);
    }


    /**
     * Callback for the cause-list overload of showComplainDialog, handed the cause the user
     * picked.
     */
    public interface OnComplaintSelectedListener
    {
        void onComplaintSelected(IComplaintCause cause);
    }

    /**
     * Lists the causes' messages in the same order as causes, and the click handler depends on
     * that order: the chosen row index is used directly as an index into causes.
     */
    public static void showComplainDialog(@NonNull FragmentActivity activity, final List<IComplaintCause> causes,
            @Nullable final OnComplaintSelectedListener complaintListener)
    {
        @ColorInt int color = MambaUiUtils.getAttributeColor(activity, R.attr.refControlActivatedColor);

        List<String> causeStrings = new ArrayList<>();
        for (IComplaintCause cause : causes) {
            causeStrings.add(cause.getMessage());
        }

        AlertDialog.Builder complainBuilder = new AlertDialog.Builder(activity, 2);
        complainBuilder.setTitle(R.string.profile_material_complain_dialog_title);
        complainBuilder.setListItems(causeStrings);
        complainBuilder.setRightButton(R.string.button_cancel, null, color);
        complainBuilder.setLeftButton(R.string.button_complain, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The dialog passes the selection through the clicked view's tag. A
                        // missing payload, a payload of any type other than 2, or a null listener
                        // makes the click a no-op.
                        AlertDialog.Payload payload = (AlertDialog.Payload) v.getTag();
                        if (payload != null && payload.getType() == 2) {
                            int cause = payload.getIntValue();
                            IComplaintCause complaint = causes.get(cause);
                            if (complaintListener != null) {
                                complaintListener.onComplaintSelected(complaint);
                            }
                        }
                    }
                }, color
        );

        FragmentManager fm = activity.getSupportFragmentManager();
        complainBuilder.build().show(fm, DEFAULT_DIALOG_TAG);
    }

    /**
     * Returns the same stored id that isSelfProfile compares against.
     */
    public static int getSelfProfileId()
    {
        return MambaApplication.getSettings().getUserID();
    }

    public static boolean isIncognitoOn(@NonNull Profile profile) {
        return profile.isIncognitoIsOn();
    }

    public static boolean isIncognitoCanView(@NonNull Profile profile){
        return profile.isIncognitoCanView();
    }

    /**
     * Returns a new profile {@link Complaint}, built from the payload of the complain alert dialog.
     *
     * @param complaintData data which passed into an alert dialog
     * @param profileId     id of profile, which will be complained
     * @return complain object
     *
     * @see AlertDialog
     */
    @NonNull
    public static Complaint obtainComplaint(@NonNull AlertDialog.Payload complaintData, int profileId)
    {
        Complaint complaint = new Complaint();
        // Dialog rows are zero-based while cause codes start at 1, so row index 0 becomes cause 1
        // and index 4 becomes cause 5; the entity is the profile id and the kind is ANKETA.
        complaint.cause = complaintData.getIntValue() + 1;
        complaint.entityId = profileId;
        complaint.kind = Complaint.Kind.ANKETA.toString();
        complaint.text = complaintData.getStringValue();
        return complaint;
    }

}
