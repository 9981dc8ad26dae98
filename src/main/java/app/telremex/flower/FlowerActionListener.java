/*
 * Callbacks that the flower dialog's controls fire: share, roll and close.
 */
package app.telremex.flower;

public interface FlowerActionListener {
	void onShare(String name, int avatar, int flowers);
	
	void onRoll();
	public void onClose();
}
