package com.garbeno.drc.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class name to the set of ViewModel keys.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.garbeno.drc.viewmodel.MainViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must equal the string returned by KeyModule.provide(), so the key and the
     * binding name the same ViewModel.
     */
    @Binds
    @IntoMap
    @StringKey("com.garbeno.drc.viewmodel.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }
}
