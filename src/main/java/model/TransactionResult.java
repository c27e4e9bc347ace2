/*
 * Pairs a count with a message given to the constructor; only the count has a getter.
 */
package model;

public class TransactionResult {
    private int count;
    private String message;

    public TransactionResult(int count, String message) {
        this.count = count;
        this.message = message;
    }

    public int getCount() {
        return count;
    }
}
