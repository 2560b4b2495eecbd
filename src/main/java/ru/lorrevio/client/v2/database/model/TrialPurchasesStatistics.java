/*
 * Keeps, per profile and per version string, three int limits for the one-coin, two-coin and
 * trial-VIP dialogs. The profile id and version are final. The limits are mutable through setters
 * that accept any int, with no range check. toString prints all five fields for logging.
 */
package ru.lorrevio.client.v2.database.model;

public class TrialPurchasesStatistics {

    public int mOneCoinDialogLimit;
    public int mTwoCoinsDialogLimit;
    public int mTrialVipDialogLimit;
    public final int mAnketaId;
    public final String mVersion;

    public TrialPurchasesStatistics(int anketaId, String version) {
        // Supplies the default limits in constructor order, so new TrialPurchasesStatistics(7,
        // "v") yields one-coin 4, two-coin 2 and trial-VIP 2.
        this(anketaId, version, 4, 2, 2);
    }

    /**
     * Arguments map one-to-one onto the fields. The limits are stored as given, so zero or
     * negative values are kept.
     */
    public TrialPurchasesStatistics(int anketaId, String version, int oneCoinDialogLimit,
                                    int twoCoinsDialogLimit, int trialVipDialogLimit) {
        this.mAnketaId = anketaId;
        this.mVersion = version;
        this.mOneCoinDialogLimit = oneCoinDialogLimit;
        this.mTwoCoinsDialogLimit = twoCoinsDialogLimit;
        this.mTrialVipDialogLimit = trialVipDialogLimit;
    }

    public int getOneCoinDialogLimit() {
        return mOneCoinDialogLimit;
    }

    public void setOneCoinDialogLimit(int oneCoinDialogLimit) {
        this.mOneCoinDialogLimit = oneCoinDialogLimit;
    }

    public int getTwoCoinsDialogLimit() {
        return mTwoCoinsDialogLimit;
    }

    public void setTwoCoinsDialogLimit(int twoCoinsDialogLimit) {
        this.mTwoCoinsDialogLimit = twoCoinsDialogLimit;
    }

    public int getTrialVipDialogLimit() {
        return mTrialVipDialogLimit;
    }

    public void setTrialVipDialogLimit(int trialVipDialogLimit) {
        this.mTrialVipDialogLimit = trialVipDialogLimit;
    }

    public int getAnketaId() {
        return mAnketaId;
    }

    public String getVersion() {
        return mVersion;
    }

    @Override
    public String toString() {
        // Wraps the version in single quotes so an empty or space-padded version stays visible in
        // the output.
        return "TrialPurchasesStatistics{" +
                "mAnketaId=" + mAnketaId +
                ", mVersion='" + mVersion + '\'' +
                ", mOneCoinDialogLimit=" + mOneCoinDialogLimit +
                ", mTwoCoinsDialogLimit=" + mTwoCoinsDialogLimit +
                ", mTrialVipDialogLimit=" + mTrialVipDialogLimit +
                '}';
    }
}
