/*
 * Base fragment for screens fed by API calls: it wraps subclass content in a LayoutSwitcher with
 * data, loading and error pages, starts DataService with GET/POST bundles, and listens for local
 * broadcasts between onResume and onPause. The receiver built by createReceiver forwards each
 * broadcast to the fragment's own handlers: a response switches to the data page and blocking
 * exceptions switch to the error page. Refresh and ActionBar animation go to the host activity,
 * which is held from onAttach until onDetach. wrapInLayoutSwitcher must run before showLoadingView
 * or getContentView. Tracked MambaCallbacks are cancelled and dropped in onDestroyView.
 */
package ru.lorrevio.client.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.R;
import ru.lorrevio.client.annotation.DefaultSwitchMode;
import ru.lorrevio.client.api.retrofit.MambaCallback;
import ru.lorrevio.client.model.response.TipsMessage;
import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;
import ru.lorrevio.client.model.response.exception.BaseException;
import ru.lorrevio.client.receiver.AbstractMambaAPIReceiver;
import ru.lorrevio.client.receiver.IMambaApiReceiver;
import ru.lorrevio.client.service.DataService;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.ui.IMambaViewMethods;
import ru.lorrevio.client.ui.SwitchMode;
import ru.lorrevio.client.ui.ViewError;
import ru.lorrevio.client.ui.activity.MambaActivity;
import ru.lorrevio.client.ui.widget.ContentFrame;
import ru.lorrevio.client.ui.widget.LayoutSwitcher;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;

public abstract class MambaFragment extends Fragment
        implements IMambaApiReceiver, LayoutSwitcher.RetryButtonListener, ViewError {

    /** @see ru.lorrevio.client.ui.widget.LayoutSwitcher */
    public LayoutSwitcher layoutSwitcher;
    /**
     * Built by wrapInLayoutSwitcher around the subclass root; getContentView reads it with no null
     * check, so it is usable only after wrapping.
     */
    public ContentFrame contentFrame;
    /**
     * Host activity, cast in onAttach and nulled in onDetach; each use checks for null, so these
     * calls do nothing while detached.
     */
    protected IMambaViewMethods mambaViewMethods;
    /**
     * Runtime simple name of the concrete subclass, so log lines name the actual screen.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Rebuilt on every onResume that gets a non-null filter; onPause unregisters it.
     */
    public AbstractMambaAPIReceiver receiver;
    /**
     * Tells onPause whether receiver is currently registered; onResume sets it both ways.
     */
    public boolean receiverRegistered;
    /**
     * Lazily created by getMambaCallbacks; emptied in onDestroyView.
     */
    public List<MambaCallback> mambaCallbacks;
    public ProgressDialog progressDialog;

    /**
     * Создает ProgressDialog и отображает его. Если он уже был создан, то удаляет
     * старый диалог
     */
    public void showProgressDialog() {
        // The previous dialog is dismissed first so it is not left on screen with no reference to
        // close it.
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so it stays until hideProgressDialog; onDetach calls that so it does not
        // outlive the activity.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Safe to call when nothing was shown or it is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onRefreshPressed() {
        if (mambaViewMethods != null) {
            mambaViewMethods.onRefreshPressed();
        }
    }

    /**
     * Начинает анимацию значка на ActionBar
     */
    public void startProgressActionAnimation() {
        LogHelper.v(TAG, "startProgressActionAnimation");
        if (mambaViewMethods != null) {
            mambaViewMethods.startProgressActionAnimation();
        }
    }

    /**
     * Останавливает анимацию значка на ActionBar
     */
    public void stopProgressActionAnimation() {
        LogHelper.v(TAG, "stopProgressActionAnimation");
        if (mambaViewMethods != null) {
            mambaViewMethods.stopProgressActionAnimation();
        }
    }

    /**
     * Отображает экран загрузки данных
     */
    public void showLoadingView() {
        if (layoutSwitcher != null) {
            layoutSwitcher.switchToLoadingMode();
        } else {
            // Reached when called before wrapInLayoutSwitcher has created the switcher, typically
            // before onCreateView.
            throw new IllegalStateException("MambaFragment.showLoadingView() should be used after " +
                                            "onCreateView()");
        }
    }

    /**
     * Отображает данные, полученные из сервиса
     */
    public void showNormalView() {
        // Unlike showLoadingView, a missing switcher is silently ignored here.
        if (layoutSwitcher != null) {
            layoutSwitcher.switchToDataMode();
        }
    }

    /**
     * Скрывает анимацию на ActionBar.
     */
    @Override
    public void hideProgress() {
        // Only the ActionBar animation stops; the progress dialog and loading page are left as
        // they are.
        stopProgressActionAnimation();
    }

    /**
     * Метод вызывается в том случае, если во время запроса к API произошла внутренняя ошибка.
     *
     * @param errorMessage   Сообщение об ошибке
     * @param errorCode      Код ошибки
     * @param errorObjectStr Данные ошибки
     */
    public void onInternalErrorReceive(String errorMessage, int errorCode, String errorObjectStr) {
    }

    /**
     * Показывает экран ошибки с текстом или без
     */
    public void showTroubleView(String resource) {
        // isAdded is required because getString needs an attached context; a null or empty text
        // falls back to the generic network error, e.g. showNetworkTroubleView passes null.
        if (layoutSwitcher != null && isAdded()) {
            layoutSwitcher.switchToErrorMode(TextUtils.isEmpty(resource) ?
                                                     getString(R.string.network_error_text) :
                                                     resource);
        }
    }

    /**
     * Показывает экран ошибки без текста
     */
    public void showNetworkTroubleView() {
        showTroubleView(null);
    }

    /**
     * Запрос на обновление.
     */
    public void onRefreshRequest() {
        onRefreshPressed();
    }

    /**
     * Повторный запрос при неудаче.
     */
    @Override
    public void onRetry() {
        // The error page's retry button takes the same path as the refresh menu item.
        onRefreshPressed();
    }

    /**
     * Отображает полученные данные.
     */
    @Override
    public void showDateView() {
        showNormalView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogHelper.i(TAG, "+++ onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogHelper.i(TAG, "+++ onAttach()");
        // Throws ClassCastException if the host activity does not implement IMambaViewMethods.
        mambaViewMethods = (IMambaViewMethods)activity;
    }

    @Override
    public void onBlockingExceptionReceive(AbstractMambaAPIException exception) {
        LogHelper.e(TAG, "onBlockingExceptionReceive()");
        // When detached nothing is shown. A BaseException shows its own message, or
        // error_unknown_try_begin if that message is empty; any other exception shows
        // network_error_text.
        if (isAdded()) {
            if (exception instanceof BaseException) {
                String message = exception.getError();
                if (TextUtils.isEmpty(message)) {
                    showTroubleView(getString(R.string.error_unknown_try_begin));
                } else {
                    showTroubleView(message);
                }
            } else {
                showTroubleView(getString(R.string.network_error_text));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogHelper.i(TAG, "+++ onCreate()");
        // Needed for onOptionsItemSelected to receive the refresh action.
        setHasOptionsMenu(true);

    }

    @Override
    public void onDestroy() {
        LogHelper.i(TAG, "+++ onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogHelper.i(TAG, "+++ onDestroyView()");
        // Pending API callbacks are cancelled before the view goes away, so they cannot update a
        // destroyed view, and then dropped.
        cancelMambaCallbacks();
        // Cancelled callbacks are cleared so a recreated view starts with an empty list.
        getMambaCallbacks().clear();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogHelper.i(TAG, "+++ onDetach()");
        // The dialog belongs to the activity, so it is dismissed before the fragment detaches from
        // it.
        hideProgressDialog();
        super.onDetach();
        // Cleared after super so later refresh and animation calls become no-ops.
        mambaViewMethods = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // пункт меню обновления
            case Constants.Action.ACTION_REFRESH:
                onRefreshPressed();
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        LogHelper.i(TAG, "+++ onPause()");
        // Skipped when onResume registered nothing, so no unregister is attempted for a stale or
        // null receiver.
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        LogHelper.i(TAG, "onRequestPermissionsResult()");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {

        super.onResume();
        LogHelper.i(TAG, "+++ onResume()");

        // A subclass returns null to opt out of broadcasts. Otherwise the network-exception action
        // is added to the returned filter itself, so every listening screen also receives network
        // failures.
        IntentFilter intentFilter = getIntentFilter();
        if (intentFilter != null) {
            intentFilter.addAction("api.abstractmambaapimethod.networkexception");
            // A new receiver per resume, because the previous one was unregistered in onPause.
            receiver = createReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                                                                              intentFilter);
            receiverRegistered = true;
        } else {
            receiverRegistered = false;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.i(TAG, "+++ onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.i(TAG, "+++ onStop()");
        // The tracked callbacks are kept until onDestroyView cancels them, so a reply that
        // arrives while stopped still reaches the view.
    }

    //
    // IMambaApiReceiver
    //

    public abstract IntentFilter getIntentFilter();

    /**
     * Переопределяется подфрагментом для получения ошибки сервиса
     */
    @Override
    public void onApiExceptionReceive(AbstractMambaAPIException exception) {
        // Default only logs; subclasses override to react to service errors.
        LogHelper.e(TAG, "onApiExceptionReceive()");
    }

    @Override
    public void onTipsMessagesReceive(TipsMessage tipsMessage) {
        // Tips are shown only while attached, and a null message is ignored.
        if (isAdded() && tipsMessage != null) {
            DialogsManager.showTipsDialog(getActivity(), tipsMessage);
        }
    }

    // ViewError

    @Override
    public void showViewRetry() {
        // The activity is resolved through parent fragments, so a nested fragment can still show
        // the snackbar.
        MambaActivity activity = getMambaActivity();
        if (isAdded() && activity != null) {
            final String message = getResources().getString(R.string.not_connect);
            // The snackbar attaches to this fragment's view and its action reruns the refresh.
            MambaUiUtils.createSnackBar(getView(), message)
                    .setDuration(Snackbar.LENGTH_LONG)
                    .setAction(R.string.again, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRefreshPressed();
                        }
                    }).show();
        }
    }

    /**
     * Запускает DataService с указанным действием и параметрами запроса
     */
    public void startDataService(Bundle get, Bundle post, String action) {
        // While not added the request is dropped silently. Null bundles are left out of the intent
        // instead of being stored as null extras.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), DataService.class);
            intent.setAction(action);
            if (get != null) {
                intent.putExtra("bundle_get", get);
            }
            if (post != null) {
                intent.putExtra("bundle_post", post);
            }
            getActivity().startService(intent);
        }
    }

    /**
     * The initial page comes from a DefaultSwitchMode annotation on the runtime class; without one
     * the data page is shown first.
     */
    private SwitchMode getDefaultSwitchMode() {
        SwitchMode defaultSwitchMode = SwitchMode.DATA;
        Class<?> fragmentClass = getClass();
        if (fragmentClass.isAnnotationPresent(DefaultSwitchMode.class)) {
            DefaultSwitchMode annotation = fragmentClass.getAnnotation(DefaultSwitchMode.class);
            defaultSwitchMode = annotation.value();
        }
        return defaultSwitchMode;
    }

    public View getContentView() {
        // Returns the subclass root that wrapInLayoutSwitcher placed in the data page.
        return contentFrame.getDataView();
    }

    public final MambaActivity getMambaActivity() {
        Activity activity = getActivity();
        Fragment currentFragment = this;
        // Climbs parent fragments until one has an activity; returns null when the chain ends
        // without one. The cast below throws if that activity is not a MambaActivity.
        while (activity == null) {
            Fragment parentFragment = currentFragment.getParentFragment();
            if (parentFragment == null)
                return null;
            else {
                activity = parentFragment.getActivity();
                currentFragment = parentFragment;
            }
        }
        MambaActivity mambaActivity = (MambaActivity)activity;
        return mambaActivity;
    }

    /**
     * Оборачивает корневой элемент контента в разметку с {@link LayoutSwitcher}.
     *
     * @param root Корневой элемент контента
     */
    public final View wrapInLayoutSwitcher(View root) {
        // Views are bound from the subclass root before it is moved into the content frame.
        ButterKnife.bind(this, root);
        this.contentFrame = new ContentFrame(getActivity());
        this.contentFrame.setDataView(root, R.id.page_data);
        // The switcher gets the data, progress and error page ids, this fragment as retry
        // listener, and the annotated start mode. The returned frame, not root, is what
        // onCreateView should return.
        this.layoutSwitcher = new LayoutSwitcher(
                contentFrame,
                R.id.page_data,
                com.wamba.client.R.id.page_progress,
                com.wamba.client.R.id.page_error, this, getDefaultSwitchMode());
        return contentFrame;
    }

    public View inflate(int layoutId, ViewGroup root) {
        // attachToRoot is false, so root only supplies layout params and the caller must add the
        // view.
        return LayoutInflater.from(getActivity()).inflate(layoutId, root, false);
    }

    public final AbstractMambaAPIReceiver createReceiver() {

        // Each receiver callback is forwarded to the fragment, so subclasses override fragment
        // methods rather than the receiver.
        return new AbstractMambaAPIReceiver(getActivity()) {

            @Override
            public void onApiExceptionReceive(AbstractMambaAPIException exception) {
                MambaFragment.this.onApiExceptionReceive(exception);
            }

            @Override
            public void onBlockingExceptionReceive(AbstractMambaAPIException exception) {
                MambaFragment.this.onBlockingExceptionReceive(exception);
            }

            @Override
            public void hideProgress() {
                MambaFragment.this.hideProgress();
            }

            @Override
            public void onInternalErrorReceive(String action, int errorCode, String errorMessage) {
                MambaFragment.this.onInternalErrorReceive(action, errorCode, errorMessage);
            }

            @Override
            public void onResponseReceive(Intent intent) {
                // Responses after detach are dropped. The data page is shown before the subclass
                // handler runs, so the handler can still switch to another page.
                if (!MambaFragment.this.isAdded()) return;
                MambaFragment.this.showNormalView();

                MambaFragment.this.onResponseReceive(intent);
            }

            @Override
            public void onTipsMessagesReceive(TipsMessage tipsMessage) {
                MambaFragment.this.onTipsMessagesReceive(tipsMessage);
            }

        };

    }

    public List<MambaCallback> getMambaCallbacks() {
        // Created lazily so the list exists before onDestroyView touches it.
        if (mambaCallbacks == null) { mambaCallbacks = new ArrayList<>(); }
        return mambaCallbacks;
    }

    public final void cancelMambaCallbacks() {

        for (Callback callback : getMambaCallbacks()) {
            // The instanceof test skips null entries in the list.
            if (callback instanceof MambaCallback) {
                ((MambaCallback)callback).cancel();
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogHelper.i(TAG, "+++ onViewCreated()");
    }

    /**
     * Tracks the callback so onDestroyView cancels it. Duplicates are kept, and each entry is
     * cancelled once.
     */
    public void addCancelledCallback(MambaCallback callback) {
        getMambaCallbacks().add(callback);
    }

}
