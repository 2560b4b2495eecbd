/*
 * Makes a spinner start with no item selected and show its prompt in a disabled text colour.
 * setAdapter wraps the given adapter in a dynamic proxy, then uses reflection to set AdapterView's
 * selected and next-selected positions to -1. The proxy answers getView for a negative position
 * with an inflated prompt row and passes every other call to the real adapter.
 */
package ru.lorrevio.client.v2.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import ru.lorrevio.client.R;

public class NoDefaultSpinner extends AppCompatSpinner {
    public final int disabledTextColor;

    public NoDefaultSpinner(Context context) {
        super(context);
        disabledTextColor = getContext().getResources().getColor(R.color.text_disabled_dark);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        disabledTextColor = getContext().getResources().getColor(R.color.text_disabled_dark);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disabledTextColor = getContext().getResources().getColor(R.color.text_disabled_dark);
    }

    public class SpinnerAdapterProxy implements InvocationHandler {
        protected SpinnerAdapter obj;
        protected Method getView;

        public SpinnerAdapterProxy(SpinnerAdapter obj) {
            this.obj = obj;
            try {
                // getView is looked up once so invoke can spot it by Method equality.
                this.getView = SpinnerAdapter.class.getMethod("getView", int.class, View.class, ViewGroup.class);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) throws IllegalAccessException {
            // Only negative positions get the prompt row; position 0 and up come from the wrapped
            // adapter.
            if(position<0) {
                TextView v = (TextView) ((LayoutInflater) NoDefaultSpinner.this.getContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.v2_spinner_item, parent, false);
                v.setTextColor(disabledTextColor);
                v.setText(getPrompt());
                return v;
            }
            return obj.getView(position, convertView, parent);
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            try {
                // The negative-position check applies only to getView; every other method, such as
                // getCount, reaches the wrapped adapter unchanged.
                return m.equals(getView) && (Integer)(args[0]) < 0? getView((Integer)(args[0]), (View)args[1], (ViewGroup)args[2]): m.invoke(obj, args);
            } catch (InvocationTargetException e) {
                // Unwrapping rethrows the adapter's own exception instead of the reflection
                // wrapper.
                throw e.getTargetException();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public SpinnerAdapter newProxy(SpinnerAdapter obj) {
        // The proxy implements SpinnerAdapter only, so it exposes just that interface's methods.
        return (SpinnerAdapter) Proxy.newProxyInstance(obj.getClass().getClassLoader(),
                new Class[]{SpinnerAdapter.class}, new SpinnerAdapterProxy(obj));
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Selection is reset after super.setAdapter, so the -1 positions take effect once the
        // proxied adapter is attached.
        super.setAdapter(newProxy(adapter));
        try {
            Method m = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
            m.setAccessible(true);
            m.invoke(this, -1);
            m = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
            m.setAccessible(true);
            m.invoke(this, -1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
