/*
 * Describes one insurance policy as Gson reads and writes it. Because the class has an implicit
 * no-argument constructor, the field initializers run first, and any key missing from the JSON
 * keeps its default.
 */
package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Insurance implements Serializable {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("number")
    public String number = "-";

    @SerializedName("icon_url")
    public String iconUrl;

    /**
     * Zero stands for no registration time, and expireDate follows the same rule.
     */
    @SerializedName("register_at")
    public long registerDate = 0L;

    @SerializedName("expire")
    public long expireDate = 0L;

    /**
     * A JSON object without a status key reads back as "NeedToRegister".
     */
    @SerializedName("status")
    public String status = "NeedToRegister";

    @SerializedName("can_claim")
    public boolean canClaim;

    @SerializedName("have_policy_file")
    public boolean havePolicyFile;

    @SerializedName("policy_file")
    public String policy_file;
}
