package app.core;

/**
 * The type MarkDetailFragment holds its presenter as; MarkDetailPresenter implements it.
 */
public interface DetailPresenter {
}
