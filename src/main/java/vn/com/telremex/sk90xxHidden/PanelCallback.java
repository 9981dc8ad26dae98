/*
 * Contract for showing or hiding the panel, running a search, and setting a filter state.
 */
package vn.com.telremex.sk90xxHidden;

public abstract interface PanelCallback
{
  public abstract void hide();
  
  public abstract void onSearch(String paramString);
  
  public abstract void setFilterState(int paramInt);
  
  public abstract void show();
}
