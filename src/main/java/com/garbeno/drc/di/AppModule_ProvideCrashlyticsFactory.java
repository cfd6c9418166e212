package com.garbeno.drc.di;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCrashlyticsFactory implements Factory<FirebaseCrashlytics> {
  @Override
  public FirebaseCrashlytics get() {
    return provideCrashlytics();
  }

  public static AppModule_ProvideCrashlyticsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseCrashlytics provideCrashlytics() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCrashlytics());
  }

  /**
   * Holds the one shared factory. The factory takes no inputs, so a single instance serves every
   * create() call.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideCrashlyticsFactory INSTANCE = new AppModule_ProvideCrashlyticsFactory();
  }
}
