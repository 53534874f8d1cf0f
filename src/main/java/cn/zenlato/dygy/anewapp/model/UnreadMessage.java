package cn.zenlato.dygy.anewapp.model;

/**
 * Number of unread messages.
 */
public class UnreadMessage {

    private int amount;

    public int getAmount() {
        return amount;
    }
}
