package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

/**
 * The signed-on wallet account as the home and passcode screens show it: the balance (already
 * formatted), the wallet id, the customer data from the inquiry and the sign-on session values.
 */
public class HomeModel {
    private String balance;
    private String dokuId;
    private String email;
    private String name;
    private String type;
    private String identityType;
    private String identityNo;
    private String systrace;
    private String accessToken;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDokuId() {
        return dokuId;
    }

    public void setDokuId(String dokuId) {
        this.dokuId = dokuId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The account type from the inquiry: "P" is an upgraded account, "N" a basic one.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getSystrace() {
        return systrace;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
