/*
 * Single-method callback that delivers a changed list of integer ids.
 */
package vn.com.telremex.application;

import java.util.List;

public interface IntegerListCallback {

    void onIdsChanged(List<Integer> ids);
}
