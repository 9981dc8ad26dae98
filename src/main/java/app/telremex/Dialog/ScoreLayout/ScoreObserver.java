/*
 * Interface with no methods, used as the type of ScoreKaraokeView's observer field.
 */
package app.telremex.Dialog.ScoreLayout;

public interface ScoreObserver {
}
