package jp.co.telberex.fivedifferences06;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
