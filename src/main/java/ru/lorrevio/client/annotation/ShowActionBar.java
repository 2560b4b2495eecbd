package ru.lorrevio.client.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.lorrevio.client.ui.ActionBarHomeAction;
import ru.lorrevio.client.ui.RefreshIconColor;

/**
 * How an older screen's action bar looks: what its home button does, whether the app menu is
 * hidden and the colour of its icons; read at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ShowActionBar {

    ActionBarHomeAction homeAction() default ActionBarHomeAction.GO_BACK;

    boolean hideAppMenu() default false;

    RefreshIconColor iconColor() default RefreshIconColor.DARK;
}
