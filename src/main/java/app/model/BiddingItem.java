package app.model;

/**
 * Placeholder row; the list only shows empty items.
 */
public class BiddingItem {
}
