package com.garbeno.drc.di;

import com.google.firebase.perf.FirebasePerformance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFirebasePerformanceFactory implements Factory<FirebasePerformance> {
  @Override
  public FirebasePerformance get() {
    return provideFirebasePerformance();
  }

  public static AppModule_ProvideFirebasePerformanceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebasePerformance provideFirebasePerformance() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebasePerformance());
  }

  /**
   * Created on the first create(). JVM class initialization publishes the shared instance to every
   * thread before any thread uses it.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideFirebasePerformanceFactory INSTANCE = new AppModule_ProvideFirebasePerformanceFactory();
  }
}
