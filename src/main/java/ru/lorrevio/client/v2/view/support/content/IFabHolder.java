package ru.lorrevio.client.v2.view.support.content;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * An activity holding the floating action button that its fragments show and hide.
 */
public interface IFabHolder {

    FloatingActionButton getFab();
}
