package vn.com.telremex.Touch.CustomView;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds TouchMyDrawerLayout.SavedState from a parcel and allocates
 * SavedState arrays of the requested size.
 */
final class SavedStateCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel in)
  {
    return new TouchMyDrawerLayout.SavedState(in);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new TouchMyDrawerLayout.SavedState[size];
  }
}
