package com.rilixtech.pujisyukur;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
