package ru.lorrevio.client.v2.view.mediators;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.lorrevio.client.ui.activity.MambaActivity;
import ru.lorrevio.client.v2.event.EventMediator;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

/**
 * Каркас медиатора на который вынесена стандартная логика взаимодействия
 * медиатора с активити/фрагментом.
 *
 */
public abstract class ViewMediator<ViewClass> extends EventMediator {

    /**
     * All three start true so a mediator not yet bound counts as destroyed, stopped and paused.
     */
    protected boolean mViewDestroyed = true;
    protected boolean mViewStopped = true;
    protected boolean mViewPaused = true;

    protected Bundle mSavedInstanceState;

    protected ViewClass mView;

    /* DATA INITIALIZATION INTEGRATION
    ---------------------------- */
    // Состояние загрузки/инициализации данных
    public boolean dataInited = false;
    public boolean dataInitFailed = false;
    /**
     * -1 means no error has been recorded, and resetDataState restores it.
     */
    public int dataInitErrorCase = -1;

    // Произошел ли запрос на заполнение данных
    public boolean representRequested = false;
    /**
     * Adapter callbacks do nothing unless this mediator implements Representer.
     */
    public DataPresentAdapter dataPresentAdapter = new DataPresentAdapter() {
        @Override
        public void invalidateInitData() {
            if(!isRepresenter()) return;
            // The state is reset before the new request, so dataInited is false, initData runs
            // again, and the result is presented again once loaded.
            ViewMediator.this.resetDataState();
            requestInitData();
        }

        @Override
        public void onDataInitComplete() {
            if(!isRepresenter()) return;
            ViewMediator.this.completeDataInit();
        }

        @Override
        public void onDataInitError(int errorCase) {
            if(!isRepresenter()) return;
            ViewMediator.this.failDataInit(errorCase);
        }

        @Override
        public boolean isWaitingForDataInit() {
            // Waiting lasts until completion, whether it succeeded or failed.
            return !ViewMediator.this.dataInited;
        }
    };

    /* START INITIALIZATION
    ------------------------------------- */

    /**
     * Метод вызываемый совместно в onFragmentCreate, после установки контекста.
     * Главное чтобы не был установлен статус что фрагмент был уничтожен и все данные необходимые
     * для работы были установлены.
     */
    public void onViewCreated(ViewClass viewClass) {
        writeLog("On view created: " + viewClass);
        writeLog("Execute: onMediatorCreate");

        // The view is bound before onMediatorCreate so it can use mView. Data is requested only
        // after create, so controllers set up there are available to initData.
        mViewDestroyed = false;

        mView = viewClass;
        onMediatorCreate();

        if (isRepresenter()) {
            requestInitData();
        }

        if (isEventsSupported()) {
            subscribeToEvents();
        }
    }

    /* DESTROY CALLBACKS
    ------------------------------------- */

    /**
     * Логика для обработки уничтожения View
     */
    public void onViewDestroyed() {
        writeLog("On view destroyed");

        // mView is already null inside onMediatorDestroy. The data state is reset afterwards, so
        // the next create starts a fresh load.
        mView = null;
        mViewDestroyed = true;

        writeLog("Execute: onMediatorDestroy");
        onMediatorDestroy();
        resetDataState();

        if (isEventsSupported()) {
            unsubscribeFromEvents();
        }
    }

    /**
     * Логика для обработки перехода view в состояние паузы
     */
    public void onViewPaused() {
        writeLog("On view paused");
        mViewPaused = true;

        writeLog("Execute: onMediatorPause");
        onMediatorPause();
    }

    /**
     * Логика для обработки перехода view в состояние запуска
     */
    public void onViewResumed() {
        writeLog("On view resumed");
        mViewPaused = false;

        writeLog("Execute: onMediatorResume");
        onMediatorResume();
    }

    /**
     * Логика для обработки перехода view в состояние запуска
     */
    public void onViewStarted() {
        writeLog("On view started");
        mViewStopped = false;

        writeLog("Execute: onMediatorStart");
        onMediatorStart();

        // Presentation is checked only after onMediatorStart, so data that finished while stopped
        // is shown on the next start.
        if (!isRepresenter()) return;

        checkRepresentRequest();
    }

    /**
     * Логика для обработки перехода view в состояние остановки
     */
    public void onViewStopped() {
        writeLog("On view stopped");
        mViewStopped = true;

        writeLog("Execute: onMediatorStop");
        onMediatorStop();
    }


    /* DATA INITIALIZATION INTEGRATION
    ---------------------------- */

    /**
     * Проверка на заселение данных и вызов запроса от дочернего класса на инициализацию медиаторы
     */
    public final void requestInitData() {
        writeLog("AR: call data init request to child. Data inited before: " + dataInited);
        // Only a completed load is skipped. While a load is still pending, dataInited is false and
        // another call runs initData again.
        if (dataInited) {
            return;
        }

        ((Representer) this).initData(dataPresentAdapter);
    }

    /**
     * Проверка на условия для вызова callback'a для заполения view необходимыми данными.
     * Callback вызываем если:
     * - Данные были проинициализированы
     * - View находится в работе (запущена, не остановлена)
     * - Заполнение данных ещё не запрашивалось
     */
    public final void checkRepresentRequest() {
        writeLog("AR: check represent request complete. View started, data ready, presented before: " + !mViewStopped + ", " + dataInited + ", " + representRequested);
        // Presentation needs loaded data, a started view and no earlier presentation. A load that
        // finishes while stopped is held until onViewStarted.
        if (!dataInited || mViewStopped || representRequested) {
            return;
        }

        writeLog("AR: call represent request to child");

        Representer representer = (Representer) this;
        if (dataInitFailed) {
            representer.representInitError(dataInitErrorCase);
        } else {
            representer.representInitData();
        }

        // The flag is set after the callback, so each load is presented at most once until
        // resetDataState.
        representRequested = true;
    }

    /**
     * Инициализация медиаторы считается выполненой как только завершилась загрузка данных,
     * успешная или с ошибкой.
     */
    public final void completeDataInit() {
        writeLog("AR: on data initialization complete");
        dataInited = true;
        checkRepresentRequest();
    }

    /**
     * При ошибке загрузки данных запоминаем код ошибки и завершаем инициализацию.
     */
    public final void failDataInit(int errorCase) {
        writeLog("AR: on data init error, case=" + errorCase);
        // The error is recorded before completing so checkRepresentRequest takes the error branch.
        dataInitErrorCase = errorCase;
        dataInitFailed = true;
        completeDataInit();
    }


    /* OTHER HELPER METHODS
    ---------------------------- */
    public final void resetDataState() {
        dataInited = false;
        representRequested = false;
        dataInitFailed = false;
        dataInitErrorCase = -1;
    }

    /**
     * Get context of parent Activity for current view (if fragment) or the view itself if it is an activity
     * @return Context Activity context or null if none
     */
    @Nullable
    public Context getActivityContext() {
        Context context = null;

        if (mView == null) {
            return null;
        }

        // For a fragment, the context is its activity only if that activity is a BaseActivity,
        // otherwise null. Other view types also give null.
        if (BaseFragment.class.isInstance(mView)) {
            context = BaseActivity.class.isInstance(((BaseFragment) mView).getActivity()) ? ((BaseActivity) ((BaseFragment) mView).getActivity()) : null;
        } else if (BaseActivity.class.isInstance(mView)) {
            context = (BaseActivity) mView;
        } else if (MambaActivity.class.isInstance(mView)) {
            context = (MambaActivity) mView;
        }

        return context;
    }


    /* CALLBACKS
    ---------------------------------- */
    /**
     * Метод вызывается после создания view и настроек окружения и логических связей,
     * можно производить подписку на изменения моделей
     */
    public abstract void onMediatorCreate();

    /**
     * Метод вызывается после того как view стало не активным
     * Рекомендуется отписываться от событий
     */
    public abstract void onMediatorDestroy();

    /**
     * Вызывается перед переходом view в стёйт паузы
     */
    public void onMediatorPause() {}

    /**
     * Вызываем очередной раз когда состояние view изменилось на перазапущенное
     */
    public void onMediatorResume() {}

    /**
     * Вызываем когда view переходит в состояние работы
     */
    public abstract void onMediatorStart();

    /**
     * Вызываем когда view переходит в состояние остановки
     */
    public abstract void onMediatorStop();

    public void onSaveViewState(Bundle savedInstanceState) {}

    /**
     * Get bound view of mediator.
     * Use only for back action (cancel waiting data etc.)
     *
     * @return bound view
     */
    @Nullable
    public ViewClass getView() {
        return mView;
    }

    public final boolean isRepresenter() {
        // True when the concrete mediator implements Representer. All data-init paths depend on
        // this check.
        return Representer.class.isInstance(this);
    }

    /* INNER INTERFACES
    ----------------------------------- */

    /**
     * Интерфейс описывает контракт для отображающего класса,
     * связанного с конкретным игнтерфейцом Adapter
     */
    public interface DataPresentAdapter {
        void invalidateInitData();
        void onDataInitComplete();
        void onDataInitError(int errorCase);
        boolean isWaitingForDataInit();
    }

    public interface Representer {
        /**
         * Callback that call when mediator give controll to View for present mediator data
         * in UI or start some asynchrone work
         */
        void representInitData();
        void representInitError(int errorCase);

        /**
         * Callback that call when mediator allow run initialization of data
         *
         * @param dataPresentAdapter allow represent mediator actions
         */
        void initData(DataPresentAdapter dataPresentAdapter);
    }

    public ResolveErrorCallback getErrorStrategyCallback() {
        return null;
    }

}
