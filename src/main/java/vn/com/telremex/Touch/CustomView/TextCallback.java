package vn.com.telremex.Touch.CustomView;

/**
 * Listener with a completion notice and a result with a key.
 */
public interface TextCallback
{
  public abstract void onCompleted();

  public abstract void onResult(String paramString, String Key);
}
