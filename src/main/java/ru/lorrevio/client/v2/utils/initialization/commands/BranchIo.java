/*
 * Starts a Branch session for the launching activity and passes the intent's data URI along with
 * it. On success the referring parameters are checked for "linkId", which is written to settings.
 * On error only the message is logged.
 */
package ru.lorrevio.client.v2.utils.initialization.commands;

import android.app.Activity;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.domain.initialization.InitializationCommand;

public final class BranchIo implements InitializationCommand {

    protected final String TAG = BranchIo.class.getSimpleName();

    @Override
    public void execute(Activity activity) {
        Branch branch = Branch.getInstance();
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    saveLinkId(referringParams);
                } else {
                    LogHelper.e(TAG, error.getMessage());
                }
            }
        }, activity.getIntent().getData(), activity);
    }

    private void saveLinkId(JSONObject jsonObject) {
        // Without this check a missing key would not reach settings; when present, the value is
        // set and applyUpdates is called after the setter.
        if(jsonObject.has("linkId")) {
            SettingsManager settings = MambaApplication.getSettings();
            settings.setInstallLinkId(jsonObject.optString("linkId"));
            settings.applyUpdates();
        }
    }
}
