/*
 * Holds one configured payment method: a display name (also returned by getTitle), a type string
 * returned as its code, and the raw account JSON kept unparsed.
 */
package model;

import java.io.Serializable;

/**
 * A payment method from the config. The raw JSON keeps its "account" list.
 */
public class PaymentMethod implements Serializable {
    private String name;
    private String type;
    private String accountJson;
    /**
     * The constructor does not set this, so it stays 0 until setIconRes is called.
     */
    private int iconRes;

    public PaymentMethod(String name, String type, String accountJson) {
        this.name = name;
        this.type = type;
        this.accountJson = accountJson;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getCode() {
        return type;
    }

    public boolean isWallet() {
        return "saldo".equalsIgnoreCase(type);
    }

    public boolean isBank() {
        return "transfer".equalsIgnoreCase(type);
    }

    /**
     * True only for the "transfer" type, the same test as isBank.
     */
    public boolean isActive() {
        return isBank();
    }

    public String getAccountJson() {
        return accountJson;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
