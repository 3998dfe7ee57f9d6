package com.draritor.ownNgobrol2.module.belibayarwebview.constant;

/**
 * Holds constants only; the private constructor prevents instances.
 */
public final class Config {
	/**
	 * Group ID
	 */
	public final static int GROUP_ID = 9;

	/**
	 * Prefix untuk SharedPreference
	 */
	public final static String PPref = "pref";

	/**
	 * SharedPreference untuk UserID
	 */
	public final static String PrefUserId = "prefUserId";

	/**
	 * Prefix LogTag
	 */
	public static final String LOGTAG = "conversations";

	/**
	 * Prefix untuk Preference Key Wallet
	 */
	public final static String WalletPrefName = "NgobrolWallet";

	private Config() {
	}
}
