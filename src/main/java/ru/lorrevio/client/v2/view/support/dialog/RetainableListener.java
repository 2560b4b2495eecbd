/*
 * Wraps a listener together with a weak reference to the current activity, so attachActivity can
 * swap in a newly created activity while the same listener object is kept. getActivity returns
 * null once the referenced activity has been collected.
 */
package ru.lorrevio.client.v2.view.support.dialog;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Слушатель используется в {@link RetainableDialog.ListenerHolder}. Класс-обертка, позволяющий автоматически
 * переподключаться к текущему {@link FragmentActivity} при смене конфигурации
 */
public abstract class RetainableListener<ListenerClass> {
    protected ListenerClass mListener;
    /**
     * Weak so a retained listener does not keep a destroyed activity in memory.
     */
    protected WeakReference<FragmentActivity> mActivityRef;

    public RetainableListener(FragmentActivity activity) {
        this.mActivityRef = new WeakReference<>(activity);
    }

    public void attachActivity(FragmentActivity activity) {
        mActivityRef.clear();
        mActivityRef = new WeakReference<>(activity);
    }

    public RetainableListener(final FragmentActivity activity, final ListenerClass listener) {
        this(activity);

        setListener(listener);
    }

    @Nullable
    public FragmentActivity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    public void setListener(final ListenerClass listener) {
        this.mListener = listener;
    }
}
