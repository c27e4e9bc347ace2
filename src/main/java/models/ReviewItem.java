package models;

/**
 * Placeholder row; the list only shows empty items.
 */
public class ReviewItem {
}
