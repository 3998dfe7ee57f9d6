/*
 * Holds the fixed values the belibayarwebview module shares: input labels, type and product
 * subgroup IDs, menu names, preference keys, error codes and navigation numbers. Nothing here runs
 * logic. Other code reads these values, so changing one changes every place that uses it. Numbers
 * are unique only within their own group, not across the class.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.constant;

public class BeliBayarConstantVar {
	// ---- switch api ----
	public static final String CHECK_STATUS_API_VERSION = "2";

	/**
	 * Labels for the customer number each service asks for. Several services share one label, e.g.
	 * ANGSURAN and TV_BERBAYAR are both "Nomor Kontrak/Pelanggan", so a label alone cannot tell
	 * services apart.
	 */
	public static final String ANGSURAN = "Nomor Kontrak/Pelanggan";
	public static final String PLN_PASCA_BAYAR = "No ID Meter";
	public static final String TELEPON = "Nomor Telepon";
	public static final String TV_BERBAYAR = "Nomor Kontrak/Pelanggan";
	public static final String AIR_PDAM = "No ID Meter";
	public static final String ASURANSI = "Nomor Polis/Pelanggan";
	public static final String TOKEN_LISTRIK = "No ID Meter";
	public static final String PULSA = "No Telepon";
	/**
	 * Type ID and name come in pairs: 1 goes with "PULSA" and 2 with "Paket Data".
	 */
	public static final int TYPE_ID_PULSA = 1;
	public static final String TYPE_NAME_PULSA = "PULSA";
	public static final int TYPE_ID_PAKET_DATA = 2;
	public static final String TYPE_NAME_PAKET_DATA = "Paket Data";
	/**
	 * PEMBELIAN is 1 and PEMBAYARAN is 2, the same order used by NO_TAB_BELI/NO_TAB_BAYAR and
	 * NO_NAV_BELI/NO_NAV_BAYAR below.
	 */
	public static final int PEMBAYARAN = 2;
	public static final int PEMBELIAN = 1;
	public static final String NAMA_MENU_BELI_TOPUP_WALLET = "Top Up Wallet";
	public static final String NAMA_MENU_BELI_PLN_PRABAYAR = "PLN Prabayar";
	public static final String NAMA_MENU_BAYAR_TELEPON = "Telepon";
	public static final String NAMA_MENU_BAYAR_ANGSURAN = "Angsuran";
	public static final String NAMA_MENU_BAYAR_TV_BERBAYAR = "TV Berbayar";
	public static final String NAMA_MENU_BAYAR_PLN_PASCABAYAR = "PLN Pascabayar";
	public static final String NAMA_MENU_BAYAR_AIR_PDAM = "Air/PDAM";
	public static final String NAMA_MENU_BAYAR_ASURANSI = "Asuransi";
	/**
	 * Preference keys. If a key is renamed, values stored under the old key are no longer found by
	 * the new one.
	 */
	public static final String PREF_KEY_IS_DOKU_STATUS = "IsDokuStatus";
	public static final String PREF_KEY_ACCESS_TOKEN_UDIN = "AccessTokenUdin";
	public static final String PREF_KEY_SYSTRACE = "Systrace";
	/**
	 * Error codes run from 1 to 18 without gaps. Three separate codes (8, 11 and 14) all name a
	 * missing transaction, and they stay distinct numbers.
	 */
	public static final int ERROR_EXCEPTION = 1;
	public static final int ERROR_VOLLEY_ERROR = 2;
	public static final int ERROR_JSONEXCEPTION = 3;
	public static final int ERROR_UNKNOWN = 4;
	public static final int ERROR_AKSES_TOKEN = 5;
	public static final int ERROR_WALLET_CONNECTION = 6;
	public static final int ERROR_PAYMENT_CONFIRMATION_FALSE = 7;
	public static final int ERROR_NO_TRANSACTION_FOUND = 8;
	public static final int ERROR_EMPTY_MSISDN = 9;
	public static final int ERROR_CEK_STATUS_UNKNOWN = 10;
	public static final int ERROR_NO_TRANSACTION_FOUND2 = 11;
	public static final int ERROR_NO_PRODUCT = 12;
	public static final int ERROR_PROVIDER_NULL = 13;
	public static final int ERROR_NO_TRANSACTION_FOUND3 = 14;
	public static final int ERROR_SISTEM = 15;
	public static final int ERROR_INVALID_MERCHANT = 16;
	public static final int ERROR_BALANCE_NOT_ENOUGH = 17;
	public static final int ERROR_INVALID_PIN = 18;
	public static final int UNFAV_INVISIBLE = 1;
	public static final int UNFAV_KLIK_MENU = 2;
	/**
	 * NO_BELI and NO_BAYAR numbers overlap: NO_BELI_TOPUP_WALLET and NO_BAYAR_ANGSURAN are both 3,
	 * and NO_BELI_PAKET_DATA and NO_BAYAR_TELEPON are both 4. Each number has meaning only within
	 * its own set.
	 */
	public static final int NO_BELI_PULSA = 1;
	public static final int NO_BELI_PLN_PRA_BAYAR = 2;
	public static final int NO_BELI_TOPUP_WALLET = 3;
	public static final int NO_BAYAR_ANGSURAN = 3;
	/**
	 * Product subgroup IDs are a numbering separate from the NO_BELI/NO_BAYAR numbers. PULSA is 1
	 * in both, but PLN prabayar is subgroup 3 and NO_BELI 2.
	 */
	public static final int PRODUCT_SUBGROUPID_TOPUP_WALLET = 15;
	public static final int PRODUCT_SUBGROUPID_PULSA = 1;
	public static final int PRODUCT_SUBGROUPID_INTERNET = 2;
	public static final int PRODUCT_SUBGROUPID_PLN_PRABAYAR = 3;
	public static final int PRODUCT_SUBGROUPID_PLN_PASCABAYAR = 6;
	public static final int PRODUCT_SUBGROUPID_TELEPON = 5;
	public static final int PRODUCT_SUBGROUPID_TV_BERBAYAR = 8;
	public static final int PRODUCT_SUBGROUPID_ANGSURAN = 9;
	public static final int PRODUCT_SUBGROUPID_AIR_PDAM = 7;
	public static final int PRODUCT_SUBGROUPID_ASURANSI = 10;
	/**
	 * Both menu numbers are 0.
	 */
	public static final int NO_MENU_BELI = 0;
	public static final int NO_MENU_BAYAR = 0;
	public static final int NO_TAB_BELI = 1;
	public static final int NO_TAB_BAYAR = 2;
	public static final int NO_NAV_BELI = 1;
	public static final int NO_NAV_BAYAR = 2;
	public static final int NO_NAV_PASSCODE = 3;
	public static final int NO_BAYAR_AIR_PDAM = 1;
	public static final int NO_BAYAR_PLN_PASCA_BAYAR = 2;
	public static final int NO_BAYAR_TELEPON = 4;
	public static final int NO_BAYAR_TV_BERBAYAR = 5;
	public static final int NO_BAYAR_ASURANSI = 6;
	public static final int NO_BELI_PAKET_DATA = 4;
	public static final int NO_BAYAR_POSTPAID = 7;
	public static final int FROM_STRUK_NATIVE = 1;
	public static final int FROM_RIWAYAT_TRANSAKSI = 2;
	public static final String PREF_KEY_MEMBER_ID = "prefUserId";

	/**
	 * Unlike the rest of the class, these three are mutable static ints. Any code can reassign
	 * them, and the new value is seen process-wide. Their values are 0, 1 and 3, skipping 2.
	 */
	public static int mainMenuActivity = 0;
	public static int chooseProductActivity = 1;
	public static int backToMainMenuActivity = 3;
}
