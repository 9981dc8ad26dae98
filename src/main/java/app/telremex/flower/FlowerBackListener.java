/*
 * Single callback that FlowerDialog registers on its top flower view and answers by fading out.
 */
package app.telremex.flower;

public interface FlowerBackListener {
	public void onBack();
}
