package vn.com.telremex.Touch.Hi_W;

/** Routes both exit callbacks to the same presenter handler */
final class ExitListenerAdapter implements ExitListener {
    final HiWPresenter presenter;

    ExitListenerAdapter(HiWPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onExit() { this.presenter.onExitResult(); }

    /**
     * Retry goes to the same handler as exit, so the presenter cannot tell them apart.
     */
    @Override
    public final void onRetry() { this.presenter.onExitResult(); }
}
