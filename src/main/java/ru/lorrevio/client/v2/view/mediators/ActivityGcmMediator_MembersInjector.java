/*
 * Sets the pushManager field of an ActivityGcmMediator from a provider. injectMembers takes one
 * value from the provider per call and hands it to the static injectMPushManager, which does the
 * assignment. create wraps a given provider in a new injector.
 */
package ru.lorrevio.client.v2.view.mediators;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public final class ActivityGcmMediator_MembersInjector<ViewClass extends BaseActivity> implements MembersInjector<ActivityGcmMediator<ViewClass>> {
  public final Provider<IPushManager> pushManagerProvider;

  public ActivityGcmMediator_MembersInjector(Provider<IPushManager> pushManagerProvider) {
    this.pushManagerProvider = pushManagerProvider;
  }

  @Override
  public void injectMembers(ActivityGcmMediator<ViewClass> instance) {
    // get() is called once per injection, so each mediator receives whatever the provider returns
    // at that moment.
    injectMPushManager(instance, pushManagerProvider.get());
  }

  public static <ViewClass extends BaseActivity> MembersInjector<ActivityGcmMediator<ViewClass>> create(Provider<IPushManager> pushManagerProvider) {
    return new ActivityGcmMediator_MembersInjector<ViewClass>(pushManagerProvider);
  }

  public static <ViewClass extends BaseActivity> void injectMPushManager(ActivityGcmMediator<ViewClass> instance, IPushManager mPushManager) {
    instance.pushManager = mPushManager;
  }
}
