package com.evdanix.mohamad_amer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
