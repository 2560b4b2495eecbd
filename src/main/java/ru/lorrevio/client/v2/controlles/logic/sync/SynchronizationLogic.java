package ru.lorrevio.client.v2.controlles.logic.sync;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.MambaUtils;
import ru.lorrevio.client.util.SettingsManager;

/**
 * Decides whether a sync is due by comparing a freshly generated token with the one a subclass
 * stored.
 */
public abstract class SynchronizationLogic {

    protected SettingsManager mSettingsManager;

    public SynchronizationLogic(){
        mSettingsManager = MambaApplication.getSettings();
    }

    /**
     * Сгенерить новый токен (из праметров) и сравнить со старым сохраненным.
     * Если они совпадают то синхронизацию делать не требуется так как с последней синхронизации
     * ничего не изменилось, если нет то сохраняет новый токен и возвращает true
     * @return boolean
     */
    public boolean isNeedSynchronization(){
        // When offline, no sync is needed and the saved token is left unchanged.
        if(!MambaUtils.isNetworkConnected(MambaApplication.getContext())){
            return false;
        }

        SynchronizationToken recentToken = getRecentToken();
        String lastSavedToken = getLastToken();

        //Если раньше не сохранялось и стоит на принудительную синхронизацию
        if(null == lastSavedToken){
            setSynchronizationToken(recentToken);
            return true;
        }else{
            SynchronizationToken oldToken = SynchronizationToken.deserializeToken(lastSavedToken);
            // Same user and language within two hours of the saved timestamp means skip. The saved
            // token keeps its old timestamp, so the window is not extended.
            if(oldToken.isFreshAndEquals(recentToken)){
                return false;
            }
            // The token is stored before returning true, so the next check compares against this
            // moment.
            setSynchronizationToken(recentToken);
            return true;
        }

    }

    public abstract void resetSynchronizationToken();

    protected abstract String getLastToken();

    protected abstract void setSynchronizationToken(SynchronizationToken token);

    protected SynchronizationToken getRecentToken() {
        return SynchronizationToken.generate(mSettingsManager.getUserID());
    }

}
