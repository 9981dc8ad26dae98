/*
 * Forwards the top flower view's back event to the owning dialog, which starts fading itself out.
 */
package app.telremex.flower;

final class BackListenerAdapter implements FlowerBackListener {
	final FlowerDialog owner;
	
    BackListenerAdapter(FlowerDialog owner) {
		this.owner = owner;
    }

    @Override
    public final void onBack() {
        owner.startFadeOut();
    }
}
